/*
 * Holds a row view for AppAdapter together with the cell width, selectable flag and listener it
 * was built with, and needs an Activity as its context because init casts to it.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import m.a.a.a.h.viewholder.BaseViewHolder
import br.com.meldedex.allinone.app.MyApplication

class AppViewHolder(
        val context: Context,
        itemView: View,
        val width: Int,
        val selectable: Boolean,
        val listener: AppAdapter.AppAdapterListener
) : BaseViewHolder(itemView) {
    var activity: Activity

    init {
        val application = context.applicationContext as MyApplication
        this.activity = context as Activity
    }
}
