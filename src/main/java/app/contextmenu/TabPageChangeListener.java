/*
 * Tracks the selected tab of the main pager. The position goes into the application at once, but
 * it is persisted through AppStorage only after a one second pause. Each selection cancels the
 * save still waiting on the activity's delay handler and posts a new one, so swiping quickly
 * across three tabs writes only the last. The activity holds the pending runnable so that the next
 * selection can find and cancel it.
 */
package app.contextmenu;

import androidx.viewpager.widget.ViewPager;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import m.a.a.a.g.typetoken.AppStorage;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainTabbedActivity activity;
    public final MainTabbedActivity tabsActivity;

    public TabPageChangeListener(MainTabbedActivity activity, MainTabbedActivity tabsActivity) {
        this.activity = activity;
        this.tabsActivity = tabsActivity;
    }

    @Override
    public void onPageSelected(final int position) {
        this.activity.getMyApplication().setCurrentTab(position);
        MainTabbedActivity activity = this.activity;
        activity.getDelayHandler().removeCallbacks(activity.getPendingTabSave());
        // store the selected tab once the user stays on it for a second
        this.activity.setPendingTabSave(new Runnable() {
            @Override
            public final void run() {
                // The position is written again just before saving, so the persisted value is this
                // selection even if the current tab was changed elsewhere in between.
                TabPageChangeListener.this.activity.getMyApplication().setCurrentTab(position);
                // tabsActivity serves as the storage context, and the saved value is read back
                // from the application.
                AppStorage.saveCurrentTab(TabPageChangeListener.this.tabsActivity, TabPageChangeListener.this.activity.getMyApplication().getCurrentTab());
            }
        });
        MainTabbedActivity activity2 = this.activity;
        activity2.getDelayHandler().postDelayed(activity2.getPendingTabSave(), 1000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
