package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingSettingsTest extends TestSupport {

    private static void assertStarted(Activity from, String className) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(className, started.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static boolean firstLaunch(Activity activity) {
        return activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("IsFirstTimeLaunch", true);
    }

    @Test
    public void onboarding() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(3, welcome.slidePager.getAdapter().getCount());
        assertEquals(0, welcome.slidePager.getCurrentItem());
        welcome.nextButton.performClick();
        welcome.nextButton.performClick();
        assertEquals(2, welcome.slidePager.getCurrentItem());
        assertEquals("Start", welcome.nextButton.getText().toString());
        assertEquals(View.GONE, welcome.skipButton.getVisibility());
        assertTrue(firstLaunch(welcome));
        welcome.nextButton.performClick();
        assertFalse(firstLaunch(welcome));
        assertStarted(welcome, MainActivity.class.getName());

        assertStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), MainActivity.class.getName());

        welcome.getSharedPreferences(welcome.getPackageName(), 0).edit().clear().commit();
        WelcomeActivity skipped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        skipped.skipButton.performClick();
        assertFalse(firstLaunch(skipped));
        assertStarted(skipped, MainActivity.class.getName());
    }

    @Test
    public void themeSwitch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        int[][] expected = {{1, R.drawable.icon_night}, {2, R.drawable.day_icon}, {1, R.drawable.icon_night}};
        for (int i = 0; i < expected.length; i++) {
            MainActivity main = controller.get();
            SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), 0);
            assertEquals(i % 2 == 1, prefs.getBoolean("night_mode", false));
            assertEquals(expected[i][0], AppCompatDelegate.getDefaultNightMode());
            assertEquals(expected[i][1], shadowOf(main.modeIcon.getDrawable()).getCreatedFromResId());
            main.modeIcon.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void settingsEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shareIcon).performClick();
        ShadowLooper.idleMainLooper();
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SettingsDialog")).getView();
        assertEquals("1.0", ((TextView) sheet.findViewById(R.id.versionNumber)).getText().toString());

        sheet.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        sheet.findViewById(R.id.rateApp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        for (int id : new int[]{R.id.moreApps, R.id.privacyPolicy}) {
            sheet.findViewById(id).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().startsWith("https://"));
        }
    }
}
