/*
 * Handles the buttons of a popup dialog held by a MainChromeClient, chosen by kind. Kind 0 closes
 * the popup. Kind 1 first opens the popup WebView's current URL through a VIEW intent and then
 * closes it the same way. Closing destroys popupView and dismisses dialog, skipping either one
 * when it is null.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.webview.chrome.MainChromeClient;

public final class ChooserClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Must be a MainChromeClient; its popupView, dialog and context fields are read on each click,
     * not captured at construction.
     */
    public final Object target;
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (kind) {
            case 0: {
                final WebView popupView = ((MainChromeClient) target).popupView;
                if (popupView != null) {
                    popupView.destroy();
                }
                final AlertDialog dialog = ((MainChromeClient) target).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    break;
                }
                break;
            }
            case 1: {
                // Open the popup's current page outside the app, then close the popup.
                final WebView popup = ((MainChromeClient) target).popupView;
                final Uri uri = Uri.parse(popup.getUrl());
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                final Context context = ((MainChromeClient) target).context;
                // startActivity runs only when some activity resolves the intent, so a URL that
                // nothing can handle just closes the popup.
                if (intent.resolveActivity((context != null) ? context.getPackageManager() : null) != null) {
                    ((MainChromeClient) target).context.startActivity(intent);
                }
                final WebView popupView = ((MainChromeClient) target).popupView;
                if (popupView != null) {
                    popupView.destroy();
                }
                final AlertDialog dialog = ((MainChromeClient) target).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    break;
                }
                break;
            }
            default:
                // throw null raises a NullPointerException for any kind other than 0 or 1.
                throw null;
        }
    }
    public ChooserClickListener(int kind, Object target) {
        this.kind = kind; this.target = target;
    }
}
