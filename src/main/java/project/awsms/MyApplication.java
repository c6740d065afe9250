/*
 * Keeps a process-wide foreground flag, set and cleared by MainActivity's onResume and onPause,
 * and records the application instance at startup.
 */
package project.awsms;

import android.app.Application;

public class MyApplication extends Application {

    private static boolean isForeground;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    static public boolean isForeground() {
        return isForeground;
    }

    static public void markForeground() {
        isForeground = true;
    }

    static public void markBackground() {
        isForeground = false;
    }


}
