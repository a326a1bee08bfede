/*
 * Dialog button handler that opens the system location source settings screen through the context
 * held by the owning MainChromeClient; which button was clicked is ignored.
 */
package app.webview.chrome;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

    public final MainChromeClient dialogHost;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogHost.context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    public LocationSettingsClickListener(MainChromeClient dialogHost) {
        this.dialogHost = dialogHost;
    }

}
