/*
 * Thin wrappers that resolve colours, dimensions and drawables from resource ids, read the screen
 * width in pixels and check whether a url can be viewed. Each call goes straight to the context or
 * ContextCompat, and nothing is cached.
 */
package br.com.meldedex.allinone.util.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat

/** Resource, screen and array helpers shared by the screens. */
object ArrayUtils {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun getDimension(context: Context, dimenRes: Int): Float = context.resources.getDimension(dimenRes)

    /**
     * Unlike getDimension, this rounds to whole pixels and returns at least one pixel for any
     * non-zero size.
     */
    @JvmStatic
    fun getDimenPixels(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun contains(array: IntArray, value: Int): Boolean = array.contains(value)

    /** True when some installed app can view the url. */
    @JvmStatic
    fun canOpenUrl(context: Context, url: String): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.packageManager) != null
}
