/*
 * Builds themed AlertDialogs. buildDialog reads the theme held by MyApplication to pick the
 * background colour and dialog style, inflates a custom title, adds only the buttons whose text is
 * given, and leaves button colouring to a listener that runs when the dialog is shown. Every
 * title, message and button text first passes through applyLetterCase. buildNoBrowserDialog is a
 * preset call of buildDialog.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.ui.dialog.DialogBuilder.LetterCase.*
import br.com.meldedex.allinone.util.common.ArrayUtils
import br.com.meldedex.allinone.util.setTextColorRes
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import java.util.Locale

/**
 * Helps building dialogs [Dialog]
 */
object DialogBuilder {

    /**
     * Chooses how applyLetterCase rewrites a text; NONE passes it through unchanged.
     */
    enum class LetterCase { NONE, UPPER_CASE, LOWER_CASE, CAMMEL_CASE, CAMMEL_CASE_WORDS }

    /**
     * Builds a dialog showing messages and providing options when clicked
     */
    @SuppressLint("InflateParams")
    fun buildDialog(
        context: Context,
        cancelable: Boolean = false,
        titleText: String,
        titleLetterCaseType: LetterCase = NONE,
        titleColor: Int = R.color.text_color,
        message: String? = null,
        messageLetterCaseType: LetterCase = NONE,
        messageColor: Int = R.color.text_color,
        positiveButtonText: String? = null,
        positiveLetterCase: LetterCase = NONE,
        positiveButtonTextColor: Int = R.color.colorPrimary,
        positiveButtonClickListener: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeLetterCase: LetterCase = NONE,
        negativeButtonTextColor: Int = R.color.colorPrimary,
        negativeButtonClickListener: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralLetterCase: LetterCase = NONE,
        neutralButtonTextColor: Int = R.color.colorPrimary,
        neutralButtonClickListener: DialogInterface.OnClickListener? = null,
        customView: View? = null
    ): Dialog {

        // The application context must be a MyApplication, or this cast throws ClassCastException
        // before anything is built.
        val application = context.applicationContext as MyApplication

        // The same background resource is used for the title view and the dialog window, so both
        // match.
        val backgroundColor = application.theme.backgroundColorRes
        // A custom view changes three things below: title padding, setView and full-width window
        // sizing.
        val hasCustomView = customView != null

        // Inflated with a null parent, so the title's layout params are not taken from any
        // container until AlertDialog places it.
        val titleTextView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_title, null).apply {
                    findViewById<TextView>(R.id.dialog_title).apply {
                        visibility = View.VISIBLE
                        text = applyLetterCase(titleText, titleLetterCaseType)
                        setTextColorRes(this, titleColor)

                        setBackgroundResource(backgroundColor)

                        // Only titles above a custom view get the default padding on all four
                        // sides.
                        if (hasCustomView) context.resources.getDimension(R.dimen.default_padding_margin)
                            .toInt().apply {
                                setPadding(this, this, this, this)
                            }
                    }
                }

        // Theme value 0 gives the light style and 1 the medium style; any other value, including
        // negatives, falls to the dark style.
        val styleId =
            when (application.theme.theme) {
                0 -> R.style.AlertDialogStyleLight
                1 -> R.style.AlertDialogStyleMedium
                else -> R.style.AlertDialogStyleDark
            }

        val alert = AlertDialog.Builder(context, styleId)
            .setCustomTitle(titleTextView)
            .setCancelable(cancelable)
            .apply {
                // A null text leaves that button out entirely, so a dialog built with all three
                // texts null has no buttons.
                if (positiveButtonText != null)
                    setPositiveButton(
                        applyLetterCase(positiveButtonText, positiveLetterCase),
                        positiveButtonClickListener
                    )

                // Below Lollipop the message is wrapped in a font tag so it takes messageColor;
                // from Lollipop on, the plain text is set and messageColor is not applied here.
                if (message != null) {
                    val formattedText = applyLetterCase(message, messageLetterCaseType)
                    setMessage(
                        if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
                            // Masking with 0xFFFFFF drops the alpha byte, so a colour of
                            // 0xFF1E88E5 becomes "#1e88e5".
                            val color = "#${Integer.toHexString(
                                ArrayUtils.getColor(context, messageColor) and 0xFFFFFF
                            )}"
                            val text = "<font color='$color'>$formattedText</font>"

                            if (VERSION.SDK_INT >= VERSION_CODES.N)
                                Html.fromHtml(text, FROM_HTML_MODE_LEGACY)
                            else
                                @Suppress("DEPRECATION") Html.fromHtml(text)
                        } else
                            formattedText
                    )
                }

                if (negativeButtonText != null)
                    setNegativeButton(
                        applyLetterCase(negativeButtonText, negativeLetterCase),
                        negativeButtonClickListener
                    )

                if (neutralButtonText != null)
                    setNeutralButton(
                        applyLetterCase(neutralButtonText, neutralLetterCase),
                        neutralButtonClickListener
                    )

                // The custom view is set in addition to any message and buttons, not instead of
                // them.
                if (customView != null) setView(customView)

            }.create().apply {

                // The window background is set after create() because the Window exists only once
                // the dialog object does.
                window?.setBackgroundDrawableResource(backgroundColor)

                // Before Lollipop the dimming behind the dialog is removed.
                if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP)
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                // The three button colours and the background are passed to the listener together
                // with this dialog, and it runs when the dialog is shown.
                setOnShowListener(
                    ButtonStyleOnShowListener(
                        context,
                        this,
                        positiveButtonTextColor,
                        backgroundColor,
                        negativeButtonTextColor,
                        neutralButtonTextColor
                    )
                )

                // Dialogs with a custom view span the full screen width while their height follows
                // the content.
                if (customView != null)
                    window?.apply {
                        // A fresh LayoutParams copied from the current ones is assigned back so
                        // the window picks up the change.
                        attributes = android.view.WindowManager.LayoutParams().apply {
                            // copyFrom keeps every other window attribute, so only width and
                            // height change.
                            copyFrom(attributes)
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
            }

        return alert
    }

    /**
     * Returns a [Dialog] displaying that no browser is available
     */
    fun buildNoBrowserDialog(context: Context): Dialog {
        // Not cancelable by default, and the OK button has a null listener, so the dialog is
        // dismissed only by that button.
        return buildDialog(
            context, titleText = context.getString(R.string.no_browser_title),
            titleColor = R.color.dark_red,
            message = context.getString(R.string.no_browser_description),
            positiveButtonText = context.getString(R.string.ok),
            positiveButtonClickListener = null,
            positiveButtonTextColor = R.color.colorPrimary
        )
    }

    /**
     * Converts the text to the given letter case; the camel case variants give an empty text for null
     */
    fun applyLetterCase(text: String?, textCase: LetterCase): String? {
        // UPPER_CASE and LOWER_CASE throw NullPointerException for a null text, while NONE returns
        // null and the camel variants return an empty string.
        return when (textCase) {
            NONE -> text
            // Uses the device's default locale, so the result can differ by locale for letters
            // such as i.
            UPPER_CASE -> text!!.uppercase(Locale.getDefault())
            LOWER_CASE -> text!!.lowercase(Locale.getDefault())
            // Only the first character is raised; the rest is kept as is, so "hELLO world" gives
            // "HELLO world".
            CAMMEL_CASE ->
                if (text == null) ""
                else text.take(1).uppercase(Locale.getDefault()) + text.drop(1)
            // Each word gets a leading space and its first letter raised, and the final trim
            // removes the first space, so "good day" gives "Good Day"; trailing spaces are removed
            // by dropLastWhile.
            CAMMEL_CASE_WORDS ->
                if (text == null) ""
                else StringBuilder().apply {
                    // Splitting on single spaces leaves empty tokens for repeated or leading
                    // spaces; they stay empty, so the spaces are kept.
                    text.split(" ").dropLastWhile { it.isEmpty() }
                        .forEach { append(" ${it.take(1).uppercase(Locale.getDefault()) + it.drop(1)}") }
                }.toString().trim { it <= ' ' }
        }
    }
}
