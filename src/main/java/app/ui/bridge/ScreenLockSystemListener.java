/*
 * Handles the "system" choice of the screen-lock dialog: it logs "system", delivers new Count(1)
 * to the bridge listener's onScreenLockSelected through runOnUiThread, and dismisses the dialog
 * kept in the shared ObjectRef.
 */
package app.ui.bridge;

import android.app.Dialog;
import android.view.View;

import m.a.a.a.e.count.Count;

import m.a.a.a.h.analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class ScreenLockSystemListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final ActivityBridge bridge;

    public ScreenLockSystemListener(ActivityBridge activityBridge, Ref.ObjectRef dialogHolder) {
        this.bridge = activityBridge;
        this.dialogRef = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AnalyticsLogger.logScreenLock(this.bridge.context, "system");
        this.bridge.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The choice listeners differ only in this value and the logged string: "none"
                // sends 0, "system" 1 and "define_password" 2.
                ScreenLockSystemListener.this.bridge.listener.onScreenLockSelected(new Count(1));
            }
        });
        Dialog dialog = (Dialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
