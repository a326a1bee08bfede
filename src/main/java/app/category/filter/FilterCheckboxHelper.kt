package app.category.filter

import android.app.Activity
import android.content.Context
import android.widget.CheckBox
import br.com.meldedex.allinone.app.MyApplication
import m.a.a.a.g.typetoken.AppStorage
import m.a.a.a.e.index.Index

class FilterCheckboxHelper(private val context: Context, private val listener: OnFilterChangedListener) {

    /**
     * The context must be an Activity whose application is MyApplication, or construction throws.
     */
    private val activity: Activity = context as Activity

    private val myApplication: MyApplication = activity.applicationContext as MyApplication



    fun bindCheckBox(checkBox: CheckBox, groupId: Int) {

        // The box starts checked only if the group id is already in the shared groups list.
        checkBox.isChecked = myApplication.groups.firstOrNull { it.value == groupId } != null

        checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->

            val myApplication = myApplication

            if (isChecked) {

                // Add the id only if it is absent, so checking the box twice never stores a
                // duplicate.
                if (myApplication.groups.none { it.value == groupId })

                    myApplication.groups.add(Index(groupId))

            } else {

                // Removes every entry with this id, in case duplicates got in some other way.
                myApplication.groups.removeAll { it.value == groupId }

            }

            // The whole groups list is saved on every toggle; the listener is never called here.
            AppStorage.saveGroups(context, myApplication.groups)

        }

    }

    interface OnFilterChangedListener {

        fun onFilterChanged()

    }

}
