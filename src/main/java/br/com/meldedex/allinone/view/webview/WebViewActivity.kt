/*
 * Shows one Bookmark, taken from the launching intent, in a WebView built at runtime, and switches
 * between that content and a placeholder view. onCreate picks one of two wrapper layouts by the
 * bookmark's id, configures the WebView's clients and settings, adds it to layout_webview_content
 * and loads the bookmark's url behind a dialog that cannot be cancelled. Page events come back
 * through onPageStarted, onReceivedError and onPageFinished, which share the WebView's errorCode:
 * a start clears it, an error sets it, and showWebContent reveals content only while it is null.
 * File-chooser results arrive in onActivityResult and are handed to the static callbacks in the
 * companion object. Back navigation, the shortcut menu and instance state are routed to the
 * WebView or to helper objects.
 */
package br.com.meldedex.allinone.view.webview

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.util.common.ArrayUtils
import br.com.meldedex.allinone.util.isConnected
import br.com.meldedex.allinone.util.prepareActivity
import br.com.meldedex.allinone.view.customView.MySwipeRefreshLayout
import br.com.meldedex.allinone.view.customView.webview.MyWebView

import com.google.firebase.analytics.FirebaseAnalytics

import m.a.a.a.e.model.Bookmark
import m.a.a.a.h.analytics.AnalyticsLogger
import app.ui.placeholder.PlaceholderView
import m.a.a.a.h.viewholder.BaseActivity
import app.ui.dialog.PermissionHelper
import app.ui.dialog.PopupDialog
import app.ui.dialog.ShortcutHelper
import app.webview.chrome.AppWebViewClient
import app.webview.chrome.FullscreenChromeClient
import app.webview.chrome.MainChromeClient
import app.webview.chrome.WebViewDownloadListener
import app.webview.listeners.PlaceholderHelper
import app.webview.listeners.ReloadClickListener
import app.webview.listeners.ReloadRefreshListener
import app.webview.listeners.WebViewRefreshListener

class WebViewActivity : BaseActivity(), MyWebView.ScrollListener, AppWebViewClient.PageEventListener
{
    // Static slots for a pending file-chooser answer; this class only reads and clears them, and
    // onActivityResult answers whichever one is non-null.
    companion object
    {
        // Single-Uri callback, answered only on the branch for SDK versions up to KITKAT.
        @JvmField var fileCallback: ValueCallback<Uri>? = null

        // Multi-Uri callback, answered on Lollipop and above for request code 1, then reset to
        // null.
        @JvmField var fileCallbackArray: ValueCallback<Array<Uri>>? = null
        // Last resort when a picker result has neither clip data nor a data string; it is parsed
        // as a Uri and cleared, so it is used only once.
        @JvmField var mCameraPhotoPath: String? = null
    }

    // region Variables
    private var webApp: Bookmark? = null
    // Built in onCreate before the WebView exists, so its webView is assigned a second time once
    // inflation is done.
    private lateinit var placeholderHelper: PlaceholderHelper
    // onReceivedError reads currentApp from this object for the analytics event.
    private lateinit var myApplication: MyApplication
    // Holds whichever wrapper layout was inflated; the as? MySwipeRefreshLayout casts below act
    // only when it is that type.
    private var refreshContainer: View? = null
    // Stays null when no bookmark arrives, which is why each use goes through ?. or apply on a
    // nullable.
    @JvmField var webView: MyWebView? = null
    // Created on first access; the dismiss in showWebContent would create it if it had not been
    // shown.
    private val progressDialog by lazy {
        PopupDialog(this)
    }

    // Bookmark ids listed here get partial_webview_parent_layout as their wrapper; every other id
    // gets partial_my_refreshlayout.
    private val partialLayoutTypes: IntArray = intArrayOf(44, 45, 46, 47, 48, 49, 50, 53, 54)

    // These getters call findViewById on each access, so they only work after setContentView in
    // onCreate.
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val swiperefresh_placeholder get() = findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder)
    private val layout_webview_parent get() = findViewById<View>(R.id.layout_webview_parent)
    private val layout_webview_placeholder get() = findViewById<View>(R.id.layout_webview_placeholder)
    private val layout_webview_content get() = findViewById<ViewGroup>(R.id.layout_webview_content)
    // endregion

    // region Private Methods
    private fun showWebContent(webView: MyWebView)
    {
        // Runs for both a finished and a failed load, so the blocking dialog from onCreate always
        // ends at the first of either.
        progressDialog.dismiss()

        (refreshContainer as? MySwipeRefreshLayout)?.let {
            if (it.isRefreshing)
            {
                it.isRefreshing = false
            }
        }

        if (swiperefresh_placeholder.isRefreshing)
        {
            swiperefresh_placeholder.isRefreshing = false
        }

        // Content replaces the placeholder only when the last load reported no error, since
        // onPageFinished also runs after a failed load.
        if (webView.errorCode == null && isConnected(this))
        {
            layout_webview_placeholder.visibility = View.GONE
            layout_webview_content.visibility = View.VISIBLE
        }
    }
    // endregion

    // region Public Methods
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        prepareActivity(this, true)
        myApplication = applicationContext as MyApplication
        setHomeUp()
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_grey_icon_24dp)
        finishOnUp = true

        // Placeholder related
        placeholderHelper = PlaceholderHelper(this).apply {
            // At this point the activity's webView is still null; the assignment further down
            // fills it in once inflation is done.
            this.webView = this@WebViewActivity.webView
            this.parentLayout = layout_webview_parent
            this.placeholderView = layout_webview_placeholder
            this.viewsToHide = arrayOf<View>(layout_webview_content)
        }

        // Starting state is content shown and placeholder hidden; the error paths swap these
        // later.
        layout_webview_placeholder.visibility = View.GONE
        layout_webview_content.visibility = View.VISIBLE

        // Get the webapp and start loading it in the webview
        webApp = intent?.extras?.get("app") as Bookmark?

        webApp?.let {

            val parentView: View
            // Membership test on the bookmark id, e.g. id 45 gives partial_webview_parent_layout
            // with layoutWebViewParent, while id 4 gives partial_my_refreshlayout with
            // myRefreshLayout.
            val layoutId = if (ArrayUtils.contains(partialLayoutTypes, it.id))
            {
                // Inflated with no parent; the view is attached further down by addView on
                // layout_webview_content.
                parentView = layoutInflater.inflate(R.layout.partial_webview_parent_layout, null)
                R.id.layoutWebViewParent
            }
            else
            {
                parentView = layoutInflater.inflate(R.layout.partial_my_refreshlayout, null)
                R.id.myRefreshLayout
            }
            refreshContainer = parentView.findViewById(layoutId)
            // Both wrapper layouts must hold a view with id myWebView; !! throws if the container
            // itself was not found.
            webView = refreshContainer!!.findViewById(R.id.myWebView)

            // Set custom MyWebView listeners
            webView?.listener = this
            // Must be set before the client is built on the next lines, because AppWebViewClient
            // receives this value and routes page events back to this activity.
            webView?.myWebViewClientListener = this

            // Setup chrome client
            webView?.apply {
                // Only bookmark id 4 gets MainChromeClient; every other id gets
                // FullscreenChromeClient.
                webChromeClient = if (it.id == 4) MainChromeClient(context) else FullscreenChromeClient(context)
                webViewClient = AppWebViewClient(context, myWebViewClientListener)
            }

            // Apply settings
            webView?.settings?.apply {
                builtInZoomControls = false
                databaseEnabled = true
                displayZoomControls = false
                domStorageEnabled = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
                setLoadsImagesAutomatically(true)
            }

            // Over-scroll only when the content scrolls
            webView?.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS

            webView?.settings?.apply {
                setAppCacheEnabled(true)
                setGeolocationEnabled(true)
                @Suppress("DEPRECATION")
                setGeolocationDatabasePath(webView?.context?.filesDir?.path)
                loadWithOverviewMode = true
                setNeedInitialFocus(false)
                setSupportZoom(false)
                useWideViewPort = true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                webView?.isNestedScrollingEnabled = true
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // With NEVER_ALLOW an https page does not load http subresources, which matters
                // because every url is loaded over https.
                @Suppress("DEPRECATION")
                webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            // Allow cookies
            webView?.let { view ->
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        // From Lollipop third-party cookies are switched on per WebView, so this
                        // needs the inflated view.
                        setAcceptThirdPartyCookies(view, true)
                    }
                }
            }

            webView?.settings?.setLightTouchEnabled(false)

            // Give renderer high priority
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Passing true for waivedWhenNotVisible lets the renderer's priority drop while
                // the WebView is not visible.
                webView?.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true)
            }
            webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)

            // Hardware rendering on KitKat and above, software rendering below
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
            else
            {
                webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }

            // Save the WebView state
            webView?.apply {
                // Lets the view system save and restore this WebView's view state along with its
                // parent hierarchy.
                isSaveEnabled = true
                isSaveFromParentEnabled = true
            }

            // Handle download stuff
            webView?.apply {
                // The download listener is given the WebView itself.
                setDownloadListener(WebViewDownloadListener(this))
            }

            webView?.isLongClickable = true

            // Now the helper's placeholders and reloads act on the real WebView instead of the
            // null it got at creation.
            placeholderHelper.webView = webView

            // Setup the Refresh Layout
            (refreshContainer as? MySwipeRefreshLayout)?.apply {
                setColorSchemeResources(R.color.colorPrimary)
                isNestedScrollingEnabled = true
                // Pull-to-refresh is wired only when the wrapper is a MySwipeRefreshLayout, i.e.
                // for ids outside partialLayoutTypes.
                setOnRefreshListener(WebViewRefreshListener(this@WebViewActivity))
            }

            // Loading the web content, doing force https to not secured websites
            layout_webview_content.visibility = View.VISIBLE
            // Attached only after configuration, so no page loads with default settings.
            layout_webview_content.addView(refreshContainer)

            // Container and WebView both carry the bookmark id as their tag.
            refreshContainer?.tag = it.id
            webView?.loadUrl("https://" + it.url)
            webView?.tag = it.id

            // Set the web title
            title = it.name

            // Show progress dialog
            progressDialog.apply {
                // Not cancellable; only showWebContent, reached on page finish or error, dismisses
                // it.
                setCancelable(false)
                show()
            }

            // JavaScript support
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.javaScriptCanOpenWindowsAutomatically = true

            // Enable local storage
            webView?.settings?.domStorageEnabled = true
        }
                ?: run { // Not found, display error page
                    // With no bookmark there is no url to retry, so both listener arguments are
                    // null.
                    placeholderHelper.apply {
                        PlaceholderView(
                            this.activity,
                            PlaceholderView.PlaceholderType.FAILED_TO_LOAD,
                            this.placeholderView,
                            null,
                            null,
                            this.viewsToHide
                        )
                    }
                    // It doesn't has the app in order to add to shortcuts.
                    hideAddShortcutItem()
                }
    }

    override fun onScrollUp()
    {
    }

    override fun onScrollDown()
    {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull finds the first denied entry; null means all were granted, which is also the
        // case for an empty grantResults array.
        if (grantResults.firstOrNull { it != PackageManager.PERMISSION_GRANTED } == null)
        {
            PermissionHelper.pendingAction()
        }
    }

    override fun onReceivedError(webView: MyWebView, errorCode: Int, description: String)
    {
        // Set before showWebContent, so its errorCode check keeps the content hidden behind the
        // placeholder.
        webView.errorCode = errorCode

        // Show partial web content and hide webView related stuff
        // Since it's possible to an error to occur on a web page which
        // has been already loaded.
        showWebContent(webView)

        // Stays "none" unless the no-connection placeholder is shown, and then no analytics event
        // is sent.
        var placeholderDisplayed = "none"

        // Either the error text matches the client's disconnected message or the device reports no
        // connection.
        if (description == AppWebViewClient.WebErrorType.INTERNET_DISCONECTED.message || !isConnected(this))
        {
            placeholderDisplayed = "no_connection"
            // Halts the failing load so it does not keep retrying behind the placeholder.
            webView.stopLoading()
            placeholderHelper.apply {
                PlaceholderView(
                    this.activity,
                    PlaceholderView.PlaceholderType.NO_INTERNET_CONNECTION,
                    this.placeholderView,
                    ReloadClickListener(this),
                    ReloadRefreshListener(this),
                    this.viewsToHide
                )
            }
        }

        // Reads the application's current app, not the webApp field of this activity, which this
        // local shadows.
        val webApp = myApplication.currentApp
        // Together with the check above, only no-connection errors reach analytics.
        if (webApp != null && placeholderDisplayed != "none")
        {
            val errorCodeString = errorCode.toString()
            val bundle = Bundle().apply {
                putString("app_name", webApp.name)
                putString("error_code", errorCodeString)
                putString("error_description", description)
                putString("placeholder_displayed", placeholderDisplayed)
            }
            FirebaseAnalytics.getInstance(this).logEvent("app_error", bundle)
        }
    }

    override fun onPageStarted(webView: MyWebView)
    {
        // Clearing the code at each start lets a later successful load reveal content again after
        // an error.
        webView.errorCode = null
    }

    override fun onPageFinished(webView: MyWebView)
    {
        // Show partial web content and hide webView related stuff
        // Since it's possible to an error to occur on a web page which
        // has been already loaded.
        showWebContent(webView)
    }

    // Called from onCreate's error path, where the menu may not be inflated yet and the ?. chain
    // then does nothing, and again from onCreateOptionsMenu.
    private fun hideAddShortcutItem()
    {
        // Control menu visibility
        if (webApp == null)
        {
            val webParent = this
            // Looks the item up in the toolbar's menu, the same menu onCreateOptionsMenu inflates
            // into.
            webParent.toolbar.menu?.findItem(R.id.menu_webview_add_shortcut)?.isVisible = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // Deliver the files picked for the web content's file chooser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Only request code 1 with a pending multi-Uri callback is answered here; anything
            // else goes to the superclass.
            if (requestCode != 1 || fileCallbackArray == null)
            {
                super.onActivityResult(requestCode, resultCode, data)
                return
            }

            // Stays null on cancel, and null is what the callback then receives.
            var results: Array<Uri>? = null

            if (resultCode == Activity.RESULT_OK)
            {
                val dataString: String?
                var clipData: ClipData? = null

                val bundle = data?.extras
                bundle?.get("data")

                dataString = data?.dataString
                clipData = data?.clipData

                val clipDataText = data?.clipData.toString()

                // Precedence is clip data from a multi-select, then the single data string, then
                // the saved camera path.
                if (clipData != null)
                {
                    results = ArrayList<Uri>().apply {
                        // Indices run from 0 to itemCount minus 1, e.g. itemCount 3 gives 0, 1, 2,
                        // and itemCount 0 gives an empty range and an empty array.
                        for (i in 0..clipData?.itemCount!!.minus(1))
                        {
                            val item = clipData?.getItemAt(i)
                            this.add(item!!.uri)
                        }
                    }.toTypedArray()
                }
                else
                {
                    if (dataString != null)
                    {
                        results = arrayOf(Uri.parse(dataString))
                    }
                    else
                    {
                        if (mCameraPhotoPath != null)
                        {
                            results = arrayOf(Uri.parse(mCameraPhotoPath))
                            mCameraPhotoPath = null
                        }
                    }
                }
            }
            // The callback is answered once and cleared, so a later result cannot reach a stale
            // chooser.
            fileCallbackArray?.onReceiveValue(results)
            fileCallbackArray = null
        }
        else
        {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                if (requestCode != 1)
                {
                    super.onActivityResult(requestCode, resultCode, data)
                    return
                }

                if (resultCode == Activity.RESULT_OK)
                {
                    // Nothing is delivered when no single-Uri callback is pending.
                    if (fileCallback != null)
                    {
                        val result: Uri?

                        if (data?.data != null)
                        {
                            result = data.data
                        }
                        else
                        {
                            if (data?.dataString != null)
                            {
                                result = Uri.parse(data.dataString)
                            }
                            else
                            {
                                result = null
                            }
                        }
                        fileCallback?.onReceiveValue(result)
                        fileCallback = null
                    }
                }
                else
                {
                    // A cancelled pick answers null, so the page's file input can be used again.
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
            }
        }
    }

    override fun onBackPressed()
    {
        // Back first walks the WebView's history; the activity handles it only when there is no
        // page to go back to.
        webView?.apply {
            if (this.canGoBack())
            {
                goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        // Inflates into the toolbar's menu rather than the menu parameter, then hides the shortcut
        // item if no bookmark is loaded.
        menuInflater.inflate(R.menu.menu_webview, toolbar.menu)
        hideAddShortcutItem()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        return when (item.itemId)
        {
            R.id.menu_webview_add_shortcut ->
            {
                AnalyticsLogger.logMenuEvent(this, "menu_webview", "add_shortcut")
                // The shortcut is added only after the launcher permission is granted; the item is
                // hidden when webApp is null, and the !! relies on that.
                PermissionHelper.requestPermissions(this, arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")) {
                    ShortcutHelper.addShortcut(this, webApp!!)
                }
                return true
            }
            else    -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle)
    {
        super.onRestoreInstanceState(savedInstanceState)
        // onCreate has run before this point, so the WebView exists whenever a bookmark was found
        // and gets its history back.
        webView?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // Stores the WebView's back/forward history in the same bundle that onRestoreInstanceState
        // reads.
        webView?.saveState(outState)
    }
    // endregion
}
