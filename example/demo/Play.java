/*
 * Runs the app under Robolectric as a scripted session. It grants every permission the manifest
 * requests, sets an Android id and mounted storage, starts MainActivity, then invokes public
 * static methods by reflection, one line of the messages file at a time. After the launch and
 * after every line, report idles the main looper, joins new worker threads and feeds a GPS fix. It
 * then prints new toasts, changed dialogs and started activities, launching this app's own
 * activities in turn. The field returned carries results between lines, and the screen and toasts
 * fields keep repeated output from being printed again.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: Android (here Robolectric) launches the app as a phone would, then this plays the game's
 * part, calling demo.JSBridge for each line "method argument" of the file named by -Dmessages, and
 * prints what the app did after each line. "Class.method argument" calls another class of demo; an
 * argument "WxH" makes a Bitmap, "$" is what the line before returned.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * The Robolectric application that every shadow and system service below is taken from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Count of toasts already printed; report prints only when ShadowToast's running total grows
     * past it.
     */
    private int toasts;
    /**
     * Last printed dialog description; starts empty so the first dialog seen is always printed.
     */
    private String screen = "";
    /**
     * Result of the most recent non-void call, substituted for a "$" argument; null until some
     * method returns a value.
     */
    private Object returned;

    @Test
    public void play() throws Exception {
        // Routes Android Log output to stdout so it interleaves with the ">>>" lines and report's
        // lines.
        ShadowLog.stream = System.out;
        // the device: a consenting user grants what the manifest asks for; the phone has an id and storage
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // System.exit ends the app's process, as on a phone; the host sees it and stops
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check keeps this manager from blocking anything but exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception unwinds out of the app's exit call, so the app never terminates
                // the JVM and the catch below can report it.
                throw new SecurityException("process exited with status " + status);
            }
        });
        try {
            // setup drives create, start and resume, so the app is running before the first
            // message.
            Robolectric.buildActivity(MainActivity.class).setup();
            report();
            // All lines are read up front; blank lines and lines starting with # are skipped.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println(">>> " + line);
                // The limit of 2 keeps spaces inside the argument, so "gameToApp {\"a\": 1}"
                // yields the name and the whole JSON. A line with no space yields one part and can
                // only name a method without parameters.
                String[] parts = line.split(" ", 2);
                // "method": JSBridge's, as the engine calls it; "Class.method": another class of the app's
                int dot = parts[0].indexOf('.');
                // With no dot, indexOf gives -1, so substring(dot + 1) below is the whole word;
                // with a dot, "Foo.bar x" looks up demo.Foo and method bar.
                Class<?> target = dot < 0 ? JSBridge.class : Class.forName("demo." + parts[0].substring(0, dot));
                // Every public method with that name is called, overloads included, each given
                // only its first parameter; invoke(null, ...) means only static methods can be
                // reached.
                for (Method method : target.getMethods()) {
                    if (!method.getName().equals(parts[0].substring(dot + 1))) continue;
                    Object result = method.getParameterCount() == 0 ? method.invoke(null)
                            : method.invoke(null, argument(method.getParameterTypes()[0], parts[1]));
                    // The assignment sits inside the print, so only non-void calls update
                    // returned, and a void call leaves the previous "$" value in place.
                    if (method.getReturnType() != void.class) System.out.println("returned: " + (returned = result));
                }
                report();
            }
        } catch (RuntimeException e) {
            // Only a SecurityException, bare or as the cause of a RuntimeException, counts as the
            // process exiting; any other runtime failure is rethrown and fails the test.
            if (!(e.getCause() instanceof SecurityException) && !(e instanceof SecurityException)) throw e;
            // The exit message is taken from the cause when there is one.
            System.out.println("host: " + (e.getCause() != null ? e.getCause() : e).getMessage());
        } finally {
            // Clearing the manager in finally restores normal exit for the rest of the JVM
            // whichever way the session ended.
            System.setSecurityManager(null);
        }
    }

    /**
     * Converts the argument text to the first parameter's type. "$" wins over any type. For a
     * Bitmap, "WxH" gives an ARGB_8888 bitmap, so "64x32" is 64 wide and 32 high. double, boolean
     * and JSONArray are parsed, and any other type gets the raw String. Boolean.parseBoolean turns
     * every text but "true", ignoring case, into false.
     */
    private Object argument(Class<?> type, String text) throws Exception {
        if (text.equals("$")) return returned;
        if (type == Bitmap.class) {
            String[] size = text.split("x");
            return Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
        }
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == JSONArray.class) return new JSONArray(text);
        return text;
    }

    private void report() throws Exception {
        // Threads alive before this report are excluded, so only threads the app starts during it
        // are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Three rounds let follow-up work run. For example, a worker that posts back to the main
        // looper is joined in round one, and its post runs in round two's idle.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // the app's worker threads (new Thread()) finish their work
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads with the default Thread- name prefix are joined, for at most 10
                // seconds each; named threads are left running.
                if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join(10000);
            }
            // the phone's GPS reports a fix to whoever listens
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            // A fix is simulated every round, so a listener registered during this report still
            // receives one.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        }
        // The shown count is cumulative, so several toasts since the last report still print only
        // the newest text.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Only the latest dialog is examined. Its showing state is part of the description, so the
        // same dialog prints again once it closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            String now = dialog.getClass().getSimpleName() + (dialog.isShowing() ? " shown: " : " closed: ")
                    + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " / "
                    + shadowOf((AlertDialog) dialog).getMessage() : texts(dialog.getWindow().getDecorView()));
            // Comparing with screen suppresses a dialog that looks exactly as it did at the last
            // report.
            if (!now.equals(screen)) System.out.println("dialog: " + (screen = now));
        }
        Intent started;
        // Drains every activity start recorded since the last report, oldest first.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = started.getExtras();
            // A missing extras bundle gives no pairs; byte arrays print only their length, e.g.
            // "byte[512]".
            for (String key : bundle == null ? Set.<String>of() : bundle.keySet()) {
                Object value = bundle.get(key);
                extras.append(' ').append(key).append('=')
                        .append(value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]" : value);
            }
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction()) + " " + started.getData() + extras);
            // an activity of this app starts as Android would start it
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class), started).setup();
                // Recursing into report prints whatever the new activity shows or starts before
                // the next queued intent is handled.
                report();
            }
        }
    }

    /**
     * Depth-first concatenation of visible TextViews as "[text #colour]". A shown TextView reading
     * 45% in opaque white gives "[45% #ffffffff]". Hidden TextViews and views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return view.isShown() ? "[" + text.getText() + " #" + Integer.toHexString(text.getCurrentTextColor()) + "]" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
