package slow.motion.video.maker.fx.reverse.video.maker.slomo.FlameApps;

import android.app.Application;

/**
 * The app's Application: it starts the app-open ad manager once per process.
 */
public class MyApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
