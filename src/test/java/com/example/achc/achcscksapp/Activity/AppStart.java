package com.example.achc.achcscksapp.Activity;

import android.app.Activity;
import android.content.Intent;

import com.example.achc.achcscksapp.utils.F;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the app's launcher activity under Robolectric, its host, against
 * the back-end stand-in, and reports where the app lands. Not one of the tests.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is whatever the manifest names; this throws if that class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waits for the app's version check to answer; 0 means no reply yet.
        idleUntil(() -> F.serverVersion != 0);
        // Moves the clock on past the launcher's delayed step, so its next screen, if any, has
        // been started.
        idleFor(2000);
        System.out.println("started " + launcher.getSimpleName() + ", server version " + F.serverVersion
                + "; the app landed on " + started(activity));
    }
}
