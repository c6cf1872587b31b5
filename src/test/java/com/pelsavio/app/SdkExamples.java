/*
 * Runs each public SDK call once on a plain screen and prints its answer, the dialog or screen it
 * shows, and at the end the members the referral server holds. A shared counter orders the calls:
 * userDetails must answer first so the user is registered, then getSharingDetails and ShareBtnView
 * may answer in either order until the count reaches three. Only then do the invite, the popups
 * and the campaign screen run. It asserts nothing, so it shows behaviour rather than checking it.
 */
package com.pelsavio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvora.ixvora.IxvoRaApi;
import com.pelsavio.stubs.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The referral SDK's public calls that the app itself does not make (mvn -B test -Dtest=SdkExamples): an app
 * screen registers its user, then asks for the sharing data, the share-button grid, counts an invite, shows the
 * timed invite popup, the terms and how-it-works pages, the classic campaign screen and listens to its close
 * button. Prints what each call gives or shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExamples {

    @Test
    public void examples() {
        // Servers come up before the application is touched, so the SDK's start reaches them.
        StubServers.start();
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Creates the application and so starts the SDK; unlike the tests, nothing waits for its
        // start flags.
        RuntimeEnvironment.getApplication();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IxvoRaApi sdk = IxvoRaApi.getInstance(screen);
        // One counter for all callbacks, an array because lambdas cannot change a local int.
        int[] answers = new int[1];
        sdk.userDetailListener(r -> {
            System.out.println("userDetails: " + r);
            answers[0]++;
        });
        sdk.userDetails("Meena", "", "9876543210", 0, null, null);
        TestSupport.idleUntil(() -> answers[0] == 1, TestSupport.WAIT);

        sdk.getSharingDetails(d -> {
            System.out.println("getSharingDetails: " + d.optString("referral_link") + " | " + d.optString("shareText"));
            answers[0]++;
        }, "Meena", "", "9876543210", 0);
        sdk.ShareBtnView(v -> {
            screen.setContentView(v);
            System.out.println("ShareBtnView: " + TestSupport.texts(v));
            answers[0]++;
        }, 0);
        // Three means userDetails plus both answers above, in whatever order they arrive.
        TestSupport.idleUntil(() -> answers[0] == 3, TestSupport.WAIT);

        sdk.trackInvite("whatsapp");
        sdk.invite("home");
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, TestSupport.WAIT);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("invite popup: " + TestSupport.texts(popup.getWindow().getDecorView()));

        sdk.showPopup("tnc", 0);
        // Waits for a dialog other than the invite popup, so the terms popup is read and not the
        // earlier one.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != popup, TestSupport.WAIT);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("showPopup tnc: " + TestSupport.texts(terms.getWindow().getDecorView()));

        sdk.closeButtonListener(() -> System.out.println("closeButtonListener: closed"));
        sdk.inline_btn(0);
        Activity campaign = TestSupport.next(screen);
        TestSupport.idleUntil(() -> TestSupport.texts(campaign).contains("Done"), TestSupport.WAIT);
        System.out.println(campaign.getClass().getSimpleName() + ": " + TestSupport.texts(campaign));
        click(campaign.getWindow().getDecorView(), "Done");
        for (com.pelsavio.stubs.ReferralServer.Member m : StubServers.start().referral.members()) {
            System.out.println("member " + m.code + " " + m.fname + ": invites " + m.invites + ", clicks " + m.clicks);
        }
    }

    /**
     * Clicks the first TextView whose text matches exactly, the view itself and not an ancestor;
     * false when none matches or the click returns false.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
