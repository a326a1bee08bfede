/*
 * Shows a WebView's fullscreen custom view, such as a playing video, by laying it over the
 * activity window's decor view, and puts the window back as it was when the view is hidden.
 * onShowCustomView records the current system UI flags and requested orientation before switching
 * to immersive fullscreen, and onHideCustomView restores both and then notifies WebView. The saved
 * fields only mean something between a show and the matching hide. All window and activity access
 * goes through the activity inherited from MainChromeClient.
 */
package app.webview.chrome

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R

class FullscreenChromeClient(context: Context) : MainChromeClient(context) {

    private val application: MyApplication = context.applicationContext as MyApplication

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var originalOrientation: Int = 0
    private var originalUiVisibility: Int = 0

    /**
     * Gives WebView a poster only while a custom view is attached, decoding the drawable again on
     * every call, and returns null otherwise.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        return if (customView == null) null else BitmapFactory.decodeResource(
            activity.resources,
            R.drawable.video_poster
        )
    }

    /**
     * Undoes onShowCustomView in order: detach the view, restore flags and orientation, then tell
     * WebView. It expects a prior show, because customViewCallback is force-unwrapped.
     */
    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(this.customView)
        customView = null
        activity.window.decorView.systemUiVisibility = originalUiVisibility
        activity.requestedOrientation = originalOrientation
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
        // A second show while one is active tears down the current view and turns the new one
        // away, reporting it hidden at once.
        if (customView != null) {
            onHideCustomView()
            paramCustomViewCallback.onCustomViewHidden()
            return
        }
        customView = paramView
        // Captured before the flags are overwritten below, so that hiding can put them back.
        originalUiVisibility = activity.window.decorView.systemUiVisibility
        originalOrientation = activity.requestedOrientation
        customViewCallback = paramCustomViewCallback
        customView?.layoutParams =
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        (activity.window.decorView as FrameLayout).addView(
            customView
        )
        // Hides the status and navigation bars and lays content beneath them; IMMERSIVE keeps them
        // hidden until the user swipes from an edge.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
    }
}
