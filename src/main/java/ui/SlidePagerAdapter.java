/*
 * Feeds WelcomeActivity's pager one inflated view per entry in slideLayouts, adding and removing
 * the views in the pager's container itself.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import in.pribetra.notes.WelcomeActivity;

/**
 * One page per layout in WelcomeActivity.slideLayouts.
 */
public final class SlidePagerAdapter extends PagerAdapter {
    public final WelcomeActivity owner;

    public SlidePagerAdapter(WelcomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.slideLayouts.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false and the view is added explicitly, because PagerAdapter requires
        // instantiateItem to add its page to the container.
        View slide = LayoutInflater.from(owner).inflate(owner.slideLayouts[position], container, false);
        container.addView(slide);
        return slide;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
