/*
 * Hosts a game engine view and acts as the bridge between the game's script and native services.
 * On creation it registers a receiver that only hears broadcasts from this app, shows a splash,
 * loads config.ini and runs an APK update check. Only when that check reports 1 is the engine
 * built and attached. Game requests then arrive as broadcasts whose "msg" extra picks an action:
 * WeChat login or share, offerwalls, reward, banner or full-screen ads, SDK setup, or a device
 * risk report. Each action answers through appToGame, echoing back the same msg and extra. Ad
 * objects, their listeners and the pending login msg/extra live in fields shared by the request
 * and its later callbacks; onDestroy releases the receiver, location updates, engine and ads.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cy9000.snzb.R;
import com.duoyou.task.openapi.DyAdApi;
import com.fc.tjcpl.sdk.TJSDK;
import com.github.gzuliyujiang.oaid.IGetter;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import demo.utils.StatusBarUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import jfq.wowan.com.myapplication.PlayMeUtil;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * instance and JSBridge.mMainActivity are pointed at the newest activity in onCreate and are never
 * cleared here, so other code reaches this activity through them.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that settingNetwork hands to startActivityForResult; onActivityResult reruns
	 * the whole update check whenever it sees this code.
	 */
	public static final int AR_CHECK_UPDATE = 1;
	private FrameLayout gameContainer;
	private ProgressDialog progressDialog;
	public static MainActivity instance;
	private String TAG = "主页";
	private TongxingMsgReceiver TXReceiever;
	private IWXAPI api;
	public static SplashDialog mSplashDialog;
	private LocationManager mLocationMgr;
	private LocationListener mLocationListener;
	private double latitude;
	private double longitude;
	private String wxLoginMsg;
	private String wxLoginExtra;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Becomes true only at the end of initEngine. It guards the engine lifecycle calls in onPause,
	 * onResume and onDestroy, so mPlugin is never touched before the update check has passed.
	 */
	boolean isLoad = false;
	boolean isExit = false;
	private long startTime = 0;
	private TTRewardVideoAd mTTRewardVideoAd;  //全局TTRewardVideoAd
	private TTNativeExpressAd mBannerAd;
	private FrameLayout mBannerContainer;
	private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
	private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
	private TTAdNative.NativeExpressAdListener mBannerListener;
	/**
	 * loadBannerAd resets this to true on every request, and the 关闭banner broadcast sets it to
	 * false.
	 */
	private boolean canShowBaner = true;    //在banner加载很慢但是用户关闭banner状况下执行，不再展示banner了
	private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;
	private TTAdNative.RewardVideoAdListener mRewardVideoListener;
	private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;
	private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
	private TTFullScreenVideoAd mTTFullScreenVideoAd;  //全局TTFullScreenVideoAd

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any content is set. The layout is only set later
		// in initEngine, so this call happens early enough.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
		instance = this;
		JSBridge.mMainActivity = this;
		StatusBarUtil.hideStatusBar(MainActivity.this);
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY keeps the navigation bar hidden; it returns only briefly
		// after a swipe.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		TXReceiever = new TongxingMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The intent action is the package name, so the game side must broadcast with exactly this
		// action. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		intentFilter.addAction(getPackageName());
		ContextCompat.registerReceiver(this, TXReceiever, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		mSplashDialog = new SplashDialog(MainActivity.this);
		mSplashDialog.showSplash();
		// Loads config.ini and starts the update check; its callback either builds the engine or
		// finishes the activity.
		checkApkUpdate(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Called only from the update-check callback when the result is 1. The runtime proxy and the
	 * options are set before game_plugin_init(3), and the view is fetched after init. The view is
	 * then placed inside game_container of activity_main.
	 */
	public void initEngine() {

		// 初始化引擎及插件配置
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		// gameUrl是必须的。如果localize=true，则为本地http服务器的主页地址；如果localize=false，则为游戏主页的http地址。
		mPlugin.game_plugin_set_option("gameUrl", "https://games.example/regengceshi/index.js");
		mPlugin.game_plugin_init(3); // 3是调试模式。 根据游戏运行环境可以在游戏中输出更多调试信息。

		View view = mPlugin.game_plugin_get_view(); // view即为游戏视图了。

		// 把游戏引用添加到本地
		setContentView(R.layout.activity_main);
		gameContainer = findViewById(R.id.game_container);
		gameContainer.addView(view);
		// 初始化loading
		progressDialog = new ProgressDialog(this);
		// The banner container exists only after this layout is set, so before initEngine it is
		// null; the banner load and close code check it for null.
		mBannerContainer = findViewById(R.id.banner_container);  //初始化展示banner的容器
		// Set last, so the lifecycle guards see true only once the engine and its view are fully
		// in place.
		isLoad = true;
	}

	/* 检查网络是否开启 */
	public boolean isOpenNetwork(Context context) {
		// When config's m_bCheckNetwork is false, the method reports "online" without checking
		// anything. This relies on config having been initialised first, which
		// checkApkUpdate(Context) does.
		if (!config.GetInstance().m_bCheckNetwork) return true;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means an active network that is both available and connected; no active network
		// gives null here, and the method returns false.
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		return false;
	}

	/* 设置网络。没有开启网络的情况，提示用户去开启网络 */
	public void settingNetwork(Context context, final int p_nType) {
		// The dialog cannot be dismissed by touching outside it. "是" opens the wireless settings
		// with p_nType as the request code, so the return lands in onActivityResult. "否" closes
		// the activity.
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		tDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent tIntent;
					// Parses the legacy SDK string. Above API 10 (for example 21 > 10) it uses
					// ACTION_WIRELESS_SETTINGS; otherwise it names the old WirelessSettings
					// component directly.
					if (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1)
						tIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					else
						tIntent = new Intent().
								setComponent(new ComponentName("com.android.settings",
										"com.android.settings.WirelessSettings")).
								setAction("android.intent.action.VIEW");
					((Activity) context).startActivityForResult(tIntent, p_nType);
				} catch (Exception tE) {
					// The cast of context to Activity and the launch both sit inside the try, so a
					// failure here is only printed and the dialog simply closes.
					tE.printStackTrace();
				}
			}
		});
		tDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog tDialog1 = tDialog.create();
		tDialog1.setCanceledOnTouchOutside(false);
		tDialog1.show();
	}

	/* 检查ApK是否有更新 */
	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
		if (!isOpenNetwork(context)) {
			settingNetwork(context, AR_CHECK_UPDATE);
			return;
		}
		if ("0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
			Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
			callback.onReceiveValue(1);
			return;
		}
		Log.e("0", "==============Java流程 checkApkUpdate");
		// Constructing AutoUpdateAPK starts its own check; the anonymous callback only logs and
		// forwards the result.
		new AutoUpdateAPK(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer integer) {
				Log.e("", ">>>>>>>>>>>>>>>>>>");
				callback.onReceiveValue(integer);
			}
		});
	}

	/**
	 * Re-reads /assets/config.ini as a classpath resource every time it runs, including the rerun
	 * from onActivityResult, so config always reflects that file before the network and update
	 * checks.
	 */
	public void checkApkUpdate(Context context) {
		InputStream inputStream = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(inputStream);

		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer integer) {
				// A result of 1 builds the engine; any other value, for example 0, closes the
				// activity.
				if (integer == 1) {
					initEngine();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. The rerun checks the network again, so the settings dialog comes
		// back if the device is still offline.
		if (requestCode == AR_CHECK_UPDATE) {
			// 直接重新更新，不管状态
			checkApkUpdate(MainActivity.this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mPlugin.game_plugin_onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver was always registered, so this
		// call has nothing to guard against.
		unregisterReceiver(TXReceiever); //注销广播
		// The listener is set only once getLocation has started updates, so this check skips
		// removal when no risk report ever ran.
		if (mLocationListener != null) {
			mLocationMgr.removeUpdates(mLocationListener);
		}
		if (isLoad) {
			mPlugin.game_plugin_onDestory();
		}
		if (mBannerAd != null) {
			mBannerAd.destroy();
		}
		// The reward and full-screen ads are released through their mediation managers, and only
		// when those managers exist.
		if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
			mTTRewardVideoAd.getMediationManager().destroy();
		}
		if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
			mTTFullScreenVideoAd.getMediationManager().destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取用户风控信息并回传给游戏
	 */
	private void getRiskControl(final String msg, final String extra, final String userId) {
		//先获取用户的授权
		String[] perssions = new String[5];
		perssions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
		perssions[1] = Manifest.permission.ACCESS_FINE_LOCATION;
		perssions[2] = Manifest.permission.READ_PHONE_STATE;
		perssions[3] = Manifest.permission.READ_EXTERNAL_STORAGE;
		perssions[4] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
		rxPermissions.request(perssions).subscribe(granted -> {
			if (granted) {  //用户分配了所需权限，则开始获取定位信息并上报
				Log.i(TAG, "授权成功");
				// 没有root、开发者模式、USB调试的情况才允许上报
				boolean isOk = checkDeviceStates();
				if (isOk) {
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setUserId(userId);
					// The boolean probes are stored as 1 or 0 in DeviceInfo and end up under the
					// is* keys of the report.
					deviceInfo.setVPN(DeviceUtils.hasVPN(this) ? 1 : 0);
					deviceInfo.setEmulator(DeviceUtils.isEmulator() ? 1 : 0);
					deviceInfo.setHasSIM(DeviceUtils.isSimInserted(this) ? 1 : 0);
					deviceInfo.setIp(DeviceUtils.getIpAddress());
					deviceInfo.setBrand(android.os.Build.BRAND);
					deviceInfo.setModel(android.os.Build.MODEL);
					deviceInfo.setMac(DeviceUtils.getMacAddress(this));
					deviceInfo.setInstallDY(DeviceUtils.isAppInstalled(this, DeviceUtils.PACK_DY) ? 1 : 0);
					deviceInfo.setInstallWX(DeviceUtils.isAppInstalled(this, DeviceUtils.PACK_WX) ? 1 : 0);
					deviceInfo.setInstallKS(DeviceUtils.isAppInstalled(this, DeviceUtils.PACK_KS) ? 1 : 0);
					//开始获取定位信息
					getLocation(msg, extra, deviceInfo);
				}
			} else {
				// Oups permission denied
				new AlertDialog.Builder(this)
						.setTitle("授权失败")
						.setMessage("请同意所有必要权限，否则无法正常进入游戏")
						.setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getRiskControl(msg, extra, userId);
							}
						})
						.setNegativeButton("退出", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// System.exit ends the whole process, not only this activity.
								System.exit(0);
							}
						})
						.setCancelable(false)
						.show();
			}
		});
	}

	/**
	 * 开屏
	 */
	private void splashunion(String msg, String extra, String userId) {
		// Hands the request to GroMoreSplashActivity, passing msg, extra and userId as string
		// extras of the same names.
		Intent intent = new Intent(this, GroMoreSplashActivity.class);
		intent.putExtra("msg", msg);
		intent.putExtra("extra", extra);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * 激励视频广告
	 */
	private void loadUnionAD(final String msg, final String extra, String userId) {
		// Each request builds a new loader and replaces the listener fields. Both listeners
		// capture this call's msg and extra, so results are reported under the request that
		// created them.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(Constants.GROMORE_AD_ID) //激励视频广告位id
				.setUserID(userId)
				.setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
				.build();
		//创建TTAdNative对象,用于调用TT广告相关的api
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(MainActivity.this);
		// 初始化监听回调
		initRewardListeners(msg, extra);
		//加载激励视频
		adNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
	}

	/**
	 * 初始化激励视频广告监听回调
	 */
	private void initRewardListeners(final String msg, final String extra) {
		//第一步  step1 广告加载回调
		mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int errCode, String errMsg) {
				String error = "激励视频广告出错: errCode: " + errCode + ", errMsg: " + errMsg;
				Log.i(TAG, error);
				// The toast uses BaseApplication's context rather than the activity's.
				Toast.makeText(BaseApplication.getContext(), error, Toast.LENGTH_SHORT).show();
				appToGame(msg, extra, "失败", error);
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
				Log.i(TAG, "激励视频加载完成");
				mTTRewardVideoAd = rewardVideoAd;
			}

			@Override
			public void onRewardVideoCached() {
				// This no-argument variant only logs; showing the ad happens in the variant that
				// receives the ad.
				Log.i(TAG, "激励视频广告已缓存到本地（废弃）");
			}

			//视频缓存到本地的回调，本地有缓存之后，可以调用 showRewardVideoAd进行广告展示
			@Override
			public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
				Log.i(TAG, "激励视频广告已缓存到本地");
				mTTRewardVideoAd = rewardVideoAd;
				//第二步  step2 展示提升交互绑定回调
				mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
				mTTRewardVideoAd.showRewardVideoAd(MainActivity.this);
			}
		};
		//激励视频展示过程中的交互回调，发放奖励后把ecpm回传给游戏
		mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
			@Override
			public void onAdShow() {
				Log.i(TAG, "激励视频广告展示");
			}

			@Override
			public void onAdVideoBarClick() {
				Log.i(TAG, "激励视频广告被点击");
			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "激励视频广告被关闭");
			}

			@Override
			public void onVideoError() {
				Log.i(TAG, "激励视频广告播放失败");
			}

			@Override
			public void onSkippedVideo() {
				Log.i(TAG, "激励视频广告被跳过");
			}

			@Override
			public void onVideoComplete() {
				Log.i(TAG, "激励视频广告播放完毕");
			}

			@Override
			public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
				Log.i(TAG, "激励视频播放完毕，验证是否有效发放奖励的回调（聚合不支持）");
			}

			@Override
			public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
				Log.i(TAG, "激励视频播放完毕，验证是否有效发放奖励的回调");
				// The eCPM string from the mediation manager's show info goes back to the game as
				// data, with type "成功".
				String cpm = mTTRewardVideoAd.getMediationManager().getShowEcpm().getEcpm();
				appToGame(msg, extra, "成功", cpm);
			}
		};
	}

	/**
	 * 初始化banner监听器
	 */
	private void initBannerListeners(final String msg, final String extra) {
		//banner加载广告的回调
		mBannerListener = new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int errCode, String errMsg) {
				Log.d(TAG, "banner出错: errCode: " + errCode + ", errMsg: " + errMsg);
				appToGame(msg, extra, "失败", "banner出错: errCode: " + errCode + ", errMsg: " + errMsg);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
				// Only the first ad in the list is used; an empty or null list is logged, and
				// nothing is reported to the game.
				if (list != null && list.size() > 0) {
					Log.d(TAG, "banner广告已加载");
					mBannerAd = list.get(0);
					if (mBannerAd != null) {
						//在banner中显示网盟提供的dislike弹窗。注意：强烈建议媒体自己实现dislike弹窗，即通过dislike信息接口调用
						//这里是给网盟代码位设置的dislike弹窗，如果聚合广告位需要支持dislike，请设置ad(mTTBannerAd)的dislike监听
						mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
						mBannerAd.setDislikeCallback(MainActivity.this, mDislikeCallback);

						View expressAdView = mBannerAd.getExpressAdView();
						if (expressAdView != null && mBannerContainer != null) {
							// A banner that finishes loading after the game sent 关闭banner stays in
							// mBannerAd but is never added to the container.
							if (!canShowBaner) {
								Log.i(TAG, "banner加载过程中执行了关闭banner，所以加载成功时不再展示");
								return;
							}
							// The container is cleared first so it never holds more than one
							// banner view.
							mBannerContainer.removeAllViews();
							mBannerContainer.addView(expressAdView);
						}
					} else {
						Log.d(TAG, "请先加载banner广告或等待banner广告加载完毕后再展示广告");
					}
				} else {
					Log.d(TAG, "banner加载顺利，但广告数量为0");
				}
			}
		};
		mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Log.d(TAG, "banner点击，view、type无效");
			}

			@Override
			public void onAdShow(View view, int type) {
				Log.d(TAG, "banner展示，view、type无效");
				//当聚合广告平台获取到该广告的成功消耗时，会在该回调获取到。
				String cpm = mBannerAd.getMediationManager().getShowEcpm().getEcpm();
				appToGame(msg, extra, "成功", cpm);
			}

			@Override
			public void onRenderFail(View view, String errMsg, int errCode) {
				Log.d(TAG, "banner模板渲染失败（聚合场景不支持）, errCode" + errCode + ", errMsg: " + errMsg);
			}

			@Override
			public void onRenderSuccess(View view, float v, float v1) {
				Log.d(TAG, "banner模板渲染成功（聚合场景不支持）");
			}
		};
		mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onShow() {
				Log.d(TAG, "banner展示");
			}

			@Override
			public void onSelected(int position, String value, boolean enforce) {
				Log.d(TAG, "banner关闭");
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "banner取消");
			}
		};
	}

	/**
	 * 加载banner
	 */
	private void loadBannerAd(final String msg, final String extra, String userId) {
		// Cleared back to true so that a new request can display again after an earlier 关闭banner.
		canShowBaner = true;
		// The requested size is the screen width in pixels by 150dp converted to pixels.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(Constants.GROMORE_BANNER_ID) // 横幅广告位id
				.setUserID(userId)
				.setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.dp2px(MainActivity.this, 150)) //期望模板广告view的size
				.build();
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(MainActivity.this);

		// 初始化监听器
		initBannerListeners(msg, extra);
		//请求广告
		adNative.loadBannerExpressAd(adSlot, mBannerListener);
	}

	/**
	 * 加载插屏广告
	 */
	private void loadFullScreenAd(final String msg, final String extra, String userId) {
		// Mirrors loadUnionAD: new loader, fresh listeners that capture this msg and extra, then
		// the load.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(Constants.GROMORE_INSERT_ID)
				.setUserID(userId)
				.setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
				.build();
		TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(MainActivity.this);

		//第一步：对于 Banner、激励视频、插屏、全屏视频，必须设置广告加载回调监听器
		initFullScreenListeners(msg, extra);
		adNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
	}

	/**
	 * 初始化插屏广告监听
	 */
	private void initFullScreenListeners(final String msg, final String extra) {
		// Load errors report "失败". Caching binds the interaction listener and shows the ad at
		// once. Both finishing and skipping report "成功" with the eCPM.
		mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int errCode, String errMsg) {
				Log.d(TAG, "插屏广告已出错 errCode = " + errCode + " errMsg = " + errMsg);
				String error = "插屏广告加载失败 errCode = " + errCode + " errMsg = " + errMsg;
				appToGame(msg, extra, "失败", error);
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				Log.d(TAG, "插屏广告已加载");
				mTTFullScreenVideoAd = ad;
			}

			@Override
			public void onFullScreenVideoCached() {
				Log.d(TAG, "插屏广告本地缓存完成（废弃）");
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
				Log.d(TAG, "插屏广告本地缓存完成");
				mTTFullScreenVideoAd = ttFullScreenVideoAd;
				//第二步 展示回调监听并设置展示
				mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
				//设置三方的activity上下文用于显示dialog
				mTTFullScreenVideoAd.showFullScreenVideoAd(MainActivity.this);

			}
		};

		// The skip path wraps the eCPM read in a try, so a failure there is only logged. The
		// completion path has no try, so any exception from that read is not caught in this
		// method.
		mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
			@Override
			public void onAdShow() {
				Log.d(TAG, "插屏广告展示");
			}

			@Override
			public void onAdVideoBarClick() {
				Log.d(TAG, "插屏广告头部按钮点击");
			}

			@Override
			public void onAdClose() {
				Log.d(TAG, "插屏广告关闭");
			}

			@Override
			public void onVideoComplete() {
				Log.d(TAG, "插屏广告播放完成");
				String cpm = mTTFullScreenVideoAd.getMediationManager().getShowEcpm().getEcpm();
				Log.i(TAG, "上报插屏广告cpm = " + cpm);
				appToGame(msg, extra, "成功", cpm);
			}

			@Override
			public void onSkippedVideo() {
				Log.d(TAG, "插屏广告被跳过");
				try {
					String cpm = mTTFullScreenVideoAd.getMediationManager().getShowEcpm().getEcpm();
					Log.i(TAG, "上报插屏广告cpm = " + cpm);
					appToGame(msg, extra, "成功", cpm);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		};
	}

	/**
	 * Creates and registers the API with the app id on every call. api is set only here, so shares
	 * rely on an earlier 微信授权 or 打开权限 broadcast having run this first.
	 */
	private void initWx() {
		api = WXAPIFactory.createWXAPI(MainActivity.this, Constants.WX_APP_ID, false);
		api.registerApp(Constants.WX_APP_ID);
	}

	/**
	 * 微信登录回调
	 */
	public void wxLogin(JSONObject res) {
		// Answers under the msg and extra saved when the 微信授权 broadcast arrived, then resets both
		// to empty strings.
		appToGame(wxLoginMsg, wxLoginExtra, "成功", res.toString());
		wxLoginMsg = "";
		wxLoginExtra = "";
	}

	/**
	 * Builds {msg, extra, type, data} and runs appToGame(<json>) in the engine.
	 * JSONObject.toString escapes the strings, so the argument is a valid object literal. For
	 * example, ("关闭banner", "x", "成功", "") runs
	 * appToGame({"msg":"关闭banner","extra":"x","type":"成功","data":""}). A null value makes
	 * JSONObject.put drop that key. Failures are only logged.
	 */
	public void appToGame(String msg, String extra, String type, String data) {
		try {
			JSONObject tjs = new JSONObject();
			tjs.put("msg", msg);
			tjs.put("extra", extra);
			tjs.put("type", type);
			tjs.put("data", data);
			ConchJNI.RunJS("appToGame(" + tjs.toString() + ")");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * 分享朋友圈、朋友
	 */
	private void shareContent(final String msg, final String extra, Intent intent, final boolean isFriend) {
		// Reads content, href, imageUrl and title from the broadcast; any missing extra arrives as
		// null.
		String content = intent.getStringExtra("content");
		String href = intent.getStringExtra("href");
		String imageUrl = intent.getStringExtra("imageUrl");
		String title = intent.getStringExtra("title");
		shareWechat(msg, extra, isFriend, imageUrl, content, href, title);
	}

	private void shareWechat(final String msg, final String extra, final boolean isFriend, final String imageUrl, final String content, final String href, final String title) {
		// Works on a new thread because the thumbnail may be downloaded, and network access on the
		// main thread is refused on Android. "成功" is reported as soon as sendReq returns.
		new Thread(() -> {
			try {
				Bitmap thumb;
				// An empty or null imageUrl falls back to the launcher icon as the thumbnail.
				if (TextUtils.isEmpty(imageUrl)) {
					thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				} else {
					Log.i(TAG, "远程获取的缩略图的图片地址：" + imageUrl);
					// try-with-resources closes the download stream even when decoding throws.
					try (InputStream in = new URL(imageUrl).openStream()) {
						thumb = BitmapFactory.decodeStream(in);
					}
				}
				buildAndSendWechat(isFriend, content, href, title, thumb);
				//告诉游戏分享结果
				appToGame(msg, extra, "成功", "");
			} catch (Exception e) {
				// Prefers the cause's message. String.valueOf turns a null reason into "null" for
				// the log.
				String reason = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
				Log.e("微信分享失败", String.valueOf(reason));
				// The toast is posted to the UI thread because this catch block runs on the worker
				// thread.
				runOnUiThread(() -> Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show());
				//告诉游戏分享结果
				appToGame(msg, extra, "失败", "微信分享失败" + reason);
			}
		}).start();
	}

	/**
	 * 构造并发送微信分享文案、用的地址和地址封面
	 */
	private void buildAndSendWechat(boolean isFriend, String content, String href, String title, Bitmap thumb) {
		// Sends a web-page card: href as the link, title and content as text, and a compressed
		// thumbnail.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = href;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		// Scales to 200x200 whatever the source aspect ratio. The source bitmap is recycled right
		// after, unless it is already 200x200 and comes back as thumbBmp; it must not be used again.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
		if (thumbBmp != thumb) thumb.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, serves as the transaction id of the
		// request.
		req.transaction = Long.toString(System.currentTimeMillis());
		req.message = msg;
		// isFriend true sends to a chat session; false sends to the timeline.
		if (isFriend) {
			req.scene = SendMessageToWX.Req.WXSceneSession;//发送到朋友
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈
		}
		Log.e("微信分享", "调用了微信分享");
		api.sendReq(req);
	}

	/**
	 * Compresses to JPEG at quality 100 and copies the bytes out. When needRecycle is set, the
	 * bitmap is recycled after compression, so callers must not use it again. Closing a
	 * ByteArrayOutputStream has no effect, so that catch only prints.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 分享图片给好友或朋友圈
	 */
	private void shareImageToWechat(final String msg, final String extra, final int type, final String imageUrl) {
		// Downloads the image on a worker thread and sends it whole, with a 200x200 thumbnail.
		// type 0 goes to a chat session; any other value, for example 1, goes to the timeline.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("home", "sharetofriends：" + imageUrl);
					Bitmap thumb;
					try (InputStream in = new URL(imageUrl).openStream()) {
						thumb = BitmapFactory.decodeStream(in);
					}
					WXImageObject imageObject = new WXImageObject(thumb);
					WXMediaMessage message = new WXMediaMessage();
					message.mediaObject = imageObject;
					// The full bitmap goes into WXImageObject before it is recycled. The thumbnail
					// is a 200x200 copy, or the bitmap itself when it already has that size.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
					if (thumbBmp != thumb) thumb.recycle();
					message.thumbData = bmpToByteArray(thumbBmp, true);
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = Long.toString(System.currentTimeMillis());
					req.message = message;
					if (type == 0) {
						req.scene = SendMessageToWX.Req.WXSceneSession;//发送到朋友
					} else {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈
					}
					api.sendReq(req);
					//告诉游戏分享结果
					appToGame(msg, extra, "成功", "");
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including the download, is reported as "失败" with the exception
					// message appended.
					appToGame(msg, extra, "失败", "微信分享失败" + e.getMessage());
				}
			}
		}).start();
	}

	private void showProgressDialog(String message) {
		// Does nothing until initEngine has created the dialog, and never stacks a second show.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(message);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	private void disProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Permission counts as present when either fine or coarse location is granted. Without it, or
	 * with no enabled provider, a blocking dialog offers only exit. Otherwise updates start and
	 * the listener is kept in mLocationListener, so onDestroy can remove it.
	 */
	private void getLocation(String msg, String extra, DeviceInfo mDevideInfo) {
		//先要判断位置权限和GPS定位开关是否已打开
		if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
			new AlertDialog.Builder(this)
					.setTitle("定位失败")
					.setMessage("获取位置信息失败，请授权位置权限后重试")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.setCancelable(false)
					.show();
			return;
		}
		//位置监听
		mLocationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();  //定位条件
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(true);//要求海拔
		criteria.setBearingRequired(true);//要求方位
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//要求低耗
		// The second argument true limits the choice to enabled providers; with none enabled the
		// result is null, which TextUtils.isEmpty treats as empty.
		String bestProvider = mLocationMgr.getBestProvider(criteria, true);//获取最佳的位置提供者
		if (TextUtils.isEmpty(bestProvider)) {
			new AlertDialog.Builder(this)
					.setTitle("定位失败")
					.setMessage("获取位置信息失败，请打开GPS定位开关后重试")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.setCancelable(false)
					.show();
			return;
		}
		// At most one update every 300 ms and no minimum distance, so every fix triggers the
		// callback below.
		mLocationMgr.requestLocationUpdates(bestProvider, 300, 0, mLocationListener = new LocationListener() {

			/**
			 * 位置发生改变
			 */
			@Override
			public void onLocationChanged(Location location) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Log.i(TAG, "定位成功latitude = " + latitude + "，longitude = " + longitude);
				mDevideInfo.setLatitude(latitude);
				mDevideInfo.setLongitude(longitude);
				Log.i(TAG, mDevideInfo.toString());

				//定位到经纬度，可以停止定位了
				if (!(latitude == 0 || longitude == 0)) {
					Log.i(TAG, "定位成功，停止定位");
					mLocationMgr.removeUpdates(this);
				}

				//所有信息采集完毕开始上报
				try {
					Log.i(TAG, "开始上报风控信息");
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ip", mDevideInfo.getIp());
					jsonObject.put("brand", mDevideInfo.getBrand());
					jsonObject.put("model", mDevideInfo.getModel());
					jsonObject.put("mac", mDevideInfo.getMac());
					jsonObject.put("latitude", mDevideInfo.getLatitude());
					jsonObject.put("longitude", mDevideInfo.getLongitude());
					jsonObject.put("isVPN", mDevideInfo.isVPN());
					jsonObject.put("isInstallWX", mDevideInfo.isInstallWX());
					jsonObject.put("isInstallDY", mDevideInfo.isInstallDY());
					jsonObject.put("isInstallKS", mDevideInfo.isInstallKS());
					jsonObject.put("isHasSIM", mDevideInfo.isHasSIM());
					jsonObject.put("isEmulator", mDevideInfo.isEmulator());
					jsonObject.put("userId", mDevideInfo.getUserId());
					//获取deviceId
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						UIUtils.getOAID(MainActivity.this, new IGetter() {
							@Override
							public void onOAIDGetComplete(String oaid) {
								//Android 10+ 用 oaid作为deviceId
								try {
									jsonObject.put("deviceId", oaid);
								} catch (JSONException e) {
									Log.e(TAG, e.toString());
								}
								appToGame(msg, extra, "成功", jsonObject.toString());
							}

							@Override
							public void onOAIDGetError(Exception e) {
								// An OAID failure sends nothing to the game; the only choice is to
								// exit the process.
								new AlertDialog.Builder(MainActivity.this)
										.setTitle("设备异常")
										.setMessage("获取设备OAID识别码失败，请稍候再试")
										.setNegativeButton("退出", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												System.exit(0);
											}
										})
										.setCancelable(false)
										.show();
							}
						});
					} else {
						//Android 10以下用IMEI作为deviceId
						jsonObject.put("deviceId", UIUtils.getIMEI(MainActivity.this, 0));
						appToGame(msg, extra, "成功", jsonObject.toString());
					}
				} catch (Exception e) {
					Log.e(TAG + "上报风控信息异常", e.toString());
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i(TAG, "GPS状态变化");
			}

			@Override
			public void onProviderEnabled(String provider) {
				Log.i(TAG, "GPS被开启");
			}

			@Override
			public void onProviderDisabled(String provider) {
				Log.i(TAG, "GPS被禁用");
			}
		});
	}

	/**
	 * 检查设备状态，root、开发者模式、USB调试、无障碍
	 * root：不允许上报
	 * 开发者模式打开：不允许
	 * USB调试打开：不允许
	 * 无障碍服务：只检测，不拦截
	 */
	private boolean checkDeviceStates() {
		if (DeviceUtils.isRooted()) {
			new AlertDialog.Builder(this)
					.setTitle("设备异常")
					.setMessage("检测到设备已root，请关闭root后重试")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.setCancelable(false)
					.show();
			return false;
		}
		if (DeviceUtils.isDeveloperModeEnabled(this)) {
			new AlertDialog.Builder(this)
					.setTitle("设备异常")
					.setMessage("检测到设备已开启开发者模式，请关闭开发者模式后重试")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.setCancelable(false)
					.show();
			return false;
		}
		if (DeviceUtils.isUsbDebuggingEnabled(this)) {
			new AlertDialog.Builder(this)
					.setTitle("设备异常")
					.setMessage("检测到设备已开启USB调试，请关闭开USB调试后重试")
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					})
					.setCancelable(false)
					.show();
			return false;
		}
		// 无障碍服务的检测结果不影响上报
		DeviceUtils.isAccessibilityEnabled(this);
		return true;
	}

	/**
	 * 广播实现用户手机与游戏交互
	 */
	private class TongxingMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent != null) {
				final String msg = intent.getStringExtra("msg");
				final String extra = intent.getStringExtra("extra");
				// Saves msg and extra for wxLogin, then starts authorisation with scope
				// snsapi_userinfo. If WeChat is not installed, only a toast is shown and the game
				// gets no reply.
				if (msg.equals("微信授权")) {
					wxLoginMsg = msg;
					wxLoginExtra = extra;
					initWx();  //微信初始化
					if (!api.isWXAppInstalled()) {
						Toast.makeText(MainActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
					} else {
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					}
				}
				if (msg.equals("分享朋友圈")) {
					shareContent(msg, extra, intent, false);
				}
				if (msg.equals("分享好友")) {
					shareContent(msg, extra, intent, true);
				}
				if (msg.equals("分享图片给好友")) {
					String imageUrl = intent.getStringExtra("imageUrl");
					shareImageToWechat(msg, extra, 0, imageUrl);
				}
				if (msg.equals("分享图片给朋友圈")) {
					String imageUrl = intent.getStringExtra("imageUrl");
					shareImageToWechat(msg, extra, 1, imageUrl);
				}
				if (msg.equals("淘金")) {
					String userid = intent.getStringExtra("userid");
					// Initialised with the broadcast's userid before the wall is shown.
					TJSDK.init(Constants.TAOJIN_APP_ID, Constants.TAOJIN_APP_KEY, userid);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						UIUtils.getOAID(context, new IGetter() {
							@Override
							public void onOAIDGetComplete(String oaid) {
								TJSDK.show(MainActivity.this, oaid);
								//回调游戏展示情况
								appToGame(msg, extra, "成功", "");
							}

							@Override
							public void onOAIDGetError(Exception e) {
								Toast.makeText(context, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
								// On OAID failure this branch still reports "成功", with the error
								// text as data.
								appToGame(msg, extra, "成功", "淘金获取OAID失败：" + e.toString());
							}
						});
					} else {
						TJSDK.show(MainActivity.this, "");
						//回调游戏展示情况
						appToGame(msg, extra, "成功", "");
					}
				}
				if (msg.equals("我玩")) {
					String userid = intent.getStringExtra("userid");
					String cid = Constants.WOWAN_APP_CID;
					String apiKey = Constants.WOWAN_APP_KEY;
					String appId = Constants.WOWAN_APP_APPID;
					String userName = Constants.WOWAN_APP_NAME;
					// The wall gets the OAID from Android 10 on, and the IMEI from slot 0 below
					// that; the unused identifier position is passed as "".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						UIUtils.getOAID(context, new IGetter() {
							@Override
							public void onOAIDGetComplete(String oaid) {
								PlayMeUtil.openIndex(MainActivity.this, cid, userid, "", oaid, apiKey, appId, userName);
								//回调游戏展示情况
								appToGame(msg, extra, "成功", "");
							}

							@Override
							public void onOAIDGetError(Exception e) {
								Toast.makeText(context, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
								// Unlike the 淘金 branch, an OAID failure here reports "失败".
								appToGame(msg, extra, "失败", "我玩获取OAID失败：" + e.toString());
							}
						});
					} else {
						String imei = UIUtils.getIMEI(context, 0);
						//我玩只需要一个IMEI
						PlayMeUtil.openIndex(MainActivity.this, cid, userid, imei, "", apiKey, appId, userName);
						//回调游戏展示情况
						appToGame(msg, extra, "成功", "");
					}
				}
				if (msg.equals("享玩")) {
					String userid = intent.getStringExtra("userid");

					String appid = Constants.XIANGWAN_APP_ID;
					String appKey = Constants.XIANGWAN_APP_KEY;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						UIUtils.getOAID(context, new IGetter() {
							@Override
							public void onOAIDGetComplete(String oaid) {
								// From Android 10 on, the OAID fills both identifier arguments.
								PceggsWallUtils.loadAd(MainActivity.this, appid, appKey, userid, oaid, oaid, getPackageName() + ".installProvider");
								//回调游戏展示情况
								appToGame(msg, extra, "成功", "");
							}

							@Override
							public void onOAIDGetError(Exception e) {
								Toast.makeText(context, "获取OAID失败：" + e.toString(), Toast.LENGTH_SHORT).show();
								appToGame(msg, extra, "失败", "享玩获取OAID失败：" + e.toString());
							}
						});
					} else {
						String imei = UIUtils.getIMEI(context, 0);
						// A comma-joined list, for example "a,b,c" for IMEI slot 0, IMEI slot 1
						// and MEID, is passed along with the single slot-0 IMEI.
						String mImeis = UIUtils.getIMEI(context, 0) + "," + UIUtils.getIMEI(context, 1) + "," + UIUtils.getMEID(context);
						PceggsWallUtils.loadAd(MainActivity.this, appid, appKey, userid, imei, mImeis, getPackageName() + ".installProvider");
						//回调游戏展示情况
						appToGame(msg, extra, "成功", "");
					}
				}
				if (msg.equals("穿山甲")) {
					String userid = intent.getStringExtra("userid");
					// Reward video; the result comes back through the reward listeners.
					loadUnionAD(msg, extra, userid);
				}
				if (msg.equals("穿山甲开屏")) {
					String userid = intent.getStringExtra("userid");
					splashunion(msg, extra, userid);
				}
				if (msg.equals("穿山甲banner")) {
					String userid = intent.getStringExtra("userid");
					loadBannerAd(msg, extra, userid);
				}
				if (msg.equals("穿山甲插屏")) {
					String userid = intent.getStringExtra("userid");
					loadFullScreenAd(msg, extra, userid);
				}
				// Sets up the share API, the offerwall SDKs and the ad SDK, and reports the ad SDK
				// start result to the game. The ad branches above build their loaders from
				// TTAdSdk, which is initialised and started here.
				if (msg.equals("打开权限")) {
					//必须的初始化
					initWx();
					XWAdSdk.init(getApplication(), Constants.XIAN_WAN_APP_ID, Constants.XIAN_WAN_APP_SECRET);
					XWAdSdk.showLOG(true);
					PlayMeUtil.init(getApplication(), getPackageName() + ".installProvider");
					DyAdApi.getDyAdApi().init(getApplication(), Constants.DUOYOU_APP_ID, Constants.DUOYOU_SECRET, "");
					// The isFrist flag in SharedPreferences makes UMConfigure.init run only on the
					// first launch that reaches this branch; commit writes it synchronously.
					SharedPreferences sharedPreferences = getSharedPreferences(Constants.SPName, MODE_PRIVATE);
					//获取编辑器
					SharedPreferences.Editor editor = sharedPreferences.edit();
					//默认为true，只在首次执行时初始化友盟
					if (sharedPreferences.getBoolean("isFrist", true)) {
						//SDK初始化
						UMConfigure.init(getApplication(), Constants.UMAppkey, Constants.UMChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
						editor.putBoolean("isFrist", false);
						editor.commit();
					}
					//第一个参数是context
					//第二个参数是config配置项，其中appid是必须传入的
					//useMediation 是用来设置是否使用聚合
					TTAdSdk.init(context, new TTAdConfig.Builder()
							.appId(Constants.GROMORE_APP_ID) //必填appId
							.useMediation(true)   //是否使用聚合
							.supportMultiProcess(false)  //是否支持多进程
							.build());
					//开始广告sdk初始化，并把初始化结果回调给游戏
					TTAdSdk.start(new TTAdSdk.Callback() {
						@Override
						public void success() {
							Log.i(TAG, "穿山甲GroMore聚合初始化success: " + TTAdSdk.isSdkReady());
							// Success is reported from the start callback, not from init, so the
							// game hears back only once the SDK has started.
							appToGame(msg, extra, "成功", "");
						}

						@Override
						public void fail(int code, String errMsg) {
							Log.i(TAG, "穿山甲GroMore聚合初始化fail:  code = " + code + " msg = " + errMsg);
							appToGame(msg, extra, "失败", "穿山甲GroMore聚合初始化失败: code = " + code + ",msg = " + errMsg);
						}
					});
				}
				if (msg.equals("关闭banner")) {
					// Clearing the flag first also stops a banner that is still loading from being
					// attached later.
					canShowBaner = false;
					if (mBannerContainer != null) {
						mBannerContainer.removeAllViews();
					}
					if (mBannerAd != null) {
						mBannerAd.destroy();
					}
					appToGame(msg, extra, "成功", "");
				}
				if (msg.equals("获取风控信息")) {
					String userId = intent.getStringExtra("userid");
					// The reply comes later, from the location callback, once the permissions,
					// device checks and a location fix have succeeded.
					getRiskControl(msg, extra, userId);
				}
			}
		}
	}
}
