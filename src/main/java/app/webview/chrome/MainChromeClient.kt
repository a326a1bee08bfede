/*
 * Handles WebChromeClient events for a WebViewActivity: geolocation prompts, pop-up windows and
 * file choosers. A geolocation prompt keeps its origin and callback in fields, asks for runtime
 * location permissions through PermissionHelper, grants the origin once they are given, and warns
 * if no location provider is on. onCreateWindow builds a child WebView inside an AlertDialog and
 * hands it back through the creation message; the inner PopupViewClient and PopupChromeClient
 * destroy it and clear popupView and dialog when its renderer dies or the page closes the window.
 * onShowFileChooser stores WebView's callback in WebViewActivity.fileCallbackArray and, after
 * permissions, starts a chooser with request code 1; it never invokes the callback itself.
 */
package app.webview.chrome

import android.Manifest
import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.provider.MediaStore
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.receiver.SelectedAppReceiver
import app.ui.dialog.DialogBuilder
import app.ui.dialog.PermissionHelper
import app.ui.dialog.PopupDialog
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.webview.WebViewActivity
import java.io.File
import java.io.IOException
import unnamed.ChooserClickListener

@Suppress("unused")
open class MainChromeClient(@JvmField val context: Context) : WebChromeClient() {

    /**
     * Created on the first getDialog() call. onCreateWindow shows it, and PopupViewClient
     * dismisses it whenever a pop-up page finishes loading.
     */
    private val dialogHolder: PopupDialog by lazy { PopupDialog(context) }

    private val chooserHelper: ImageFileHelper = ImageFileHelper(context)
    /**
     * The cast throws ClassCastException unless the constructor gets a WebViewActivity, so that is
     * a precondition of construction.
     */
    protected val activity: WebViewActivity = context as WebViewActivity
    private val application: MyApplication = activity.applicationContext as MyApplication
    /**
     * popupView and dialog are set together by onCreateWindow and cleared together when the pop-up
     * dies or closes. Only one pop-up is tracked, so a new window overwrites both references.
     */
    @JvmField var popupView: WebView? = null
    @JvmField var dialog: AlertDialog? = null
    /**
     * origin and geoCallback hold one pending geolocation request from the prompt until the
     * permission grant. They are nulled after use, so a request is answered only once.
     */
    private var origin: String? = null
    private var geoCallback: GeolocationPermissions.Callback? = null

    fun getDialog(): PopupDialog = dialogHolder

    override fun onCloseWindow(window: WebView) {
        super.onCloseWindow(window)
    }

    override fun onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // A new prompt arriving before the previous grant replaces the stored pair, and the
        // earlier callback is not invoked here.
        this.origin = origin
        this.geoCallback = callback

        PermissionHelper.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            {
                // Copied to locals because mutable properties cannot be smart-cast after the null
                // check.
                val localCallback = geoCallback
                val localOrigin = this.origin
                if (localCallback != null && localOrigin != null) {
                    // Grants the origin without retaining the decision (third argument false), so
                    // WebView will prompt again on later requests.
                    localCallback.invoke(localOrigin, true, false)
                    geoCallback = null
                    this.origin = null

                    val locationManager =
                        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Any exception while querying a provider counts as that provider being off.
                    val gpsEnabled = try {
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    } catch (ignored: Exception) {
                        false
                    }
                    val networkEnabled = try {
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    } catch (ignored: Exception) {
                        false
                    }

                    // The warning appears only when permission was granted but both GPS and
                    // network providers are off.
                    if (!gpsEnabled && !networkEnabled) {
                        val onPositiveListener: DialogInterface.OnClickListener =
                            LocationSettingsClickListener(this)
                        val onNegativeListener: DialogInterface.OnClickListener =
                            NoOpClickListener.instance
                        val title = context.getString(R.string.app_name)
                        DialogBuilder.buildDialog(
                            context,
                            false,
                            title,
                            message = context.getString(R.string.location_disabled_full_message),
                            positiveButtonText = context.getString(R.string.ok),
                            positiveButtonTextColor = R.color.dark_blue,
                            positiveButtonClickListener = onPositiveListener,
                            negativeButtonText = context.getString(R.string.cancel),
                            negativeButtonTextColor = R.color.dark_red,
                            negativeButtonClickListener = onNegativeListener
                        ).show()
                    }
                }
            }
        )
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest) {
        super.onPermissionRequestCanceled(request)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The pop-up gets its own WebView with JavaScript and DOM storage on, because it does not
        // inherit the parent's settings.
        popupView = WebView(context)
        popupView!!.settings.javaScriptEnabled = true
        popupView!!.settings.domStorageEnabled = true
        popupView!!.isVerticalScrollBarEnabled = false
        popupView!!.isHorizontalScrollBarEnabled = false
        popupView!!.webViewClient = PopupViewClient()
        popupView!!.webChromeClient = PopupChromeClient()

        // Both buttons use the same listener class, told apart only by the first argument, 1 or 0.
        val onGlobeListener = ChooserClickListener(1, this)
        val onCloseListener = ChooserClickListener(0, this)

        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(popupView)
        dialogBuilder.setNegativeButton(context.getString(R.string.close), onCloseListener)
        dialogBuilder.setNeutralButton(context.getString(R.string.globe_icon), onGlobeListener)

        dialog = dialogBuilder.create()
        dialog?.setOnDismissListener(WebViewDismissListener(this))
        dialog?.setOnCancelListener(WebViewCancelListener(this))
        dialog?.setOnShowListener(DialogShowListener(this))
        // The dialog must be shown before its window is read, because the window is
        // force-unwrapped right after.
        dialog!!.show()

        val dialogWindow = dialog!!.window!!
        // AlertDialog can set these flags on its window; clearing them lets the pop-up's web
        // inputs take focus and bring up the soft keyboard.
        dialogWindow.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // setAcceptThirdPartyCookies exists only from Lollipop, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(popupView, true)
        }

        // Putting popupView in the WebViewTransport and sending the message is how WebView binds
        // the new window to the page; returning true confirms that a window was created.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = popupView
        resultMsg.sendToTarget()

        // The PopupDialog shown here stays up until PopupViewClient.onPageFinished dismisses it.
        getDialog().setCancelable(true)
        getDialog().show()

        return true
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(
        view: WebView,
        filePath: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Stored before permissions are asked for. Because this method returns true, WebView waits
        // for this callback to be answered elsewhere.
        WebViewActivity.fileCallbackArray = filePath
        val acceptedTypes = fileChooserParams.acceptTypes
        chooserHelper.mimeTypes = acceptedTypes
        PermissionHelper.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            {
                val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
                galleryIntent.type = chooserHelper.getMimeType()
                galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

                // The camera intent survives only if some app handles it and an image file could
                // be created; otherwise it ends up null and is left out of the chooser.
                var cameraIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (cameraIntent!!.resolveActivity(chooserHelper.context.packageManager) != null) {
                    var imageFile: File? = null
                    try {
                        imageFile = chooserHelper.createImageFile()
                        cameraIntent.putExtra("PhotoPath", WebViewActivity.mCameraPhotoPath)
                    } catch (ignored: IOException) { }

                    if (imageFile != null) {
                        // For example, the file /p/img.jpg is stored as "file:/p/img.jpg", and
                        // EXTRA_OUTPUT tells the camera app to write the photo there.
                        WebViewActivity.mCameraPhotoPath = "file:" + imageFile.absolutePath
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
                    } else {
                        cameraIntent = null
                    }
                }

                val chooseIntents: ArrayList<Intent> = ArrayList()
                val galleryIntents: ArrayList<Intent> = ArrayList()

                val pickIntent = Intent(Intent.ACTION_PICK)
                pickIntent.type = chooserHelper.getMimeType()
                val pickerResolveInfos = chooserHelper.context.packageManager.queryIntentActivities(pickIntent, 0)
                if (pickerResolveInfos != null) {
                    for (resolveInfo in pickerResolveInfos) {
                        // This holds the activity's class name, not its package, so the filter
                        // tests segments of class names such as ".contacts.".
                        val packageName = resolveInfo.activityInfo.name
                        // Leave out pickers of contacts, music, agenda and memo apps
                        if (!packageName.contains(".contacts.") && !packageName.contains(".music.") &&
                            !packageName.contains(".agenda.") && !packageName.contains(".memo."))
                        {
                            // Each copy is made explicit for one app, so every picker shows as its
                            // own chooser entry.
                            val galleryIntent2 = Intent(pickIntent)
                            galleryIntent2.component =
                                ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                            galleryIntent2.setPackage(resolveInfo.activityInfo.packageName)
                            galleryIntent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            galleryIntents.add(galleryIntent2)
                        }
                    }
                }

                // Pickers come first and the camera last among the extra entries, while
                // galleryIntent is the chooser's main intent.
                chooseIntents.addAll(galleryIntents)
                if (cameraIntent != null) {
                    chooseIntents.add(cameraIntent)
                }

                val selectorIntent: Intent =
                    Intent(chooserHelper.context, SelectedAppReceiver::class.java)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
                // call. It must be mutable so the system can add the chosen component when it
                // broadcasts to SelectedAppReceiver.
                val ppSelectorIntent: PendingIntent = PendingIntent.getBroadcast(
                    chooserHelper.context,
                    0,
                    selectorIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                val switchIntentArray: Array<Intent> =
                    chooseIntents.toTypedArray()

                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(
                    Intent.EXTRA_TITLE,
                    chooserHelper.context.getString(R.string.title_file_chooser)
                )
                chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, switchIntentArray)

                chooserIntent.putExtra(
                    Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER,
                    ppSelectorIntent.intentSender
                )
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                // Request code 1 marks this result for the activity's result handling.
                activity.startActivityForResult(chooserIntent, 1)
            }
        )

        // Returns at once, before any permission result arrives.
        return true
    }

    inner class PopupViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // Dismisses the PopupDialog, not the AlertDialog holding the pop-up.
            getDialog().dismiss()
            super.onPageFinished(view, url)
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // From O, returning true tells the system the app has handled the loss, so the dead
            // WebView must be destroyed and never reused. Below O, the default behaviour applies.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                super.onRenderProcessGone(view, detail)
            } else {
                // Crashed or killed to reclaim memory, the pop-up's WebView is dead either way.
                popupView?.destroy()
                popupView = null
                dialog?.dismiss()
                dialog = null
                true
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    inner class PopupChromeClient : WebChromeClient() {
        /**
         * Runs when the pop-up page calls window.close(). It destroys the WebView and closes the
         * dialog, as the renderer-loss path does, so that a later onCreateWindow starts clean.
         */
        override fun onCloseWindow(window: WebView) {
            popupView?.destroy()
            popupView = null
            dialog?.dismiss()
            dialog = null
        }
    }
}
