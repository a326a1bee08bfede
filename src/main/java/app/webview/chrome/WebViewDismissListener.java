package app.webview.chrome;

import android.content.DialogInterface;

public final class WebViewDismissListener implements DialogInterface.OnDismissListener {

    public final MainChromeClient dialogHost;

    /**
     * Destroys the popup WebView when the dialog closes so it does not stay alive.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // WebView is destroyed after a dismiss event.
        // We check that webView isn't null to avoid a NullPointerException.
        if (dialogHost.popupView != null) {
            dialogHost.popupView.destroy();
        }
    }

    public WebViewDismissListener(MainChromeClient dialogHost) {
        this.dialogHost = dialogHost;
    }

}
