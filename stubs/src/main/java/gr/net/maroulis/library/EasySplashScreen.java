// Stand-in for the EasySplashScreen library (not served here): a full-screen view with a background
// that opens the target activity once its time-out has passed.
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public class EasySplashScreen {
    private final Activity activity;
    private Class<?> targetActivity;
    private int timeOut;
    private int backgroundResource;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
    }

    public EasySplashScreen withFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> target) {
        targetActivity = target;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int millis) {
        timeOut = millis;
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resource) {
        backgroundResource = resource;
        return this;
    }

    /**
     * The view shows only the background; 0, the value when withBackgroundResource was never
     * called, leaves it with none.
     */
    public View create() {
        View view = new View(activity);
        view.setBackgroundResource(backgroundResource);
        // The start is posted when create() runs, not when the view appears, and fires after
        // timeOut milliseconds (0 if unset, so on the next main-looper turn). withTargetActivity
        // must be set by then, and StartTest's 4000 ms idle relies on this delay being shorter.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, targetActivity));
            activity.finish();
        }, timeOut);
        return view;
    }
}
