/*
 * Exercises WebViewActivity and the WebView clients it installs by calling their callbacks
 * directly, since Robolectric's WebView loads no pages. Each test starts the screen either by
 * tapping a tile on the main screen or with an explicit "app" extra. It then plays a page's life
 * through the clients found on the page's shadow: started, finished and errors. Along the way it
 * checks the loading dialog, the placeholder and the intents the screen starts. Connectivity,
 * permissions, resolvable intents and installed packages are set on Robolectric's shadows just
 * before the step that reads them.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webview.chrome.AppWebViewClient
import app.webview.chrome.FullscreenChromeClient
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.customView.MySwipeRefreshLayout
import br.com.meldedex.allinone.view.customView.webview.MyWebView
import br.com.meldedex.allinone.view.webview.WebViewActivity
import m.a.a.a.e.model.Bookmark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    /** Taps [name]'s tile on the main screen and starts the WebViewActivity it asks for. */
    private fun openFromMain(name: String): WebViewActivity {
        val main = AppDriver.launch()
        // The tile's place in tileNames is used as the RecyclerView child index, so names must
        // come back in child order and the tile must be laid out; a name that is not there gives
        // -1.
        val index = AppDriver.tileNames(main.window.decorView).indexOf(name)
        main.findViewById<RecyclerView>(R.id.recyclerview_all).getChildAt(index).findViewById<View>(R.id.layout_app_parent).performClick()
        AppDriver.idle()
        // Built from the intent the tile click started, so the extras come from the main screen.
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun gmail() = Bookmark(7, "Gmail", "gmail.com", R.drawable.sm_gmail_x, arrayListOf(3))

    /** Starts the web view screen as MyApplication.openApp does, with [app] (or none) as the "app" extra. */
    private fun start(app: Bookmark?): WebViewActivity {
        AppDriver.launch()
        // With null the intent carries no "app" extra at all, the case the failed-to-load test
        // checks.
        return AppDriver.start(WebViewActivity::class.java, Intent().apply { if (app != null) putExtra("app", app) })
    }

    private val WebViewActivity.page get() = findViewById<MyWebView>(R.id.myWebView)
    /**
     * The cast fails if the page's client is not an AppWebViewClient.
     */
    private val WebViewActivity.client get() = shadowOf(page).webViewClient as AppWebViewClient
    private val WebViewActivity.chrome get() = shadowOf(page).webChromeClient
    /**
     * True only when the placeholder is VISIBLE and the content GONE at the same time.
     */
    private val WebViewActivity.placeholderShown get() =
        findViewById<View>(R.id.layout_webview_placeholder).visibility == View.VISIBLE &&
            findViewById<View>(R.id.layout_webview_content).visibility == View.GONE
    private val WebViewActivity.placeholderTitle get() = findViewById<TextView>(R.id.textview_placeholder_title).text.toString()

    private fun setConnected(context: Context, connected: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network reads as disconnected; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(manager).setActiveNetworkInfo(if (!connected) null else
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    /** A pull on [layout] as the gesture ends: SwipeRefreshLayout starts spinning and calls its refresh listener. */
    private fun pull(layout: SwipeRefreshLayout) {
        // Spinning is set first; the listener sits in a private field read by reflection, so this
        // depends on the name "mListener", and ?. skips the call when no listener is set.
        layout.isRefreshing = true
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener?>(layout, "mListener")?.onRefresh()
    }

    /**
     * Registers a made-up resolver so the package manager finds an activity for this intent;
     * intents without one resolve to nothing.
     */
    private fun canOpen(activity: Activity, intent: Intent) = shadowOf(activity.packageManager).addResolveInfoForIntent(
        intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "viewer.View" } })

    /** Answers the last runtime permission request as the system does when the user allows it. */
    private fun allowPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        // A new IntArray is all 0, which is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is granted; there must have been a request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
    }

    /**
     * A main-frame GET with a user gesture and no headers, enough for the request-based overloads
     * of the client.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun errorOf(code: Int, text: String) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = text
    }

    /** Opens the page's file chooser for [acceptType] and lets the user allow the permissions it asks. */
    private fun showFileChooser(web: WebViewActivity, acceptType: String, result: ValueCallback<Array<Uri>>): Intent {
        // The params ask for several files of one type; the chrome client must request permissions
        // and then start a chooser for result, whose intent is returned.
        web.chrome.onShowFileChooser(web.page, result, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf(acceptType)
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        })
        allowPermissions(web)
        return shadowOf(web).nextStartedActivityForResult.intent
    }

    @Test
    fun tappedAppLoadsInWebViewShowsNoConnectionPlaceholderReloadsAndAddsShortcut() {
        // Opening through a tile also checks the route from the main screen.
        val web = openFromMain("Gmail")
        val page = web.page
        assertEquals("Gmail", web.findViewById<Toolbar>(R.id.toolbar).title)
        // The page loads over https, with mixed content never allowed, and a loading dialog is up
        // right away.
        assertEquals("https://gmail.com", shadowOf(page).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.settings.mixedContentMode)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // The page loads: the loading dialog goes and the content shows.
        web.client.onPageStarted(page, "https://gmail.com", null)
        web.client.onPageFinished(page, "https://gmail.com")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(web.placeholderShown)
        // This app's page sits in a MySwipeRefreshLayout, unlike the partial-layout app in the
        // load-error test.
        val refresh = page.parent as MySwipeRefreshLayout
        pull(refresh)
        // One pull makes one reload; the following finish must stop the spinner.
        assertEquals(1, shadowOf(page).reloadInvocations)
        web.client.onPageFinished(page, "https://gmail.com")
        assertFalse(refresh.isRefreshing)

        // The connection drops: the no-connection placeholder replaces the page; a tap and a pull reload.
        setConnected(web, false)
        web.client.onReceivedError(page, request("https://gmail.com"), errorOf(-2, "net::ERR_INTERNET_DISCONNECTED"))
        web.client.onPageFinished(page, "https://gmail.com")
        // The error followed by the page finishing leaves the placeholder up with the
        // no-connection title.
        assertTrue(web.placeholderShown)
        assertEquals("No connection", web.placeholderTitle)
        web.findViewById<View>(R.id.layout_placeholder_views).performClick()
        pull(web.findViewById(R.id.swiperefresh_placeholder))
        // The tap and the pull each reload, taking the count from 1 to 3.
        assertEquals(3, shadowOf(page).reloadInvocations)
        setConnected(web, true)
        web.client.onPageStarted(page, "https://gmail.com", null)
        web.client.onPageFinished(page, "https://gmail.com")
        // Once connected, a started and finished load brings the content back and stops the
        // placeholder's spinner.
        assertFalse(web.placeholderShown)
        assertFalse(web.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_placeholder).isRefreshing)

        // The menu pins a shortcut that starts the splash with the app's id.
        shadowOf(web).clickMenuItem(R.id.menu_webview_add_shortcut)
        // Adding the shortcut asks for a permission first, and the shortcut is pinned only once it
        // is granted.
        allowPermissions(web)
        val shortcut = web.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Gmail", shortcut.shortLabel)
        // The shortcut carries the app's id under "shortcut_app_id", the extra StartBranchesTest
        // hands to the splash.
        assertEquals(7, shortcut.intent!!.getIntExtra("shortcut_app_id", 0))
    }

    @Test
    fun chosenAppOfTheFileChooserIsLoggedByItsLabel() {
        val web = start(gmail())
        val chooser = showFileChooser(web, "image/png") {}
        // The package is installed after the chooser is shown and the log is cleared next, so only
        // entries from the chosen-component callback count.
        shadowOf(web.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.files"
            applicationInfo = ApplicationInfo().apply { packageName = "com.files"; nonLocalizedLabel = "Files" }
        })
        ShadowLog.clear()
        // The system chooser reports the picked component through the IntentSender it was given.
        chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)!!.sendIntent(web, 0,
            Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.files", "com.files.Pick")), null, null)
        // The IntentSender delivers through the looper, so it must idle before the log is read;
        // the label comes from the installed package.
        AppDriver.idle()
        assertEquals(listOf("Files"), ShadowLog.getLogsForTag("Selected Application: ").map { it.msg })
    }

    @Test
    fun urlRewritingReplacesTheMarkerAndSilencesErrorsOfRewrittenUrls() {
        val web = start(gmail())
        val client = web.client
        // The marked host is replaced and the path kept; urls without the marker, blank ones and
        // null give null.
        assertEquals("https://m.com/", client.rewriteUrl("https://m.xn--com-9o0a/"))
        assertEquals("https://m.com/inbox", client.rewriteUrl("https://m.xn--com-9o0a/inbox"))
        assertNull(client.rewriteUrl("https://gmail.com/"))
        assertNull(client.rewriteUrl(" "))
        assertNull(client.rewriteUrl(null))

        // A resource at a marked url reloads the page at the rewritten one; other resources load as they are.
        client.onLoadResource(web.page, "https://gmail.com/a.js")
        // An unmarked resource leaves the last loaded url unchanged.
        assertEquals("https://gmail.com", shadowOf(web.page).lastLoadedUrl)
        client.onLoadResource(web.page, "https://m.xn--com-9o0a/")
        assertEquals("https://m.com/", shadowOf(web.page).lastLoadedUrl)

        // Its load error is not reported, even without connection; a plain url's is.
        setConnected(web, false)
        client.onReceivedError(web.page, request("https://m.xn--com-9o0a/"), errorOf(-2, "net::ERR_INTERNET_DISCONNECTED"))
        assertFalse(web.placeholderShown)
        // The older four-argument onReceivedError is handled too, showing the placeholder for a
        // plain url while offline.
        client.onReceivedError(web.page, -2, "net::ERR_INTERNET_DISCONNECTED", "https://gmail.com")
        assertTrue(web.placeholderShown)
    }

    @Test
    fun specialSchemesGoToOtherAppsOrAreSwallowed() {
        val web = start(gmail())
        val client = web.client
        canOpen(web, Intent(Intent.ACTION_VIEW, Uri.parse("mailto:me@example.com")))
        // With a resolver for mailto, the client starts that app and returns true, so the WebView
        // does not load the link.
        assertTrue(client.shouldOverrideUrlLoading(web.page, request("mailto:me@example.com")))
        assertEquals("mailto:me@example.com", shadowOf(web).nextStartedActivity.dataString)
        // No dialer: the tel: link is dropped, still kept from the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web.page, "tel:123"))
        for (url in listOf("intent://scan/#Intent;end", "market://details?id=x", "reddit://r", "pinterest://p", "medium://m")) {
            assertTrue(url, client.shouldOverrideUrlLoading(web.page, request(url)))
        }
        // The mailto intent was taken earlier, so null here means neither tel: nor the schemes in
        // the loop started anything.
        assertNull(shadowOf(web).nextStartedActivity)
        // An ordinary https url returns false and the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web.page, request("https://gmail.com/inbox")))
    }

    @Test
    fun loadErrorsShowThePlaceholderOnlyWithoutConnectionOrWhenDisconnected() {
        // Id 44 is one of partialLayoutTypes: its page sits in the plain parent, with no pull to refresh.
        val web = start(Bookmark(44, "Mail", "mail.example.com", R.drawable.sm_gmail_x, arrayListOf(3)))
        val page = web.page
        // The page's parent is layoutWebViewParent, a plain layout rather than a refresh layout.
        assertEquals(R.id.layoutWebViewParent, (page.parent as View).id)
        // Connected, another error: the loading dialog goes, the page stays.
        web.client.onReceivedError(page, request("https://gmail.com"), errorOf(-2, "net::ERR_NAME_NOT_RESOLVED"))
        web.client.onPageFinished(page, "https://gmail.com")
        // While connected, an error other than a disconnection only ends the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(web.placeholderShown)
        // Connected, but the WebView says it is disconnected.
        web.client.onReceivedError(page, request("https://gmail.com"), errorOf(-2, "net::ERR_INTERNET_DISCONNECTED"))
        // The disconnected error shows the placeholder at once, before the page finishes, though
        // the network reports connected.
        assertTrue(web.placeholderShown)
        // The failed page finishing, or a reload finishing still offline, keeps the placeholder.
        web.client.onPageFinished(page, "https://gmail.com")
        assertTrue(web.placeholderShown)
        setConnected(web, false)
        web.client.onPageStarted(page, "https://gmail.com", null)
        web.client.onPageFinished(page, "https://gmail.com")
        // Still offline, a reload that finishes keeps the placeholder.
        assertTrue(web.placeholderShown)
        // Offline, any error shows it.
        setConnected(web, true)
        web.client.onPageStarted(page, "https://gmail.com", null)
        web.client.onPageFinished(page, "https://gmail.com")
        // Connected again, the next finished load removes it.
        assertFalse(web.placeholderShown)
        setConnected(web, false)
        web.client.onReceivedError(page, request("https://gmail.com"), errorOf(-105, "net::ERR_NAME_NOT_RESOLVED"))
        // Offline, an error with another code and text still shows the placeholder with the
        // no-connection title.
        assertTrue(web.placeholderShown)
        assertEquals("No connection", web.placeholderTitle)
    }

    @Test
    fun withoutAnAppTheFailedToLoadPlaceholderShowsAndTheShortcutItemHides() {
        val web = start(null)
        assertTrue(web.placeholderShown)
        assertEquals("Failed to load", web.placeholderTitle)
        // Nothing to reload: neither a tap nor a pull does anything.
        assertFalse(web.findViewById<View>(R.id.layout_placeholder_views).hasOnClickListeners())
        assertFalse(web.findViewById<View>(R.id.swiperefresh_placeholder).isEnabled)
        // No web view is created at all, and the shortcut item is hidden.
        assertNull(web.findViewById<View>(R.id.myWebView))
        assertFalse(web.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_webview_add_shortcut).isVisible)
    }

    @Test
    fun popupWindowOpensInADialogAndDownloadsGoToAViewer() {
        // Id 4 gets the main chrome client; the page asks for a new window.
        val web = start(Bookmark(4, "Instagram", "instagram.com", R.drawable.sm_gmail_x, arrayListOf(3)))
        // A message carrying a WebViewTransport, the form a page's request for a new window takes;
        // the chrome client must fill it with the pop-up WebView and return true.
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        message.obj = web.page.WebViewTransport()
        assertTrue(web.chrome.onCreateWindow(web.page, false, true, message))
        val popup = (message.obj as WebView.WebViewTransport).webView!!
        // The pop-up opens in an alert dialog with a loading dialog over it, until the pop-up's
        // own client reports the page finished.
        val window = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(window.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(popup).webViewClient.onPageFinished(popup, "https://instagram.com/login")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // The globe button opens the pop-up's page outside the app and closes the pop-up.
        popup.loadUrl("https://instagram.com/login")
        // The pop-up's url is loaded and given a resolver first, so the outside view intent can be
        // started.
        canOpen(web, Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/login")))
        // The neutral button starts that intent, dismisses the dialog and destroys the pop-up.
        window.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        AppDriver.idle()
        assertEquals("https://instagram.com/login", shadowOf(web).nextStartedActivity.dataString)
        assertFalse(window.isShowing)
        assertTrue(shadowOf(popup).wasDestroyCalled())

        // A download opens in the app that views it, when there is one.
        shadowOf(web.page).downloadListener.onDownloadStart("https://cdn.example.com/a.bin", "ua", "", "application/octet-stream", 1)
        // No app resolves the .bin url, so nothing starts.
        assertNull(shadowOf(web).nextStartedActivity)
        canOpen(web, Intent(Intent.ACTION_VIEW, Uri.parse("https://cdn.example.com/a.pdf")))
        // With a viewer registered for the .pdf url, the download opens in it.
        shadowOf(web.page).downloadListener.onDownloadStart("https://cdn.example.com/a.pdf", "ua", "", "application/pdf", 1)
        assertEquals("https://cdn.example.com/a.pdf", shadowOf(web).nextStartedActivity.dataString)
    }

    @Test
    fun fileChooserResultsComeBackThroughOnActivityResult() {
        val web = start(gmail())
        // A resolver for the camera makes the chooser offer a camera intent as well.
        canOpen(web, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        var files: Array<Uri>? = null
        var chooser = showFileChooser(web, "image/png") { files = it }
        val gallery = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", gallery.type)
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        // Several picked files, in order.
        val picked = Intent().apply { clipData = ClipData.newRawUri("", Uri.parse("content://a/1")).apply { addItem(ClipData.Item(Uri.parse("content://a/2"))) } }
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, picked)
        // Two files picked as ClipData come back in their order.
        assertEquals(listOf("content://a/1", "content://a/2"), files!!.map { it.toString() })

        // A camera shot comes back without data: the photo file the camera was given is delivered.
        chooser = showFileChooser(web, "image/png") { files = it }
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.single { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path
        // RESULT_OK with no data delivers the file the camera was told to write, compared by path
        // after dropping "file:".
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, null)
        assertEquals(photo, files!!.single().toString().removePrefix("file:"))

        // A cancelled pick answers null; a result of another request leaves the chooser waiting.
        chooser = showFileChooser(web, "") { files = it }
        web.startActivityForResult(Intent("other.PICK"), 2)
        // A result for request code 2 is ignored: the callback still holds the photo from before.
        shadowOf(web).receiveResult(Intent("other.PICK"), Activity.RESULT_OK, Intent().setData(Uri.parse("content://b/1")))
        assertEquals(photo, files!!.single().toString().removePrefix("file:"))
        shadowOf(web).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        // Cancelling answers the waiting callback with null.
        assertNull(files)
    }

    @Test
    fun locationPromptAndFullScreenVideoGoThroughTheChromeClient() {
        val web = start(gmail())
        val chrome = web.chrome as FullscreenChromeClient
        val locations = web.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both providers are off, so location counts as disabled.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        var answer = ""
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example.com", GeolocationPermissions.Callback { origin, allow, retain -> answer = "$origin $allow $retain" })
        assertEquals("", answer)
        allowPermissions(web)
        // The prompt waits for the runtime permission, then allows the origin without retaining
        // it.
        assertEquals("https://maps.example.com true false", answer)
        // With location off, a dialog offers the location settings.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        // The positive button opens the system location settings.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(web).nextStartedActivity.action)

        // Full-screen video covers the window and is taken down again.
        val video = View(web)
        var hidden = false
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        // The video view is added straight to the window's decor view, whose systemUiVisibility
        // becomes 3846.
        assertSame(web.window.decorView, video.parent)
        assertEquals(3846, web.window.decorView.systemUiVisibility)
        assertNotNull(chrome.defaultVideoPoster)
        chrome.onHideCustomView()
        assertNull(video.parent)
        assertTrue(hidden)
        // Hiding removes the view, calls the page's callback and sets the flags back to 0.
        assertEquals(0, web.window.decorView.systemUiVisibility)
    }
}
