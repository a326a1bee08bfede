package br.com.meldedex.allinone.view.customView

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import br.com.meldedex.allinone.mail.R

/**
 * Search box of the main and add-to-favorites screens. Its owner hands in what to do when the box
 * gains or loses focus ([focusMethod]), once the text has stayed unchanged for [SEARCH_PAUSE_MS]
 * ([searchMethod], so a word is typed in one go), when the clear icon
 * at its end is tapped ([closeMethod], after the text is cleared) and when the keyboard's action key
 * is pressed ([keyboardEnterMethod]).
 */
class SearchEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    var focusMethod: ((Boolean) -> Unit)? = null
    var searchMethod: (() -> Unit)? = null
    var closeMethod: (() -> Unit)? = null
    var keyboardEnterMethod: (() -> Unit)? = null
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending search before the next
     * one is queued.
     */
    private val pendingSearch = Runnable { searchMethod?.invoke() }

    init {
        setOnFocusChangeListener { _, hasFocus -> focusMethod?.invoke(hasFocus) }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
                // Each change restarts the pause: typing "abc" quickly runs searchMethod once, 500
                // ms after the "c".
                removeCallbacks(pendingSearch)
                // searchMethod is checked on each change, so text typed before it is assigned
                // queues no search.
                if (searchMethod != null) postDelayed(pendingSearch, SEARCH_PAUSE_MS)
            }
        })

        // IME_NULL covers the hardware Enter key; returning true consumes the action so the
        // keyboard does nothing more with it.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL) {
                keyboardEnterMethod?.invoke()
                true
            } else {
                false
            }
        }

        // Text set from the layout arrived before the watcher was added, so the icon is set once
        // here.
        updateClearIcon()
    }

    /** The clear icon is shown only while there is text to clear. */
    private fun updateClearIcon() {
        val icon = if (text.isNullOrEmpty()) 0 else R.drawable.ic_close_grey_icon_24dp
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the end drawable, which sits on the right in LTR and on the left in RTL.
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            // In RTL the icon is at the left edge, so the icon area ends at paddingStart plus the
            // icon width.
            val iconStart = if (layoutDirection == LAYOUT_DIRECTION_RTL) paddingStart + icon.bounds.width()
            else width - paddingEnd - icon.bounds.width()
            val touched = if (layoutDirection == LAYOUT_DIRECTION_RTL) event.x <= iconStart else event.x >= iconStart
            if (touched) {
                text?.clear()
                // Clearing the text queued a search through the watcher; it is cancelled so only
                // closeMethod runs.
                removeCallbacks(pendingSearch)
                closeMethod?.invoke()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val SEARCH_PAUSE_MS = 500L
    }
}
