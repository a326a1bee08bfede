/*
 * Small Android helpers the screens share: a network check, showing and hiding the soft keyboard,
 * showing or hiding every menu item, setting a text colour from a resource, and a window flag.
 * Each function stands alone, keeps no state and acts only on the Activity or view it is given.
 */
@file:JvmName("Util")

package br.com.meldedex.allinone.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import br.com.meldedex.allinone.util.common.ArrayUtils

/** True when the device has a network connection. */
@Suppress("DEPRECATION")
fun isConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // When there is no network at all, activeNetworkInfo is null, so the comparison returns false
    // instead of throwing.
    return manager.activeNetworkInfo?.isConnected == true
}

fun openKeyboard(activity: Activity, editText: EditText) {
    // The soft keyboard attaches to the focused view, so the field takes focus before the keyboard
    // is asked for.
    editText.requestFocus()
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

fun closeKeyboard(activity: Activity, editText: EditText) {
    editText.clearFocus()
    hideKeyboard(activity, editText)
}

fun hideKeyboard(activity: Activity, view: View) {
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun setMenuIconsVisible(menu: Menu, visible: Boolean) {
    // Every item gets the same visibility, whatever its current state.
    for (i in 0 until menu.size()) menu.getItem(i).isVisible = visible
}

fun setTextColorRes(textView: TextView, colorRes: Int) {
    textView.setTextColor(ArrayUtils.getColor(textView.context, colorRes))
}

/** Window set-up a screen does after setContentView: web pages get hardware acceleration for video. */
fun prepareActivity(activity: Activity, hardwareAccelerated: Boolean) {
    if (hardwareAccelerated) {
        activity.window.setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }
}
