/*
 * Reacts to soft keyboard visibility on the main tabbed activity. The banner is hidden while the
 * keyboard shows. When the keyboard hides, the banner is shown again only if the screen is in
 * portrait. The orientation is read from the current resources at each change, so a rotation made
 * while the keyboard was open is taken into account.
 */
package app.contextmenu;

import android.content.res.Configuration;
import android.content.res.Resources;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.jvm.internal.Intrinsics;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public final class OrientationListener implements KeyboardVisibilityEventListener {

    public final MainTabbedActivity activity;

    public OrientationListener(MainTabbedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // A visible keyboard hides the banner whatever the orientation, and the method returns
        // here.
        if (visible) {
            MainTabbedActivity.hideBannerAction(this.activity);
            return;
        }
        MainTabbedActivity current = this.activity;
        Intrinsics.checkNotNullParameter(current, "$this$getCurrentOrientation");
        Resources resources = current.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "this.resources");
        // the banner only comes back in portrait orientation
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            MainTabbedActivity.showBanner(this.activity);
        }
    }
}
