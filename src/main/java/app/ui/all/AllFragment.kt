/*
 * Shows the all-apps screen with two collapsible groups, index 0 for most used and index 1 for
 * recent, each a horizontal RecyclerView of grid cells. One shared instance is reused; onResume
 * rebuilds the groups whenever loaded is false or the companion's refreshNeeded flag was raised,
 * wiring the toggle headers and queuing the group updates. Whether each group is expanded lives in
 * the application's expandedGroups map and is saved through AppStorage on every toggle. A drag
 * move reorders lineItems at once, and the new positions are saved through one debounced runnable
 * on the fragment's handler.
 */
package app.ui.all

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.range.Range
import br.com.meldedex.allinone.util.common.ArrayUtils
import m.a.a.a.g.typetoken.AppStorage
import app.adapter.AppAdapter
import m.a.a.a.h.tabs.touch.ItemTouchCallback
import m.a.a.a.h.viewholder.BaseFragment
import m.a.a.a.h.viewholder.ListItem
import br.com.meldedex.allinone.mail.R

class AllFragment() : BaseFragment(), AppAdapter.AppAdapterListener, ItemTouchCallback {
    var lineItems: ArrayList<ListItem> = ArrayList<ListItem>()

    var adapter: AppAdapter? = null
    var touchHelperAttached: Boolean = false

    //Drag and save order
    var pendingSave: Runnable? = null
    /**
     * pendingSave holds the one scheduled save so each new move can cancel it; this handler comes
     * from the no-argument constructor, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    var handler: Handler = Handler()

    init {
        this.titleRes = R.string.main_group_all
    }

    override fun onResume() {
        super.onResume()

        // Consumes the flag and clears loaded, so the block below runs on this resume and one
        // raised flag causes only one reload.
        if(isAdded() && Companion.refreshNeeded) {
            Companion.refreshNeeded = false
            this.loaded = false
        }

        if(isAdded() && !this.loaded) {
            val mostUsedTextView = rootView.findViewById<TextView>(R.id.textview_all_group_most_used)
            val mostUsedRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_most_used)
            setupGroupToggle(mostUsedTextView, mostUsedRecyclerView, 0)

            val recentTextView = rootView.findViewById<TextView>(R.id.textview_all_group_recent)
            val recentRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_recent)
            setupGroupToggle(recentTextView, recentRecyclerView, 1)

            getMainActivity().searchApps(getMainActivity().getSearchText())

            // Fill the two groups one after the other, slightly delayed
            Handler().postDelayed(UpdateGroupRunnable(0, this), 250)
            Handler().postDelayed(UpdateGroupRunnable(1, this), 500)
        }
    }

    fun setupGroupToggle(textView: TextView, recyclerView: RecyclerView, groupIndex: Int) {
        // Both arrows are loaded once per setup and captured by the click listener below.
        val arrowDown = ArrayUtils.getDrawable(context!!, R.drawable.ic_arrow_down_32dp)
        val arrowUp = ArrayUtils.getDrawable(context!!, R.drawable.ic_arrow_up_32dp)
        textView.visibility = View.VISIBLE

        val expandedGroups: HashMap<Int, Boolean> = getMainActivity().myApplication.expandedGroups

        // Throws if expandedGroups has no entry for groupIndex, so the map must hold keys 0 and 1
        // before onResume runs.
        if(expandedGroups[groupIndex]!!) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null)
            recyclerView.visibility = View.VISIBLE
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null)
            recyclerView.visibility = View.GONE
        }

        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                    getMainActivity().hideKeyboard()

                    // Clicks and the arrow stay off until the delayed runnable restores them 500
                    // ms later, so a quick second tap cannot toggle the group again mid-change.
                    textView.setClickable(false)

                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

                    var newDrawable: Drawable? = null
                    if(recyclerView.visibility == View.VISIBLE) {
                        recyclerView.visibility = View.GONE
                        newDrawable = arrowDown

                        getMainActivity().myApplication.expandedGroups.set(groupIndex, false)

                        AppStorage.saveExpandedGroups(context!!, getMainActivity().myApplication.expandedGroups)
                    } else if(recyclerView.visibility == View.GONE) {
                        recyclerView.visibility = View.VISIBLE
                        newDrawable = arrowUp

                        getMainActivity().myApplication.expandedGroups.set(groupIndex, true)

                        AppStorage.saveExpandedGroups(context!!, getMainActivity().myApplication.expandedGroups)
                    }

                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, newDrawable, null)
                            textView.setClickable(true)
                        }
                    }, 500)
            }
        })
    }

    fun setupRecyclerView(
            items: ArrayList<Bookmark>,
            recyclerView: RecyclerView,
            layout: LinearLayout,
            groupIndex: Int
    ) {
        val itemViewType: Int = ListItem.ViewType.ITEM_GRID.code
        val arrayList: java.util.ArrayList<ListItem> = java.util.ArrayList<ListItem>()
        // Iterating as Any lets entries that are already ListItem pass through unchanged, while
        // every other entry is wrapped as an ITEM_GRID row.
        for (item: Any in items) {
            if (item is ListItem) {
                arrayList.add(item)
            } else {
                arrayList.add(ListItem(item, itemViewType))
            }
        }

        // selectable is false, so the rows get the item click listener rather than the checkbox
        // one.
        val adapter = AppAdapter(context!!, arrayList, getMainActivity().columnWidth, false, this)

        val layoutManager: LinearLayoutManager
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setAdapter(null)
        recyclerView.setHasFixedSize(false)
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)

        // Removing every decoration keeps repeated setups of the same RecyclerView from stacking
        // them.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0))
        }

        updateGroupVisibility(layout, recyclerView, groupIndex)
    }

    fun updateGroupVisibility(
            layout: LinearLayout,
            recyclerView: RecyclerView,
            groupIndex: Int
    ) {
        var itemsCount: Int = 0
        // With no adapter the count stays 0, and the group is hidden.
        if(recyclerView.adapter != null) {
            val itemAdapter: AppAdapter = recyclerView.adapter as AppAdapter
            itemsCount = itemAdapter.arrLineItem.size
        }

        var groups = getMainActivity().myApplication.groups
        // groups is searched by value, so the group's index must appear as a value there; for
        // example, recent with 4 items and sortType 1 is still hidden.
        val group = groups.firstOrNull {
            it.value == groupIndex
        }
        val sortBy = getMainActivity().myApplication.sortBy
        // A group is shown only if it exists, has items, and the custom sort is active.
        if (group != null && itemsCount > 0 && sortBy.sortType == 0) {
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_all, container, false)
        this.rootView = rootView
        // The shared fragment outlives its activity: a new view needs its own touch helper.
        touchHelperAttached = false

        // Every section starts hidden; updateGroupVisibility shows a group once its list is
        // filled.
        val mostUsedLinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used)
        mostUsedLinearLayout.visibility = View.GONE

        val recentLinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent)
        recentLinearLayout.visibility = View.GONE

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_all)
        recyclerView.visibility = View.GONE

        val placeholderLinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder)
        placeholderLinearLayout.visibility = View.GONE

        return rootView
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onShown() {
    }

    override fun onAppClick(view: View, app: Bookmark) {
        getMainActivity().openAppIfConnected(app)
    }

    override fun onAppCheckChanged(view: View, app: Bookmark, isChecked: Boolean) {

    }

    /**
     * Rechecks the visibility of both groups against the adapters they already have, without
     * rebuilding any list.
     */
    fun refreshGroups() {
        val mostUsedLinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used)
        val mostUsedRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_most_used)
        updateGroupVisibility(mostUsedLinearLayout, mostUsedRecyclerView, 0)

        val recentLinearLayout = rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent)
        val recentRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_recent)
        updateGroupVisibility(recentLinearLayout, recentRecyclerView, 1)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        getMainActivity().closeContextMenu()

        // removeAt followed by add moves one element: moving from 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A], which matches what notifyItemMoved(0, 2) tells the adapter.
        lineItems.add(toPosition, lineItems.removeAt(fromPosition))

        this.adapter?.notifyItemMoved(fromPosition, toPosition)

        // Cancels the save queued by the previous move, so a drag of several steps writes once, 1
        // second after the last step.
        handler.removeCallbacks(pendingSave)
        // Taken now so the delayed save does not need the fragment to still be attached, which
        // requireContext would demand.
        val appContext = requireContext().applicationContext

        pendingSave = Runnable {
            val list = ArrayList<Range>()
            for (i in lineItems.indices) {
                val it = lineItems.get(i)
                // Throws if any row holds something other than a Bookmark.
                val item: Bookmark = it.item as Bookmark
                // Each item's position becomes its 0-based index, and the same index is saved with
                // its id.
                item.position = i

                list.add(Range(item.id, i))
            }

            // The whole list is written each time, so for [B, C, A] the saved pairs are B to 0, C
            // to 1 and A to 2.
            AppStorage.savePositions(appContext, list)
        }

        // Run the operation with a 1 second delay from now
        handler.postDelayed(pendingSave, 1000)
    }

    companion object {
        private var instance: AllFragment? = null

        /**
         * When true, the next onResume of the shared instance clears it and reloads.
         */
        var refreshNeeded: Boolean = false

        /**
         * Returns the same fragment on every call and creates it on first use, so its fields such
         * as lineItems and loaded outlive any one view.
         */
        fun getInstance(): AllFragment {
            if(instance == null) {
                instance = AllFragment()
            }
            return instance!!
        }
    }
}
