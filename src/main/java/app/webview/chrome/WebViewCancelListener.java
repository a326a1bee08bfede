package app.webview.chrome;

import android.content.DialogInterface;

public final class WebViewCancelListener implements DialogInterface.OnCancelListener {

    public final MainChromeClient dialogHost;

    /**
     * A cancel also destroys the popup WebView, covering back-press and outside-touch dismissal.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // WebView is destroyed after a cancel event.
        // We check that webView isn't null to avoid a NullPointerException.
        if (dialogHost.popupView != null) {
            dialogHost.popupView.destroy();
        }
    }

    public WebViewCancelListener(MainChromeClient dialogHost) {
        this.dialogHost = dialogHost;
    }

}
