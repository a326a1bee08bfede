package app.webview.chrome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import br.com.meldedex.allinone.mail.R;

import br.com.meldedex.allinone.util.common.ArrayUtils;

public final class DialogShowListener implements DialogInterface.OnShowListener  {

    public final MainChromeClient dialogHost;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = dialogHost.dialog;
        // The dialog or button may be absent, so null is allowed.
        Button negativeButton = dialog != null ? dialog.getButton(DialogInterface.BUTTON_NEGATIVE) : null;

        // Set the negative button to a red color.
        if (negativeButton != null) {

            negativeButton.setTextColor(ArrayUtils.getColor(dialogHost.context, R.color.dark_red));
        }
    }

    public DialogShowListener(MainChromeClient dialogHost) {
        this.dialogHost = dialogHost;
    }

}
