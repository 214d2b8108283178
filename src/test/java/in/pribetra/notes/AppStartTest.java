/*
 * Follows a first start. The package's launch intent must resolve to the welcome screen, which
 * opens on the first of three slides. The test skips onboarding and starts the main screen from
 * the intent that the skip fired. The main screen must show its create, settings and mode
 * controls, and once it settles, the empty layout in place of the list.
 */
package in.pribetra.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void launcherShowsOnboardingThenEmptyNotesList() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, launch).get();
        assertEquals(0, welcome.slidePager.getCurrentItem());
        assertEquals(3, welcome.slidePager.getAdapter().getCount());
        assertEquals(View.VISIBLE, welcome.skipButton.getVisibility());

        welcome.skipButton.performClick();
        // Robolectric only records started intents, so the next activity is started by hand from
        // that recorded intent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next).get();
        assertTrue(main.findViewById(R.id.scriptButton).isShown());
        assertTrue(main.findViewById(R.id.shareIcon).isShown());
        assertTrue(main.modeIcon.isShown());
        // Polled through await because the swap between the empty layout and the list is not
        // asserted as settled when setup returns.
        await(() -> main.emptyLayout.getVisibility() == View.VISIBLE && main.notesList.getVisibility() == View.GONE);
    }
}
