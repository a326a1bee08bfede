/*
 * Handles a WebView download request by passing its URL to another app through a VIEW intent,
 * started from the web view's activity.
 */
package app.webview.chrome;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import br.com.meldedex.allinone.view.customView.webview.MyWebView;

import br.com.meldedex.allinone.util.common.ArrayUtils;

public final class WebViewDownloadListener implements DownloadListener {
    public final MyWebView webView;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MyWebView view = this.webView;
        // Only the URL is used; user agent, content disposition, MIME type and length are ignored,
        // and if no app can open the URL nothing happens.
        if (ArrayUtils.canOpenUrl(view.activity, url)) {
            Intent  intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            view.activity.startActivity(intent);
        }

    }

    public WebViewDownloadListener(MyWebView webView) {
        this.webView = webView;
    }
}
