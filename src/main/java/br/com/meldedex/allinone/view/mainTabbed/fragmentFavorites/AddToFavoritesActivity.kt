package br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.config.SpanConfig
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.sort.SortMode
import app.presenter.ItemListener
import app.presenter.MainPresenter
import app.ui.placeholder.PlaceholderView
import app.adapter.AppAdapter
import app.category.order.BackClickListener
import app.category.order.FavoritesClearSearchAction
import app.category.order.FavoritesCloseAction
import app.category.order.FavoritesFocusChangedAction
import app.category.order.FavoritesFragment
import app.category.order.FavoritesSearchAction
import app.category.sort.SortDialog
import m.a.a.a.h.viewholder.BaseActivity
import m.a.a.a.h.viewholder.ListItem
import br.com.meldedex.allinone.util.common.ArrayUtils
import m.a.a.a.g.typetoken.AppStorage
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.util.closeKeyboard
import br.com.meldedex.allinone.util.hideKeyboard
import br.com.meldedex.allinone.util.openKeyboard
import br.com.meldedex.allinone.util.setMenuIconsVisible

class AddToFavoritesActivity : BaseActivity(), ItemListener, SortDialog.SortListener, AppAdapter.AppAdapterListener {
    companion object  {

        /**
         * Shows or hides the keyboard of the search box depending on {@code focus}.
         */
        @JvmStatic
        fun updateSearchFocus(addToFavoritesActivity: AddToFavoritesActivity, focus: Boolean) {
            if (focus) {
                openKeyboard(addToFavoritesActivity, addToFavoritesActivity.findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites))
            } else {

                //Remove both focus and keyboard
                addToFavoritesActivity.findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent).requestFocus()
                // Focus is first moved to the parent layout, then the keyboard is hidden, so the
                // search box loses its cursor as well as the keyboard.
                closeKeyboard(addToFavoritesActivity, addToFavoritesActivity.findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites))

            }
        }
        /**
         * Reloads all visible items.
         */
        @JvmStatic
        fun reloadAll(addToFavoritesActivity: AddToFavoritesActivity) {
            //Clear the search
            addToFavoritesActivity.loadApps("")

        }
        /**
         * Reloads search results with the given search string.
         */
        @JvmStatic
        fun reloadWithSearch(addToFavoritesActivity: AddToFavoritesActivity) {
            //Get the search string
            val query = addToFavoritesActivity.searchText

            //Reload with the search
            addToFavoritesActivity.loadApps(query)

        }
    }
    private val FLAG_LOAD_FAV_LIST = 1
    private val FLAG_LOAD_APP_LIST = 2
    private var loadStates = HashMap<Int, Boolean>()
    private var allApps = java.util.ArrayList<Bookmark>()
    private var favoriteApps = java.util.ArrayList<Bookmark>()

    /**
     * Contains the span count of the apps grid.
     */
    private var spanCount = SpanConfig.PORTRAIT
        private set


    /**
     * The current span count. Used to detect changes.
     */
    private var lastSpanCount = spanCount


    /**
     * The app data container.
     */
    private lateinit var dataPresenter: MainPresenter

    /**
     * The app settings.
     */
    private lateinit var myApplication: MyApplication

    private var columnWidth = 0

    @Override
    public override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        //Set the view
        setContentView(R.layout.activity_add_to_favorites)


        myApplication = this.applicationContext as MyApplication

        //Set up the activity with the application
        MyApplication.redirectToSplashIfEmpty(this, myApplication)

        //Initialize the data presenter
        dataPresenter = MainPresenter(this, this)

        //Initialize the orientation
        val orientation = this.resources.configuration.orientation
        // Any orientation that is neither portrait nor landscape, such as undefined, falls back to
        // the portrait span count.
        spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SpanConfig.PORTRAIT
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpanConfig.LANDSCAPE
        } else {
            SpanConfig.PORTRAIT
        }
        // lastSpanCount is kept in step with the starting span count, so the first configuration
        // change triggers a reload only if the column count really changes.
        lastSpanCount = spanCount

        this.setHomeUp(false)

        //Clear the search box

        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).text!!.clear()

        //Setup listeners for the search box
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).focusMethod = FavoritesFocusChangedAction(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).searchMethod = FavoritesSearchAction(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).closeMethod = FavoritesCloseAction(this)
        findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites).keyboardEnterMethod = FavoritesClearSearchAction(this)

        //Hide both placeholders
        findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).visibility = View.GONE


        //Setup listener for the close button
        findViewById<Button>(R.id.button_add_to_favorites_close).setOnClickListener(BackClickListener(this))

        //Update the layout
        updateLayoutForOrientation(this.resources.configuration.orientation, true)

        //Load favorites
        loadApps("")
    }

    @Override
    public override  fun onResume() {
        super.onResume()

        val theme = myApplication.theme

        //Apply the theme
        theme.applyTo(this, this, findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent))


        //Determine the bottom background color
        val backgroundBottomColor = ArrayUtils.getColor(this, myApplication.theme.getBackgroundColorRes())

        //Update the bottom background color
        findViewById<LinearLayout>(R.id.layout_add_to_favorites_bottom).setBackgroundColor(backgroundBottomColor)


    }

    /**
     * Called when an app has been selected.
     *
     * @param item The app that was selected.
     */
    @Override
    public override  fun onAppLaunched(item: Bookmark) {

    }

    @Override
    public override  fun onClear() {
    }

    /**
     * Updates the app layout for a new
     * device orientation.
     */
    fun updateLayoutForOrientation(orientation: Int, ignoreDifferenceCheck: Boolean) {
        //Determine the new screen size
        val windowWidth = ArrayUtils.getScreenWidth(this)
        val display = (getSystemService( Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        // The height comes from the display size and the width from ArrayUtils, and both are
        // applied to the window. This makes the activity fill the screen in the new orientation.
        val windowHeight = size.y

        //Resize the window
        window.setLayout(windowWidth, windowHeight)


        //Determine the span count based on the orientation
        spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SpanConfig.PORTRAIT
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpanConfig.LANDSCAPE
        } else {
            SpanConfig.PORTRAIT
        }

        //Calculate the correct column width
        val margin = ArrayUtils.getDimension(this, R.dimen.double_padding_margin).toInt()
        val usableWidth = ArrayUtils.getScreenWidth(this) - margin
        // This is the width that is passed to the adapter for each grid cell, in pixels. For
        // example, a screen 1080 wide with a margin of 32 and a span count of 4 gives (1080 - 32)
        // / 4 = 262.
        columnWidth = usableWidth / spanCount

        //Check if the span count changed
        if (!ignoreDifferenceCheck) {
            // The list is reloaded only when the number of columns actually changes. On the first
            // call from onCreate this check is skipped, because onCreate already calls loadApps
            // itself.
            if (spanCount != lastSpanCount) {
                //Reload to use new number of columns
                loadApps("")

            }
        }

        // This value is stored even when the check was skipped, so the next configuration change
        // compares against the span count that is currently in use.
        lastSpanCount = spanCount
    }

    @Override
    public override  fun onConfigurationChanged(newConfig: Configuration) {
        //Update the layout for the newly specified orientation
        updateLayoutForOrientation(newConfig.orientation, false)

        //Do the default action
        super.onConfigurationChanged(newConfig)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //Get the menu inflater
        val inflater = menuInflater

        //Get the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        //Inflate the menu
        inflater.inflate(R.menu.menu_add_to_favorites, toolbar.menu)

        val menu = toolbar.menu
        // The toolbar menu is inflated directly, instead of the menu passed in, because the items
        // belong to the activity's own toolbar.
        setMenuIconsVisible(menu, true)

        return true
    }

    @Override
    override fun onOptionsItemSelected( item: MenuItem): Boolean {
        //Check which option has been pressed
        when (item?.itemId) {
            R.id.menu_add_to_favorites_sort -> {
                //Show the sort dialog
                SortDialog(this, this).showSortDialog(app.category.sort.SortMode.ADD_TO_FAVORITES)

                //Denote that the click has been handled
                return true
            }
            else -> return super.onOptionsItemSelected(item)

        }
    }

    /**
     * Loads the apps with the specified search string.
     * This search string matches the full item name.
     */
    private  fun loadApps(search: String) {
        //Clear the loading state
        loadStates.clear()

        //Clear the lists
        allApps.clear()
        // The two lists and their flags are reset before any request starts. Otherwise a result
        // left over from an earlier search or sort could be merged with the new one.
        favoriteApps.clear()

        //Load the item lists from storage

            // Sort type 5 also loads the favorite items
            if (myApplication.addToFavoritesSortBy.sortType == 5) {

            //Update the load states
            loadStates.put(FLAG_LOAD_FAV_LIST, false)
            // Both flags start false here, so showResults waits for onFavoritesLoaded and
            // onAppsLoaded. If one were missing from the map, the grid would be built from a
            // half-loaded list.
            loadStates.put(FLAG_LOAD_APP_LIST, false)

            //Load the favorite items
            dataPresenter.filterFavorites(search, myApplication.addToFavoritesSortBy)
        } else {

                //Update the load state
                loadStates.put(FLAG_LOAD_APP_LIST, false)

        }

        //Load the item list
        dataPresenter.filterAndSort(search, null, myApplication.addToFavoritesSortBy)


    }

    /**
     * Called when items have been loaded.
     *
     * @param arrResult A list of the loaded items, sorted based on the argumnets.
     */
    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {

    }

    /**
     * Called when items have been updated.
     *
     * @param arrResult A list of the updated items, sorted based on the argumnets.
     */
    @Override
    override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {

        //Update the load state
        loadStates.put(FLAG_LOAD_APP_LIST, true)

        //Get the apps
        allApps = arrResult

        //Show the results
        showResults()

    }

    override fun onFoldersLoaded(arrResult: java.util.ArrayList<Folder>) {
    }

    /**
     * Called when favorite items have been loaded.
     *
     * @param arrResult A list of the favorite items, sorted based on the argumnets.
     */
    @Override
    override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {
            //Update the load state
            loadStates.put(FLAG_LOAD_FAV_LIST, true)

            //Store the favorite apps
            favoriteApps = arrResult

            //Show the results
            showResults()


    }

    /**
     * Called when an item has been added.
     *
     * @param item The item either already added or about to be added.
     */
    @Override
    override fun onFavoriteAdded(item: Bookmark) {
        //Denote that favorite items have to be reloaded later
        FavoritesFragment.pendingReload = true
    }

    /**
     * Called when an item has been deleted.
     *
     * @param item The item either already deleted or about to be deleted.
     */
    @Override
    override fun onFavoriteRemoved(item: Bookmark) {
        //Denote that favorite items have to be reloaded later
        FavoritesFragment.pendingReload = true
    }

    /**
     * Called when items have been changed.
     *
     * @param arrResult A list of the changed items, sorted based on the argumnets.
     */
    override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {

    }

    /**
     * Shows the search results, based on the loaded
     * lists. This method will do nothing if the
     * necessary data is not loaded.
     */
    private fun showResults() {
        //Make sure all pending lists are loaded
        for (state in loadStates.values) {
            // Every flag that loadApps registered must be true before the grid is built. With sort
            // type 5 both the favorites list and the full list have to arrive, and either callback
            // may come first, so the first one to arrive returns here and only the second builds
            // the grid.
            if (!state) {
                return
            }
        }

        //Remove the favoriteApps entries from allApps
        allApps.removeAll(favoriteApps)


        //Determine which list to use
        val completeList = ArrayList<Any>()
        // Favorite items come first and the remaining items follow, so the grid shows the favorite
        // group at the top. Because allApps had the favorite items removed just above, no item
        // appears twice.
        completeList.addAll(favoriteApps)
        completeList.addAll(allApps)


        //Get a reference to the parent layout
        val parentLayout = findViewById<CoordinatorLayout>(R.id.layout_add_to_favorites_parent)

        hideKeyboard(this, parentLayout)

        //Create a new adapter
        val  code = ListItem.ViewType.ITEM_GRID.code

        val codedCompleteList = java.util.ArrayList<ListItem>()

        // Wrap all items
        for (obj in completeList) {
            // Entries that are already ListItem objects are passed through as they are. Every
            // other entry is wrapped with the ITEM_GRID view type, so the adapter only ever
            // receives ListItem objects.
            if (obj is ListItem) {
                codedCompleteList.add(obj)
            } else {
                codedCompleteList.add(ListItem(obj, code))
            }
        }

        // A new adapter is built on each load instead of updating the old one. columnWidth is
        // taken from the last layout pass, so it matches the current orientation.
        val appAdapter = AppAdapter(this, codedCompleteList, columnWidth, true, this)


        //Get a reference to the recycler view
        val appRecycler = findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites)

        //Setup the recycler view layout manager
        appRecycler.layoutManager = GridLayoutManager(this, spanCount)

        //Set the adapter
        appRecycler.adapter = appAdapter

        //Update the visibility of the placeholder
        if (completeList.size == 0) {
            //Update the placeholder
            val placeholderView = PlaceholderView(this, PlaceholderView.PlaceholderType.APPLICATION_NOT_FOUND, findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder), null, null, arrayOf<View>(findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites)), null, 0x18)
        } else {

            //Update the visibility state
            findViewById<LinearLayout>(R.id.layout_add_to_favorites_placeholder).visibility = View.GONE
            // The grid is shown and the placeholder is hidden here, because onCreate hid both
            // views until the first results arrive.
            findViewById<RecyclerView>(R.id.recyclerview_add_to_favorites).visibility = View.VISIBLE
        }
    }


    /**
     * Called when the specified sort mode has been selected.
     *
     * @param sortMode The choosen sort mode.
     */

    @Override
    override fun onSortSelected(sortMode: SortMode) {
        //Make sure the sort mode has been changed
        if (sortMode.sortType == myApplication.addToFavoritesSortBy.sortType) {
            // If the same sort type is picked again, nothing is reloaded or saved.
            return
        }

        //Update the sort by setting
        myApplication.addToFavoritesSortBy = sortMode
        // The choice is saved to storage as well as kept in memory, so the chosen sort order lasts
        // beyond this activity.
        AppStorage.saveAddToFavoritesSortBy(this, sortMode)

        //Reload with the new sort mode
        loadApps(searchText)
    }

    /**
     * Gets the value in the search box.
     */
    internal val searchText: String
        get() {
            //Get the current search string
            val searchBox = findViewById<SearchEditText>(R.id.searchedittext_add_to_favorites)
            // Spaces at the start and end are trimmed, so a query made only of spaces behaves like
            // an empty search and loads everything.
            val searchText = searchBox.text!!.trim().toString()

            return searchText
        }

    /**
     * Called when an app is checked / unchecked.
     *
     * @param view The view of the app.
     * @param item The app that was toggled.
     * @param isChecked True if the app was checked, false otherwise.
     */
    override fun onAppCheckChanged(view: View, item: Bookmark, isChecked: Boolean) {
        //Update the favorite status

            if (isChecked) {
                // Checking an item calls addToFavorites and unchecking calls removeFromFavorites. The results
                // come back through onFavoriteAdded and onFavoriteRemoved, which set a flag telling the
                // favorites screen to reload.
                dataPresenter.addToFavorites(item)
            } else {
                dataPresenter.removeFromFavorites(item)
            }


    }

    @Override
    override fun onAppClick(widget: View, item: Bookmark) {

    }


}
