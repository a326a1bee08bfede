/*
 * Reports theme option 0 to the host's listener on the UI thread, then closes the dialog in the
 * shared reference.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.view.View;

import m.a.a.a.e.theme.ThemeStyle;

import kotlin.jvm.internal.Ref;

/**
 * Envia {@code ThemeStyle(0)} ao listener na thread de UI e fecha o dialog.
 *
 */
public final class FirstOptionClickListener implements View.OnClickListener {
    public final ActivityHolder host;
    public final Ref.ObjectRef dialogRef;

    public FirstOptionClickListener(ActivityHolder host, Ref.ObjectRef dialogRef) {
        this.host = host;
        this.dialogRef = dialogRef;
    }

    @Override
    public void onClick(View view) {
        // If the click already runs on the UI thread, runOnUiThread runs the callback at once,
        // before the dismiss below.
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                host.listener.onThemeSelected(new ThemeStyle(0));
            }
        });
        Dialog dialog = (Dialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
