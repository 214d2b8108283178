/*
 * Covers the welcome flow, the day/night switch and the settings sheet. Onboarding is judged by
 * the first-launch flag in the activity's preferences: finishing or skipping the slides clears it,
 * opens the main screen and finishes the welcome screen. A later start with the flag cleared goes
 * straight on without any click. The settings test reads the intent each entry fires, and for
 * "More apps" it registers fake handlers so the target depends on which schemes resolve.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnboardingSettingsTest extends TestSupport {

    /**
     * The flag must read false, with true as the default when it is absent. The next started
     * intent must target MainActivity, and the welcome activity must be finishing.
     */
    private static void assertOpensMain(WelcomeActivity from) {
        assertFalse(((SharedPreferences) from.prefsHelper.value).getBoolean("IsFirstTimeLaunch", true));
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void onboarding() {
        WelcomeActivity welcome = start(WelcomeActivity.class, null).get();
        assertEquals(3, welcome.slidePager.getAdapter().getCount());
        assertEquals(0, welcome.slidePager.getCurrentItem());
        // Two Next clicks reach the last slide, index 2 of 3. There Next reads Start and Skip is
        // hidden, and the activity stays open until Start is clicked.
        welcome.nextButton.performClick();
        welcome.nextButton.performClick();
        assertEquals(2, welcome.slidePager.getCurrentItem());
        assertEquals("Start", welcome.nextButton.getText().toString());
        assertEquals(View.GONE, welcome.skipButton.getVisibility());
        assertFalse(welcome.isFinishing());
        welcome.nextButton.performClick();
        assertOpensMain(welcome);

        // With the flag already false, a freshly started welcome screen redirects without any
        // click.
        assertOpensMain(start(WelcomeActivity.class, null).get());

        ((SharedPreferences) welcome.prefsHelper.value).edit().clear().commit();
        // After the preferences are cleared, the flag defaults to true again, so this welcome
        // screen stays open and offers Skip.
        WelcomeActivity skipped = start(WelcomeActivity.class, null).get();
        assertFalse(skipped.isFinishing());
        skipped.skipButton.performClick();
        assertOpensMain(skipped);
    }

    /**
     * mode is AppCompat's default night mode, 1 for no and 2 for yes. The icon names the theme the
     * next click switches to: the night icon in day mode and the day icon in night mode.
     */
    private static void assertTheme(MainActivity main, boolean night, int mode, int icon) {
        assertEquals(night, ((SharedPreferences) main.prefsHelper.value).getBoolean("night_mode", false));
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
        assertEquals(icon, shadowOf(main.modeIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void themeSwitch() {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        assertTheme(controller.get(), false, 1, R.drawable.icon_night);
        controller.get().modeIcon.performClick();
        // Idling the main looper before checking lets any work the click posted run first.
        ShadowLooper.idleMainLooper();
        assertTheme(controller.get(), true, 2, R.drawable.day_icon);
        controller.get().modeIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertTheme(controller.get(), false, 1, R.drawable.icon_night);
    }

    @Test
    public void settingsEntries() throws Exception {
        MainActivity main = start(MainActivity.class, null).get();
        main.findViewById(R.id.shareIcon).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet is looked up by its fragment tag, and its view exists only after the looper
        // has run the show.
        View sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SettingsDialog")).getView();
        assertEquals("1.0", ((TextView) sheet.findViewById(R.id.versionNumber)).getText().toString());

        sheet.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with an id= link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        sheet.findViewById(R.id.rateApp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        sheet.findViewById(R.id.privacyPolicy).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the scheme of the privacy page is checked.
        assertTrue(page.getDataString().startsWith("https://"));

        // "More apps" opens the store page in a browser without a store app, in the store app with one.
        shadowOf(main.getApplication()).checkActivities(true);
        // With activity checking on, a start that no registered filter resolves fails. The first
        // pass registers only an https handler, so the click lands on the https page. The second
        // pass adds a market handler as well, and the same click then opens the market link.
        for (String scheme : new String[]{"https", "market"}) {
            ComponentName handler = new ComponentName("app." + scheme, "app." + scheme + ".Open");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            // Handlers are never removed, so the https handler from the first pass is still
            // registered during the second.
            shadowOf(main.getPackageManager()).addActivityIfNotPresent(handler);
            shadowOf(main.getPackageManager()).addIntentFilterForActivity(handler, filter);
            sheet.findViewById(R.id.moreApps).performClick();
            assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(scheme + "://"));
        }
    }
}
