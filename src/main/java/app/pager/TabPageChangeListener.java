package app.pager;

import androidx.viewpager.widget.ViewPager;

import evdalio.activities.MainActivity;

/**
 * Keeps MainActivity's current tab in step with the pager and rebuilds the options menu, whose
 * layers item shows only while the map page is current.
 */
public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainActivity activity;

    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentTab = position;
        activity.invalidateOptionsMenu();
    }
}
