/*
 * Scrolls the password screen's parent ScrollView to its bottom with fullScroll(FOCUS_DOWN); as a
 * Runnable it can be posted, so the scroll runs after a layout pass.
 */
package app.ui.bridge;

import android.view.View;
import android.widget.ScrollView;

import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;

import br.com.meldedex.allinone.mail.R;

public final class ScrollDownRunnable implements Runnable {
    public final ScreenLockPasswordActivity activity;

    public ScrollDownRunnable(ScreenLockPasswordActivity screenLockPasswordActivity) {
        this.activity = screenLockPasswordActivity;
    }

    @Override
    public final void run() {
        ((ScrollView) this.activity.findViewById(R.id.scrollview_screen_lock_password_parent)).fullScroll(View.FOCUS_DOWN);
    }
}
