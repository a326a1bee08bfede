package app.settings.listeners;

import android.content.DialogInterface;

import app.ui.dialog.DialogBuilder;
import app.ui.dialog.DialogBuilder.LetterCase;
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
        // Only the title, message and OK button are given; every other argument is buildDialog's
        // default.
        DialogBuilder.INSTANCE.buildDialog(activity, false, activity.getString(R.string.settings_title), LetterCase.NONE, R.color.text_color, activity.getString(R.string.settings_restore_default_done), LetterCase.NONE, R.color.text_color, activity.getString(R.string.ok), LetterCase.NONE, R.color.colorPrimary, null, null, LetterCase.NONE, R.color.colorPrimary, null, null, LetterCase.NONE, R.color.colorPrimary, null, null).show();
    }
}
