/*
 * Reloads the holder's WebView on a swipe to refresh; when the holder has no WebView the swipe
 * does nothing.
 */
package app.webview.listeners;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh — recarga do WebView do componente
 * {@link PlaceholderHelper}.
 *
 */
public final class ReloadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PlaceholderHelper holder;

    public ReloadRefreshListener(PlaceholderHelper holder) {
        this.holder = holder;
    }

    @Override
    public final void onRefresh() {
        // The WebView is read from the holder on each refresh, so one assigned later is picked up.
        WebView webView = holder.webView;
        if (webView != null) {
            webView.reload();
        }
    }
}
