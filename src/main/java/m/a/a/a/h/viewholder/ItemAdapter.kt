/*
 * Base RecyclerView adapter over a list of ListItem rows, where each row's viewType chooses
 * between a section header layout and an empty item layout; section rows show their item as the
 * header text.
 */
package m.a.a.a.h.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.mail.R

abstract class ItemAdapter(arrLineItem: ArrayList<ListItem>) :
    RecyclerView.Adapter<BaseViewHolder>() {
    val arrLineItem: ArrayList<ListItem>

    init {
        // The list is kept as passed, not copied, so changes its owner makes show once the adapter
        // is notified.
        this.arrLineItem = arrLineItem
    }

    override fun getItemCount(): Int {
        return arrLineItem.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any view type other than SECTION, EMPTY included, gets the empty layout and an
        // ItemViewHolder.
        if (viewType == ListItem.ViewType.SECTION.code) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_section, parent, false)
            return SectionViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return arrLineItem[position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val listItem = arrLineItem[position]
        val viewType = listItem.viewType

        if (viewType == ListItem.ViewType.SECTION.code) {
            val sHolder = holder as SectionViewHolder
            // A section row must carry a String item, or this cast throws.
            val sectionTitle = listItem.item as String
            val textSection =
                sHolder.itemView.findViewById<TextView>(R.id.textview_item_section)
            textSection.text = sectionTitle
        } else if (viewType == ListItem.ViewType.EMPTY.code) {
            // Empty rows show no data; the holder only has to be of the empty kind
            holder as ItemViewHolder
        }
    }

}
