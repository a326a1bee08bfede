package app.webview.listeners;

import android.app.Activity;
import android.view.View;

import br.com.meldedex.allinone.view.customView.webview.MyWebView;

/**
 * Holds what the web view screen's placeholder needs: the screen, its WebView (reloaded by
 * {@link ReloadClickListener} and {@link ReloadRefreshListener}), the parent layout, the
 * placeholder view and the views hidden while the placeholder shows.
 */
public final class PlaceholderHelper {

	public final Activity activity;
	/**
	 * Only the activity is set by the constructor; these fields stay null until the owner assigns
	 * them.
	 */
	public MyWebView webView;
	public View parentLayout;
	public View placeholderView;
	public View[] viewsToHide;

	public PlaceholderHelper(Activity activity) {
		this.activity = activity;
	}
}
