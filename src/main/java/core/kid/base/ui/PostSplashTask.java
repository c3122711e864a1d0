package core.kid.base.ui;

import com.ximalaya.ting.kid.MainActivity;

/**
 * Runs after the open screen has closed: tells the main activity that no splash is showing any
 * more, which lets the home page go on with what waits for the splash.
 */
public class PostSplashTask implements Runnable {
    private final MainActivity activity;

    public PostSplashTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.onSplashStateChanged(false);
    }
}
