/*
 * Shows a sort-order dialog as one radio group, with the current order already selected. The mode
 * decides which of the "custom" and "default" buttons appears and which stored setting picks the
 * selected button. Tapping a button logs the choice, passes a numbered `SortMode` to the listener
 * and closes the dialog. The cancel button only logs.
 */
package app.category.sort

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.sort.SortMode
import m.a.a.a.h.analytics.AnalyticsLogger
import app.ui.dialog.DialogBuilder

/**
 * Two types share the name `SortMode`: the imported one carries the number sent to the listener,
 * and `app.category.sort.SortMode` picks the layout.
 */
class SortDialog(
    private val context: Context,
    private val listener: SortListener
) {

    private val activity: Activity = context as Activity
    private val myApplication: MyApplication = activity.applicationContext as MyApplication

    interface SortListener {
        fun onSortSelected(sortMode: SortMode)
    }

    fun showSortDialog(mode: app.category.sort.SortMode) {
        // The click handlers capture this variable, not its value, so they see the dialog assigned
        // at 407. Clicks come only after it is shown.
        var dialog: Dialog? = null

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.dialog_sort_by, null)

        val dialogLayout = layout.findViewById<LinearLayout>(R.id.layout_dialog_sort)
        myApplication.theme.applyTo(context, null, dialogLayout)

        val sortBy: Int?

        if (mode == app.category.sort.SortMode.DEFAULT) {
            layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_custom).visibility =
                View.VISIBLE
            layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_default).visibility =
                View.GONE
            sortBy = myApplication.sortBy.radioButtonId()
        } else if (mode == app.category.sort.SortMode.ADD_TO_FAVORITES) {
            layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_custom).visibility =
                View.GONE
            layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_default).visibility =
                View.VISIBLE
            sortBy = myApplication.addToFavoritesSortBy.radioButtonId()
        } else {
            sortBy = null
        }

        val sortByRadioGroup = layout.findViewById<RadioGroup>(R.id.radiogroup_sort_by)
        // `check` only marks the stored choice; it fires none of the click listeners set below.
        sortByRadioGroup.check(sortBy!!)

        // Custom order is logged as "custom" and sent as SortMode(0).
        layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_custom).setOnClickListener {
            AnalyticsLogger.logSortBy(context, "custom")

            // The click already runs on the UI thread, so the listener runs before `dismiss`.
            activity.runOnUiThread {
                listener.onSortSelected(SortMode(0))
            }

            dialog?.dismiss()
        }

        layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_default).setOnClickListener {
            // The default order is logged as "default" and sent as SortMode(5).
            AnalyticsLogger.logSortBy(context, "default")

            activity.runOnUiThread {
                listener.onSortSelected(SortMode(5))
            }

            dialog?.dismiss()
        }

        // A to Z sends SortMode(3), and Z to A below sends SortMode(4).
        layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_a_to_z).setOnClickListener {
            AnalyticsLogger.logSortBy(context, "a_z")

            activity.runOnUiThread {
                listener.onSortSelected(SortMode(3))
            }

            dialog?.dismiss()
        }

        layout.findViewById<RadioButton>(R.id.radiobutton_sort_by_z_to_a).setOnClickListener {
            AnalyticsLogger.logSortBy(context, "z_a")

            activity.runOnUiThread {
                listener.onSortSelected(SortMode(4))
            }

            dialog?.dismiss()
        }

        // The cancel handler only logs. It does not notify the listener.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            AnalyticsLogger.logSortBy(context, "cancel")
        }

        // The sort title is passed as the dialog's message argument.
        val message: String =
            context.getString(R.string.sort_by_title)
        val negativeButtonText: String? =
            context.getString(R.string.cancel)

        // Show the dialog
        dialog = DialogBuilder.buildDialog(
            context,
            true,
            message,
            negativeButtonText = negativeButtonText,
            negativeButtonTextColor = R.color.dark_red,
            negativeButtonClickListener = onClickListener,
            customView = layout
        )

        dialog.show()
    }
}
