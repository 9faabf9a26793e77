/*
 * Holds public static, non-final configuration values shared by the other classes. BaseApplication
 * reads UMAppkey, UMChannel and SPName, and GroMoreSplashActivity reads GROMORE_SPLASH_ID for its
 * ad slot. Because none of them is final, any class can reassign them at run time, and every
 * reader then sees the new value.
 */
package demo;

public class Constants {
    public static String UMAppkey ="xxx";
    public static String UMChannel = "xxx";

    public static String SPName = "xxx";

    public static String WOWAN_APP_APPID ="xxx";
    public static String WOWAN_APP_KEY = "xxx";
    public static String WOWAN_APP_CID ="xxx";
    public static String WOWAN_APP_NAME ="xxx";


    //微信
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";


    //CSJ


    public static String GROMORE_APP_ID= "xxx";//gro id

    public static String GROMORE_AD_ID= "102671120";//激励广告id
    public static String GROMORE_SPLASH_ID= "102671118";//开屏广告id
    public static String GROMORE_BANNER_ID= "102670356";//banner广告id
    public static String GROMORE_INSERT_ID= "102670739";//插屏广告id

    /**
     * Has no initializer, so it reads 0 until some code assigns it.
     */
    public static int DUOYOU_ADVERTYPE;
    public static String DUOYOU_APP_ID="xxx";
    public static String DUOYOU_SECRET="xxx";

    public static String YOUMAO_MTID = "xxx";
    public static String YOUMAO_APPKEY= "xxx";

    public static String TAOJIN_APP_ID= "xxx";
    public static String TAOJIN_APP_KEY= "xxx";

    public static String XIANGWAN_APP_ID = "xxx";
    public static String XIANGWAN_APP_KEY = "xxx";


    public static String XIAN_WAN_APP_ID = "xxx";
    public static String XIAN_WAN_APP_SECRET = "xxx";

}
