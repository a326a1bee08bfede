package app.webview.listeners;

import android.view.View;
import android.webkit.WebView;

/**
 * Recarrega a página atual do WebView do holder.
 *
 * Usa o campo {@link PlaceholderHelper#webView} para identificar o componente a ser recarregado.
 */
public final class ReloadClickListener implements View.OnClickListener {

	public final PlaceholderHelper holder;

	public ReloadClickListener(PlaceholderHelper holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// The WebView is read at click time. If it is still null the click is ignored.
		WebView webView = holder.webView;
		if (webView != null) {
			webView.reload();
		}
	}
}
