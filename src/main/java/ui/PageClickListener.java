/*
 * One listener class serves the welcome screen's next and skip buttons, chosen by action.
 */
package ui;

import android.view.View;

import in.pribetra.notes.WelcomeActivity;

/**
 * 0 goes to the next slide, or to MainActivity from the last; 1 skips to MainActivity.
 */
public final class PageClickListener implements View.OnClickListener {
    public final WelcomeActivity owner;
    public final int action;

    public PageClickListener(WelcomeActivity owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                int next = owner.slidePager.getCurrentItem() + 1;
                // With three slides, a click on slide 2 gives next = 3, which is not below 3, so
                // MainActivity opens instead of a further slide.
                if (next < owner.slideLayouts.length) {
                    owner.slidePager.setCurrentItem(next);
                } else {
                    owner.openMainActivity();
                }
            }
            // Any action other than 0 acts as skip.
            default -> owner.openMainActivity();
        }
    }
}
