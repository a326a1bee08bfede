package br.com.meldedex.allinone.view.customView.webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.webkit.WebView
import app.webview.chrome.AppWebViewClient

/**
 * WebView of the web view screen. It keeps the error code of the last failed load ([errorCode],
 * null while the page loaded fine), the screen's page-event listener handed to its web view client
 * ([myWebViewClientListener]) and tells [listener] whether the page scrolls up or down.
 */
class MyWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    interface ScrollListener {
        fun onScrollUp()
        fun onScrollDown()
    }

    /** The activity the view lives in (its context, unwrapped). */
    @JvmField
    val activity: Activity = findActivity(context)

    var errorCode: Int? = null

    var listener: ScrollListener? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var myWebViewClientListener: AppWebViewClient.PageEventListener

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Equal offsets, as in a horizontal-only scroll, tell the listener nothing.
        if (t > oldt) listener?.onScrollDown()
        else if (t < oldt) listener?.onScrollUp()
    }

    private companion object {
        fun findActivity(context: Context): Activity {
            var current = context
            // Unwraps ContextWrapper layers; with no Activity underneath, the cast below throws,
            // so this view must be created inside an activity.
            while (current !is Activity && current is ContextWrapper) current = current.baseContext
            return current as Activity
        }
    }
}
