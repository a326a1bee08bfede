/*
 * Dialog button handler that dismisses the dialog held in a shared Kotlin ObjectRef, reading it at
 * click time so the dialog can be stored after this listener is built.
 */
package app.category.filter;

import android.app.Dialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public DialogDismissClickListener(Ref.ObjectRef dialogHolder) {
        this.dialogRef = dialogHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Dialog dialog = (Dialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
