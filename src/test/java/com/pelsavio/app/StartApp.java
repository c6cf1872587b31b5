package com.pelsavio.app;

import android.app.Activity;

import com.pelsavio.app.activity.SplashScreenActivity;
import com.pelsavio.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn -B test -Dtest=StartApp): starts the replacement servers, then the app as Android
 * does (its Application, then the manifest's launcher activity), runs it until the splash has moved on and prints
 * what the next screen shows, one text per line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServers.start();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity next = TestSupport.next(splash, 30000);
        TestSupport.idleUntil(() -> false, 3000);
        System.out.println("=== " + next.getClass().getSimpleName() + " ===");
        for (String text : TestSupport.texts(next)) {
            System.out.println(text);
        }
    }
}
