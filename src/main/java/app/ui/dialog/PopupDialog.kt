package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * Loading dialog: a spinner on a see-through window, shown while a page (or a pop-up window's
 * page) loads and dismissed when it finishes.
 */
class PopupDialog(context: Context) : Dialog(context) {

    init {
        // Must come before setContentView, as Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        // The transparent background leaves only the spinner visible, without the dialog's frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
