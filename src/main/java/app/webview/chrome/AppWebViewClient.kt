/*
 * Routes a WebView's page events to a PageEventListener and keeps some links from loading inside
 * the WebView. Page start and finish are forwarded with the view cast to MyWebView. Errors are
 * forwarded only when rewriteUrl finds nothing to change in the failing URL, and the request-based
 * overload reports only main-frame failures through the older error callback. Both URL-loading
 * callbacks go through handleSpecialUrl, which launches mailto: and tel: links as ACTION_VIEW
 * intents and stops several app schemes. A resource whose URL rewriteUrl changes makes the view
 * load the rewritten address instead.
 */
package app.webview.chrome

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import br.com.meldedex.allinone.view.customView.webview.MyWebView

class AppWebViewClient(val context: Context, val listener: PageEventListener)
    : WebViewClient() {
    /**
     * The cast happens at construction, so a context that isn't an Activity throws immediately.
     */
    var activity: Activity = context as Activity

    enum class WebErrorType(val message: String) {
        INTERNET_DISCONECTED("net::ERR_INTERNET_DISCONNECTED"),
        NAME_NOT_RESOLVED("net::ERR_NAME_NOT_RESOLVED"),
        UNKNOWN_URL_SCHEME("net::ERR_UNKNOWN_URL_SCHEME")
    }

    // Replaces every ".xn--com-9o0a/" in the url with ".com/"; null when there is nothing to replace
    fun rewriteUrl(url: String?): String? {
        return when {
            // A null or blank URL gives null, the same result as nothing to rewrite, so callers
            // need a single null check.
            url.isNullOrBlank() -> null
            url.contains(".xn--com-9o0a/") -> {
                // Each marker gives way to ".com/", so "a.xn--com-9o0a/b" becomes "a.com/b".
                url.split(".xn--com-9o0a/").joinToString(".com/")
            }
            else -> null
        }
    }

    // Opens mailto: and tel: links outside the WebView; true for every scheme the WebView must not load itself
    fun handleSpecialUrl(url: String?): Boolean {
        return when {
            // A null or blank URL is left to the WebView's default handling.
            url.isNullOrBlank() -> false
            url.startsWith("mailto:") || url.startsWith("tel:") -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The intent starts only if some app resolves it, but the link counts as handled
                // either way, so the WebView never loads it itself.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                true
            }
            // These schemes are consumed without launching anything, so the WebView neither loads
            // them nor opens another app.
            url.startsWith("intent://")
                    || url.startsWith("market://")
                    || url.startsWith("reddit://")
                    || url.startsWith("pinterest://")
                    || url.startsWith("medium://") -> true
            else -> {
                false
            }
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        // When the resource URL changes, loadUrl navigates the view to the rewritten address, and
        // the default handling is skipped.
        val rewrittenUrl = rewriteUrl(url)
        if (rewrittenUrl != null) {
            view?.loadUrl(rewrittenUrl)
        } else {
            super.onLoadResource(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The cast throws if this client is attached to a WebView that isn't a MyWebView.
        listener.onPageFinished(view as MyWebView)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted(view as MyWebView)
    }

    override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
    ) {
        // A failure on a URL that rewriteUrl would change is kept from the listener; only other
        // URLs are reported.
        if (rewriteUrl(failingUrl) == null) {
            listener.onReceivedError(view as MyWebView, errorCode, description)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
    ) {
        // Only the page's own failure is reported; a failed image or script leaves the page be.
        if (!request.isForMainFrame) return
        // Delegating to the older overload means both API paths share the rewrite check and the
        // listener call.
        onReceivedError(
                view,
                error.errorCode,
                error.description.toString(),
                request.url.toString()
        )
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceResponse?
    ) {
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        error?.certificate
        error?.url
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.isForMainFrame
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request?.isRedirect
        }
        request?.method
        request?.requestHeaders
        request?.url

        // With a null request the string passed here is "null", which matches no scheme and falls
        // through to the default handling.
        if (handleSpecialUrl(request?.url.toString())) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Older API path, making the same decision as the request-based overload.
        return if (handleSpecialUrl(url)) {
            true
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Receives page start, page finish and error events, always with the view typed as MyWebView.
     */
    interface PageEventListener {
        fun onPageFinished(view: MyWebView)
        fun onPageStarted(view: MyWebView)
        fun onReceivedError(view: MyWebView, errorCode: Int, description: String)
    }
}
