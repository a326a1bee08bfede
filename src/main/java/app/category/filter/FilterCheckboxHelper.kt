/*
 * Lets the user choose which of two main-screen groups to show, using a check box for each inside
 * a dialog. Each check box reads its starting state from the application's shared `groups` list,
 * and each toggle changes that list and stores it straight away. The dialog keeps itself in a
 * holder so its OK-button listener can reach it, and a dismiss listener is given this helper.
 */
package app.category.filter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import app.ui.dialog.DialogBuilder
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.util.common.ArrayUtils
import br.com.meldedex.allinone.util.setTextColorRes
import kotlin.jvm.internal.Ref
import m.a.a.a.g.typetoken.AppStorage
import m.a.a.a.e.index.Index

class FilterCheckboxHelper(private val context: Context, val listener: OnFilterChangedListener) {

    /**
     * The cast throws unless the caller passes an Activity as the context.
     */
    private val activity: Activity = context as Activity

    private val myApplication: MyApplication = activity.applicationContext as MyApplication



    /**
     * Shows one check box per group ("most used" 0, "recent" 1); each toggle is saved at once and
     * the listener hears of the change when the dialog closes, however it closes.
     */
    fun showDialog() {

        // The holder exists before the dialog does: the OK-button listener built at 49 receives it
        // empty, and it is filled at 57.
        val dialogHolder = Ref.ObjectRef<Dialog>()

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val padding = ArrayUtils.getDimenPixels(context, R.dimen.default_padding_margin)
        // The bottom padding is zero; the other three sides get the default padding.
        layout.setPadding(padding, padding, padding, 0)
        myApplication.theme.applyTo(context, null, layout)

        val groupNames = intArrayOf(R.string.main_group_most_used, R.string.main_group_recent)
        for (groupId in groupNames.indices) {
            val checkBox = CheckBox(context)
            checkBox.setText(groupNames[groupId])
            setTextColorRes(checkBox, R.color.text_color)
            bindCheckBox(checkBox, groupId)
            layout.addView(checkBox)
        }

        val dialog = DialogBuilder.buildDialog(
            context,
            true,
            context.getString(R.string.menu_show_groups),
            positiveButtonText = context.getString(R.string.ok),
            positiveButtonClickListener = DialogDismissClickListener(dialogHolder),
            customView = layout
        )
        dialogHolder.element = dialog
        dialog.setOnDismissListener(DialogDismissListener(this))
        dialog.show()

    }

    /**
     * Sets the box from the stored groups, then keeps the stored list in step with later toggles.
     */
    fun bindCheckBox(checkBox: CheckBox, groupId: Int) {

        // A group counts as shown when at least one entry's value equals its id.
        checkBox.isChecked = myApplication.groups.firstOrNull { it.value == groupId } != null

        checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->

            val myApplication = myApplication

            if (isChecked) {

                // Adding only when no entry matches keeps a second tap from creating a duplicate
                // `Index`.
                if (myApplication.groups.none { it.value == groupId })

                    myApplication.groups.add(Index(groupId))

            } else {

                // `removeAll` drops every matching entry, so any duplicates go too.
                myApplication.groups.removeAll { it.value == groupId }

            }

            // The whole list is stored on every toggle, so a change survives even if OK is never
            // pressed.
            AppStorage.saveCheckedGroups(context, myApplication.groups)

        }

    }

    interface OnFilterChangedListener {

        fun onFilterChanged()

    }

}
