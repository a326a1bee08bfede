/*
 * Shows the categories on a tab of the main screen, with one instance shared by every caller. When
 * a view is created, `onStart` asks the main activity to search the categories again, passing the
 * current search text. Dragging an item reorders `items`, tells the adapter, and starts a save
 * that waits one second; each new move cancels the waiting save. Tapping a category may show an
 * interstitial ad, then opens that category's list screen.
 */
package app.category.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.category.CategoryListActivity
import m.a.a.a.g.typetoken.AppStorage
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.range.Range
import m.a.a.a.h.ads.InterstitialManager
import app.category.list.CategoryAdapter
import m.a.a.a.h.tabs.touch.ItemTouchCallback
import m.a.a.a.h.viewholder.BaseFragment
import m.a.a.a.h.viewholder.ListItem

class CategoryFragment : BaseFragment(), CategoryAdapter.CategoryClickListener, ItemTouchCallback {

    init {

        titleRes = R.string.main_group_categories

    }

    /**
     * Each element must wrap a `Folder`, because the save at 227 casts it without checking.
     */
    var items: ArrayList<ListItem> = ArrayList()

    var adapter: CategoryAdapter? = null

    var touchHelperAttached = false



    private var handler = Handler()

    /**
     * Holds the one save still waiting, so the next move can cancel it.
     */
    private var pendingSave: Runnable? = null



    private var isSaving = false



    companion object {

        private var instance: CategoryFragment? = null



        /**
         * The first call creates the fragment, and every later call returns that same object.
         */
        fun getInstance(): CategoryFragment {

            if (instance == null) instance = CategoryFragment()

            return instance!!

        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_categories, container, false)

        val categoryRecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerview_category)

        // The list and its placeholder both start hidden.
        categoryRecyclerView.visibility = View.GONE

        val categoryLayout = rootView.findViewById<LinearLayout>(R.id.layout_category_placeholder)

        categoryLayout.visibility = View.GONE

        // The one shared fragment outlives its main screen: a new view has neither the categories
        // nor the drag helper yet, so onStart loads them again.
        loaded = false
        touchHelperAttached = false

        return rootView

    }



    override fun onStart() {

        super.onStart()

        // `isAdded` keeps `getMainActivity()` from running on a detached fragment.
        if (isAdded && !loaded) {

            getMainActivity().searchCategories(getMainActivity().getSearchText())

        }

    }



    override fun onItemMove(fromPosition: Int, toPosition: Int) {

        getMainActivity().closeContextMenu()

        // Removing first and then inserting shifts the items in between, e.g. moving index 0 to 2
        // in [A,B,C,D] gives [B,C,A,D].
        items.add(toPosition, items.removeAt(fromPosition))

        adapter?.notifyItemMoved(fromPosition, toPosition)

        // Cancelling before posting again means quick moves produce one save, made one second
        // after the last move.
        handler.removeCallbacks(pendingSave)
        val appContext = requireContext().applicationContext

        // Persist the new order one second after the last move
        pendingSave = object: Runnable {

            override fun run() {

                val categories = ArrayList<Range>()

                // Every item's position is rewritten to its current index, not just the items that
                // moved.
                for (i in 0..items.lastIndex) {

                    val category: Folder = items[i].item as Folder

                    category.position = i

                    categories.add(Range(category.id, i))

                }

                // The application context, taken at the move, still saves after the screen has gone.
                AppStorage.saveCategoriesPositions(appContext, categories)

            }

        }

        handler.postDelayed(pendingSave, 1000)

    }



    override fun onCategoryClick(view: View, category: Folder) {

        val activity = getMainActivity()

        // The ad call comes before the new screen starts.
        InterstitialManager.instance.showAdIfReady()

        val intent = Intent(activity, CategoryListActivity::class.java)

        intent.putExtra("category", category)

        activity.startActivity(intent)

    }

}
