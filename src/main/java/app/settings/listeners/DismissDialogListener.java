/*
 * Closes the dialog held in a shared reference and does nothing else.
 */
package app.settings.listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

/**
 * Fecha o dialog referenciado sem executar nenhuma ação adicional.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public DismissDialogListener(Ref.ObjectRef dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The element is read at click time, so it may be set after construction; while it is null
        // the click does nothing.
        Dialog dialog = (Dialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
