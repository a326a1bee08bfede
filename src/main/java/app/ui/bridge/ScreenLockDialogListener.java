package app.ui.bridge;

import android.content.DialogInterface;

import m.a.a.a.h.analytics.AnalyticsLogger;

/**
 * Only records "cancel". It changes no setting and sends no selection to the bridge's listener.
 */
public final class ScreenLockDialogListener implements DialogInterface.OnClickListener {
    public final ActivityBridge bridge;

    public ScreenLockDialogListener(ActivityBridge activityBridge) {
        this.bridge = activityBridge;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        AnalyticsLogger.logScreenLock(this.bridge.context, "cancel");
    }
}
