package app.ui.all;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

/**
 * Fills one group row of the All tab: group 0 asks for the "most used" apps, group 1 for the
 * "recent" ones; the result comes back through the activity's onMostUsedAppsLoaded / onRecentAppsLoaded.
 */
public final class UpdateGroupRunnable implements Runnable {

    public final int group;
    public final AllFragment fragment;

    public UpdateGroupRunnable(int group, AllFragment fragment) {
        this.group = group;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Posted with a delay, so the fragment may have left its activity in the meantime.
        if (!fragment.isAdded()) {
            return;
        }
        // getMainActivity is reached only after the isAdded check, while the fragment is still
        // attached.
        MainTabbedActivity activity = fragment.getMainActivity();
        // Every group other than 0, not only 1, falls through to the recent apps.
        if (group == 0) {
            activity.loadMostUsedApps();
        } else {
            activity.loadRecentApps();
        }
    }
}
