/*
 * Handles the "define_password" choice: it logs it, passes new Count(2) to the bridge listener's
 * onScreenLockSelected on the UI thread and dismisses the dialog in the shared ObjectRef. Count(2)
 * is also the value PasswordTextWatcher stores once a new code is confirmed.
 */
package app.ui.bridge;

import android.app.Dialog;
import android.view.View;

import m.a.a.a.e.count.Count;

import m.a.a.a.h.analytics.AnalyticsLogger;

import kotlin.jvm.internal.Ref;

public final class ScreenLockPasswordListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final ActivityBridge bridge;

    public ScreenLockPasswordListener(ActivityBridge activityBridge, Ref.ObjectRef dialogHolder) {
        this.bridge = activityBridge;
        this.dialogRef = dialogHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AnalyticsLogger.logScreenLock(this.bridge.context, "define_password");
        this.bridge.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ScreenLockPasswordListener.this.bridge.listener.onScreenLockSelected(new Count(2));
            }
        });
        // The ref may still be empty if no dialog was stored in it; then nothing is dismissed.
        Dialog dialog = (Dialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
