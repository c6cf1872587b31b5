package com.pelsavio.app;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        StubServers.start();  // before the Application (created lazily, robolectric.properties) starts the referral SDK
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Activity next = TestSupport.next(splash);
        TestSupport.idleUntil(() -> !TestSupport.texts(next).isEmpty(), TestSupport.WAIT);
        System.out.println("=== " + next.getClass().getSimpleName() + " ===");
        print(next.getWindow().getDecorView());
    }

    /** Prints the texts on the screen, leaving out views scrolled or paged off it. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            System.out.println(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
