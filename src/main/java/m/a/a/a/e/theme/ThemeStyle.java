/*
 * Applies a theme's grey background color to a view group and, when an activity is given, to its
 * status bar too; the int theme code picks the color resource, which ArrayUtils.getColor resolves.
 */
package m.a.a.a.e.theme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import br.com.meldedex.allinone.mail.R;

import br.com.meldedex.allinone.util.common.ArrayUtils;

public final class ThemeStyle {

    public final int theme;
    
    public ThemeStyle(int themeStyle) { this.theme = themeStyle; }

    public final void applyTo(Context context, Activity activity, ViewGroup viewGroup) {
        viewGroup.setBackgroundColor(ArrayUtils.getColor(context, getBackgroundColorRes()));
        // A null activity skips the status bar, so the view can be colored without a window.
        if (activity != null) {
            applyStatusBarColor(activity, getBackgroundColorRes());
        }
    }
    
    public final void applyStatusBarColor(Activity activity, int backgroundColor) {
        // Status bar coloring needs API 21; on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drop the translucent status bar and let the window draw the status bar background.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag lets the window draw the system bar backgrounds;
            // without it setStatusBarColor has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = activity.getWindow();
            window.setStatusBarColor(ArrayUtils.getColor(activity, backgroundColor));
        }
    }
    
    public final int getBackgroundColorRes() {
        int style = this.theme;
        // Theme 0 gives light grey, 2 gives dark grey, and any other value, such as 1 or 3, gives
        // medium grey.
        return style != 0 ? (style == 1 || style != 2) ? R.color.grey_background_medium : R.color.grey_background_dark : R.color.grey_background_light;
    }

}
