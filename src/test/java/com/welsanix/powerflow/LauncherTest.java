/*
 * Drives the launcher through a simulated phone and checks what appears around the game. It covers
 * the loading screen giving way to the main menu, ad consent starting AdMob and the banner, the
 * privacy-options button and the native dialogs and intents. Phone.launch builds the activity and
 * draws one frame. Phone.frames then advances the UI looper and draws one frame per 60th of a
 * second, and Phone collects each dialog and intent into its shown list.
 */
package com.welsanix.powerflow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.welsanix.nebengine.ads.admob.AdmobInitializer;
import com.welsanix.nebengine.ads.admob.consent.RevokeButtonView;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.menu.LoadingState;
import com.welsanix.powerflow.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstRunShowsTheLoadingScreenThenTheMainMenu() {
        Phone phone = Phone.launch();
        assertTrue(phone.state() instanceof LoadingState);
        // Only the first seven characters, the length of "Loading", are compared, so anything the
        // label adds after the word does not break the check.
        assertEquals("Loading", phone.nativeView(TextView.class).getText().toString().substring(0, 7));
        // The splash's own "Loading" label is drawn.
        assertTrue(((SpriteBatch) ((Stage) Player.field(phone.state(), "stage")).getBatch()).totalRenderCalls > 0);
        // 200 frames are about 3.3 seconds of game time at 60 frames a second, which is long
        // enough here for loading to finish.
        phone.frames(200);
        assertTrue(phone.state() instanceof MainMenuState);
        // nativeView matches the exact class, so the banner and the ad settings button do not
        // count; only a plain TextView, such as the loading text, would.
        assertNull(phone.nativeView(TextView.class));
    }

    @Test
    public void consentStartsAdmobAndTheBannerLoadsOnceALevelIsSolved() throws Exception {
        // The progress is recorded through the first launch's game, so that the launcher built
        // next starts with a level solved, which the banner depends on.
        Phone first = Phone.launch();
        first.game.getProgressManager().markLevelAsSolved(LevelPack.getLevelPacks()[0], 1, 10);

        ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Reflection reaches the private adsProvider of the launcher and then the admobInitializer
        // inside it, whose type is read from the field itself.
        Field adsProvider = AndroidLauncher.class.getDeclaredField("adsProvider");
        adsProvider.setAccessible(true);
        Field initializer = adsProvider.getType().getDeclaredField("admobInitializer");
        initializer.setAccessible(true);
        AdmobInitializer admobInitializer = (AdmobInitializer) initializer.get(adsProvider.get(launcher.get()));
        // The constructor is used instead of launch, so no frame has been drawn yet when the
        // banner view is looked up.
        Phone phone = new Phone(launcher);
        AdView banner = phone.nativeView(AdView.class);
        // The consent form has not been answered yet: nothing is requested.
        phone.frames(30);
        assertFalse(admobInitializer.initialized);

        phone.frames(200);
        assertTrue(admobInitializer.initialized);
        assertEquals("Ad", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The game ends above the banner.
        assertEquals(Phone.HEIGHT - banner.getHeight(), phone.activity.getGraphics().getHeight());
    }

    @Test
    public void adSettingsButtonShowsOnTheMainMenuAndOpensThePrivacyOptions() {
        Phone phone = Phone.launch();
        // The button is fetched before the menu appears; the same view object is checked later for
        // its visibility.
        RevokeButtonView button = phone.nativeView(RevokeButtonView.class);
        phone.frames(200);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        phone.frames(1);
        assertTrue(phone.lastShown().startsWith("dialog: Privacy options"));
        phone.press("Consent");

        // The point is in the game's 480 x 800 space with y up; Player.play taps the same spot for
        // the Play button, which leaves the main menu, so the button hides.
        phone.tapAt(240, 555);
        phone.frames(1);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void adSettingsButtonStaysHiddenWhenPrivacyOptionsAreNotRequired() {
        // The flag is static and shared by every later test, so it is put back in the finally
        // block even if an assertion fails.
        UserMessagingPlatform.privacyOptionsRequired = false;
        try {
            Phone phone = Phone.launch();
            phone.frames(200);
            assertEquals(View.GONE, phone.nativeView(RevokeButtonView.class).getVisibility());
        } finally {
            UserMessagingPlatform.privacyOptionsRequired = true;
        }
    }

    @Test
    public void dialogButtonsReachTheirListeners() {
        Phone phone = Phone.launch();
        NativeUi nativeUi = phone.game.getNativeUi();
        List<String> clicked = new ArrayList<>();
        for (String button : new String[]{"Sure!", "No", "Ask me later"}) {
            nativeUi.showQuestionBox("Hello!", "Rate?", "Sure!", "No", "Ask me later",
                    () -> clicked.add("Sure!"), () -> clicked.add("No"), () -> clicked.add("Ask me later"));
            phone.frames(1);
            assertEquals("dialog: Hello! | Rate? | [Sure!] [No] [Ask me later]", phone.lastShown());
            phone.press(button);
            // After each press, the newest entry must be the label of the button just pressed.
            assertEquals(button, clicked.get(clicked.size() - 1));
        }

        // With no third label, only two buttons are shown, and No has no listener, so pressing it
        // leaves the list at three entries.
        nativeUi.showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null, () -> clicked.add("Yes"), null, null);
        phone.frames(1);
        assertEquals("dialog: Quit | You sure you want to quit? | [Yes] [No]", phone.lastShown());
        phone.press("No");
        assertEquals(3, clicked.size());

        nativeUi.showAlertBox("", "Share it", "Ok");
        phone.frames(1);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert is clicked through its positive button directly rather than through
        // Phone.press.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.frames(1);
        assertFalse(alert.isShowing());
    }

    @Test
    public void linksOpenTheirIntents() {
        Phone phone = Phone.launch();
        NativeUi nativeUi = phone.game.getNativeUi();
        nativeUi.openGooglePlay("com.welsanix.mathpieces", "powerline");
        nativeUi.email("Power Line");
        phone.frames(1);
        // The referrer's "=" is percent-encoded as %3D inside the market link.
        assertTrue(phone.shown.contains("intent: android.intent.action.VIEW market://details?id=com.welsanix.mathpieces&referrer=utm_source%3Dpowerline"));
        assertTrue(phone.shown.contains("intent: android.intent.action.SENDTO mailto:contact@studio.example android.intent.extra.SUBJECT=Power Line"));
        // In the test environment only the app's own package counts as installed.
        assertFalse(nativeUi.isPackageInstalled("com.welsanix.mathpieces"));
        assertTrue(nativeUi.isPackageInstalled(phone.activity.getPackageName()));
    }
}
