/*
 * Handles the "none" choice of the screen-lock dialog: it logs "none", hands new Count(0) to the
 * bridge listener's onScreenLockSelected on the UI thread, then dismisses the dialog held in the
 * shared ObjectRef.
 */
package app.ui.bridge;

import android.app.Dialog;
import android.view.View;

import m.a.a.a.e.count.Count;

import m.a.a.a.h.analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class ScreenLockNoneListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final ActivityBridge bridge;

    public ScreenLockNoneListener(ActivityBridge activityBridge, Ref.ObjectRef dialogHolder) {
        this.bridge = activityBridge;
        this.dialogRef = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AnalyticsLogger.logScreenLock(this.bridge.context, "none");
        this.bridge.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ScreenLockNoneListener.this.bridge.listener.onScreenLockSelected(new Count(0));
            }
        });
        // Clicks arrive on the UI thread, where runOnUiThread runs the callback at once, so the
        // selection is delivered before this dismissal.
        Dialog dialog = (Dialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
