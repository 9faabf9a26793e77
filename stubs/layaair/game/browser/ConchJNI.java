// Stand-in for the LayaAir engine's JNI bridge: a script run in the game is logged.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, "RunJS " + script);
    }
}
