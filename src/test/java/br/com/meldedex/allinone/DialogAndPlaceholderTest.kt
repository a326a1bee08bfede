/*
 * Checks DialogBuilder and PlaceholderView on a bare Activity. It covers a dialog's neutral button
 * label and click, letter casing by words, and a placeholder that, as soon as it is built, shows
 * itself and swaps the visibility of the views passed to it.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import app.ui.dialog.DialogBuilder
import app.ui.placeholder.PlaceholderView
import br.com.meldedex.allinone.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dialog and placeholder helpers every screen builds on. */
@RunWith(RobolectricTestRunner::class)
class DialogAndPlaceholderTest {
    /**
     * Each read of this property builds and sets up a new Activity.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dialogShowsItsNeutralButtonAndWordCaseKeepsRepeatedSpaces() {
        var clicked = 0
        val dialog = DialogBuilder.buildDialog(activity, titleText = "Title", neutralButtonText = "Later",
            neutralButtonClickListener = DialogInterface.OnClickListener { _, which -> clicked = which }) as AlertDialog
        dialog.show()
        val neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Later", neutral.text.toString())
        neutral.performClick()
        // AlertDialog delivers button clicks through a Handler message, so the main looper must
        // run before the listener fires.
        AppDriver.idle()
        assertEquals(DialogInterface.BUTTON_NEUTRAL, clicked)

        // The leading space is dropped, the double space is kept and each word gets a capital
        // letter.
        assertEquals("Inbox  Zero", DialogBuilder.applyLetterCase(" inbox  zero", DialogBuilder.LetterCase.CAMMEL_CASE_WORDS))
    }

    @Test
    fun placeholderHidesAndRevealsTheViewsItIsGiven() {
        // The activity is read once so the placeholder and both views share one context.
        val context = activity
        val placeholder = LayoutInflater.from(context).inflate(R.layout.partial_placeholder, null).apply { visibility = View.GONE }
        val hidden = View(context)
        val revealed = View(context).apply { visibility = View.GONE }
        PlaceholderView(context, PlaceholderView.PlaceholderType.FAVORITES_BLANK, placeholder, null, null, arrayOf(hidden), arrayOf(revealed), 0)
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(View.GONE, hidden.visibility)
        assertEquals(View.VISIBLE, revealed.visibility)
    }
}
