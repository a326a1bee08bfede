package app.settings.listeners;

import android.content.DialogInterface;

import app.ui.dialog.DialogBuilder;
import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

/**
 * Restaura configurações para o padrão e exibe dialog de confirmação ({@code R.string.settings_restore_default_done}).
 *
 */
public final class RestoreDefaultsClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public RestoreDefaultsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Settings are reset before the confirmation dialog is built, so it is shown only after
        // the reset finishes.
        SettingsActivity.resetSettings(activity);
        // Many arguments are left null or 0. The final integer is a bitmask passed to showDialog
        // and must match the arguments given.
        DialogBuilder.showDialog(DialogBuilder.INSTANCE, activity, false, activity.getString(R.string.settings_title), null, 0, activity.getString(R.string.settings_restore_default_done), null, 0, activity.getString(R.string.ok), null, R.color.colorPrimary, null, null, null, 0, null, null, null, 0, null, null, 2095834).show();
    }
}
