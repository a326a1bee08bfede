/*
 * Keeps a category row's view together with the width and listener from CategoryAdapter, plus the
 * hosting Activity, so context must be an Activity.
 */
package app.category.list

import android.app.Activity
import android.content.Context
import android.view.View
import br.com.meldedex.allinone.app.MyApplication
import m.a.a.a.h.viewholder.BaseViewHolder

class CategoryViewHolder(val context: Context, itemView: View, val itemWidth: Int, val listener: CategoryAdapter.CategoryClickListener) : BaseViewHolder(itemView) {
    @JvmField
    var activity: Activity

    init {
        val application = context.applicationContext as MyApplication
        activity = context as Activity
    }
}
