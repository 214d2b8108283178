/*
 * Keeps the welcome buttons in step with the selected slide of WelcomeActivity's pager.
 */
package ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import in.pribetra.notes.WelcomeActivity;

/**
 * On the last slide the next button reads "Start" and skip hides; earlier slides restore both.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final WelcomeActivity owner;

    public PageChangeListener(WelcomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        // With three slideLayouts, only position 2 is last. Both branches set state, so swiping
        // back restores Next and skip.
        boolean last = position == owner.slideLayouts.length - 1;
        owner.nextButton.setText(last ? "Start" : "Next");
        owner.skipButton.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    /**
     * Required by the interface; scroll progress and state are not used.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
