/*
 * Binds app bookmark rows for a RecyclerView and decides how each row reacts to taps.
 * onCreateViewHolder hands the ITEM and ITEM_GRID view types to AppViewHolder, inflated from a
 * list or a grid layout, and every other type to the ItemAdapter base. onBindViewHolder uses the
 * same split, so the two must stay in step or the holder cast fails. A bound row carries its
 * Bookmark as the tag of its parent layout, and AppContextMenu reads that tag when a long press
 * builds the menu. Taps go to a checkbox listener when the adapter is selectable and to an item
 * listener otherwise.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import m.a.a.a.e.model.Bookmark
import m.a.a.a.h.viewholder.BaseViewHolder
import m.a.a.a.h.viewholder.ItemAdapter
import m.a.a.a.h.viewholder.ListItem
import br.com.meldedex.allinone.mail.R

class AppAdapter(
        val context: Context,
        arrLineItem: ArrayList<ListItem>,
        val itemWidth: Int,
        val selectable: Boolean,
        val listener: AppAdapterListener
) : ItemAdapter(arrLineItem) {

    /**
     * Callbacks for row taps; AllFragment implements them, opening the app on click and ignoring
     * check changes.
     */
    interface AppAdapterListener {
        fun onAppClick(view: View, app: Bookmark)
        fun onAppCheckChanged(view: View, app: Bookmark, isChecked: Boolean)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = arrLineItem[position]
        val viewType = item.viewType
        if(viewType == ListItem.ViewType.ITEM.code || viewType == ListItem.ViewType.ITEM_GRID.code) {
            // This cast works because createAppViewHolder builds an AppViewHolder for exactly
            // these two view types; a ListItem whose item is not a Bookmark fails the cast below.
            val itemViewHolder = holder as AppViewHolder

            val app = item.item as Bookmark

            val layoutAppContainer: View = itemViewHolder.itemView.findViewById<View>(R.id.layout_app_container)
            val layoutAppParent: View = itemViewHolder.itemView.findViewById<View>(R.id.layout_app_parent)
            val imageviewAppIcon: ImageView = itemViewHolder.itemView.findViewById<ImageView>(R.id.imageview_app_icon)
            val textviewAppName: TextView = itemViewHolder.itemView.findViewById<TextView>(R.id.textview_app_name)
            val textviewAppInfo: TextView = itemViewHolder.itemView.findViewById<TextView>(R.id.textview_app_info)
            val checkboxApp: CheckBox = itemViewHolder.itemView.findViewById<CheckBox>(R.id.checkbox_app)

            // The icon field is used as a drawable resource id, so it must hold a
            // valid resource for every bound app.
            imageviewAppIcon.setImageResource(app.icon)
            textviewAppName.setText(app.name)
            layoutAppParent.tag = app

            // This throws ClassCastException if the holder was built with a context that is not an
            // Activity; registering the parent layout lets a long press open the activity's
            // context menu.
            val activity = itemViewHolder.context as Activity
            activity.registerForContextMenu(layoutAppParent)

            textviewAppInfo.visibility = View.GONE

            val listener: View.OnClickListener
            if(itemViewHolder.selectable) {
                checkboxApp.setChecked(app.favorite)
                checkboxApp.visibility = View.VISIBLE

                // The checkbox only mirrors the favorite flag: with clicks and focus off, a tap
                // falls through to the parent layout and its CheckBoxClickListener.
                checkboxApp.setClickable(false)
                checkboxApp.isFocusable = false
                checkboxApp.isFocusableInTouchMode = false

                listener = CheckBoxClickListener(itemViewHolder, checkboxApp, app)
            } else {
                checkboxApp.visibility = View.GONE

                listener = ItemClickListener(itemViewHolder, app)
            }
            // One OnClickListener is set per bind, and it replaces any listener left on a recycled
            // row.
            layoutAppParent.setOnClickListener(listener)

            // itemViewHolder.width holds the cell width in pixels that the caller worked out from
            // the screen width and the span count (the "itemWidth" argument).
            val layoutParams = LinearLayout.LayoutParams(itemViewHolder.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutAppContainer.setLayoutParams(layoutParams)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    fun createAppViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if(viewType == ListItem.ViewType.ITEM.code) {
            val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_app, parent, false)

            viewHolder = AppViewHolder(context, itemView, itemWidth, selectable, listener)
        } else if(viewType == ListItem.ViewType.ITEM_GRID.code) {
            val itemView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_app_grid, parent, false)

            viewHolder = AppViewHolder(context, itemView, itemWidth, selectable, listener)
        } else {
            viewHolder = super.onCreateViewHolder(parent, viewType)
        }
        return viewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createAppViewHolder(parent, viewType)
    }
}
