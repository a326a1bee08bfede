/*
 * Reloads the activity's WebView on a swipe to refresh; a null WebView makes the swipe do nothing.
 */
package app.webview.listeners;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.meldedex.allinone.view.webview.WebViewActivity;

/**
 * Swipe-to-refresh — recarrega o WebView da {@link WebViewActivity}.
 */
public final class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final WebViewActivity activity;

	public WebViewRefreshListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		// The WebView is read from the activity on every refresh, so the one the activity holds at
		// that moment is used.
		WebView webView = activity.webView;
		if (webView != null) {
			webView.reload();
		}
	}
}
