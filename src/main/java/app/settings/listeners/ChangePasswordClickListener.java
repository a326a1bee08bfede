/*
 * Opens the password screen in its change-password mode and then closes the dialog held in the
 * shared reference.
 */
package app.settings.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

import kotlin.jvm.internal.Ref;

/**
 * Navega até a tela {@link ScreenLockPasswordActivity} no modo {@code CHANGE_PASSWORD}
 * e fecha o dialog atualmente visível.
 *
 */
public final class ChangePasswordClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    /**
     * The element is read only at click time, so the reference can be filled after this listener
     * is built; a null element skips the dismiss.
     */
    public final Ref.ObjectRef dialogRef;

    public ChangePasswordClickListener(SettingsActivity activity, Ref.ObjectRef dialogRef) {
        this.activity = activity;
        this.dialogRef = dialogRef;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity context = this.activity;
        ScreenLockPasswordActivity.State state = ScreenLockPasswordActivity.State.CHANGE_PASSWORD;
        Intent intent = new Intent(context, ScreenLockPasswordActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
        // The cast expects the element to be a Dialog or null.
        Dialog dialog = (Dialog) dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
