/*
 * Reports theme option 1 to the host's listener on the UI thread, then closes the dialog held in
 * the shared reference.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.view.View;

import m.a.a.a.e.theme.ThemeStyle;

import kotlin.jvm.internal.Ref;

/**
 * Envia {@code ThemeStyle(1)} ao listener na thread de UI e fecha o dialog.
 *
 */
public final class SecondOptionClickListener implements View.OnClickListener {
    public final ActivityHolder host;
    public final Ref.ObjectRef dialogRef;

    public SecondOptionClickListener(ActivityHolder host, Ref.ObjectRef dialogRef) {
        this.host = host;
        this.dialogRef = dialogRef;
    }

    @Override
    public void onClick(View view) {
        // When the click is already on the UI thread, runOnUiThread runs the callback immediately,
        // so it finishes before the dismiss.
        host.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                host.listener.onThemeSelected(new ThemeStyle(1));
            }
        });
        Dialog dialog = (Dialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
