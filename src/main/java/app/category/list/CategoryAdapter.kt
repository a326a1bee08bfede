/*
 * Binds category folders into a grid-style list. onCreateViewHolder inflates the same grid layout
 * for both the ITEM and ITEM_GRID view types and wraps it in a CategoryViewHolder.
 * onBindViewHolder then fills that holder from the Folder carried by the ListItem at the position.
 * Every other view type is handed to ItemAdapter for both creation and binding. A tap on a row's
 * parent layout goes through an ActionClickListener built from the holder and the folder, and the
 * folder is also kept as that layout's tag.
 */
package app.category.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.folder.Folder
import m.a.a.a.h.viewholder.BaseViewHolder
import m.a.a.a.h.viewholder.ItemAdapter
import m.a.a.a.h.viewholder.ListItem
import java.util.ArrayList

/**
 * itemWidth and listener are passed to every holder this adapter creates; itemWidth is later
 * applied as each row container's width, and listener is never called here directly.
 */
class CategoryAdapter(
        val context: Context, arrLineItem: ArrayList<ListItem>,
        val itemWidth: Int, val listener: CategoryClickListener)
    : ItemAdapter(arrLineItem) {

    /**
     * The two casts assume that ITEM and ITEM_GRID rows were built by onCreateViewHolder below and
     * that they carry a Folder; any other holder or item type there throws ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val listItem = arrLineItem[position] as ListItem
        when (listItem.viewType) {
            ListItem.ViewType.ITEM.code, ListItem.ViewType.ITEM_GRID.code -> {
                holder as CategoryViewHolder
                val category = listItem.item as Folder
                val layoutContainer: View = holder.itemView.findViewById(R.id.layout_category_container)
                val imageviewIcon: ImageView = holder.itemView.findViewById(R.id.imageview_category_icon)
                val textviewName: TextView = holder.itemView.findViewById(R.id.textview_category_name)
                val layoutParent: View = holder.itemView.findViewById(R.id.layout_category_parent)
                val textviewInfo: TextView = holder.itemView.findViewById(R.id.textview_category_info)
                // The category's icon field is used directly as a drawable resource id.
                imageviewIcon.setImageResource(category.icon)
                val background = category.background
                // Without a background the icon has no background, not the one of a recycled view.
                if (background != null) {
                    imageviewIcon.setBackgroundResource(background)
                } else {
                    imageviewIcon.background = null
                }
                textviewName.text = category.name
                // The click listener and the tag are set on every bind, so a recycled view doesn't
                // keep the previous folder.
                layoutParent.setOnClickListener(ActionClickListener(holder, category))
                layoutParent.tag = category
                // The info line is always hidden for category rows.
                textviewInfo.visibility = View.GONE
                // Width is fixed to itemWidth in pixels and height wraps content, replacing the
                // layout file's params; for example, itemWidth 240 gives a 240-pixel-wide
                // container.
                val params = LinearLayout.LayoutParams(
                        holder.itemWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutContainer.layoutParams = params
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Both item codes inflate item_category_grid, so ITEM and ITEM_GRID rows look the same.
        return if (viewType == ListItem.ViewType.ITEM.code) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_category_grid, parent, false)
            CategoryViewHolder(context, view, itemWidth, listener)
        } else if (viewType == ListItem.ViewType.ITEM_GRID.code) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_category_grid, parent, false)
            CategoryViewHolder(context, view, itemWidth, listener)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Callback for category taps; the adapter only forwards it to its holders.
     */
    interface CategoryClickListener {
        fun onCategoryClick(view: View, item: Folder)
    }
}
