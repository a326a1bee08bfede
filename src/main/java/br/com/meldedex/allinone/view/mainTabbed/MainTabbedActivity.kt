/*
 * Runs the three-tab main screen (all apps, categories, favorites) and receives every list the
 * presenter produces, turning each into a grid on the matching fragment. onCreate must come first:
 * it sets the view, wires the search field and keyboard listener, sizes the grid for the current
 * orientation, then attaches a ViewPager over the fragments and restores the saved tab. Search,
 * sort and filter actions call MainPresenter, which answers through the on...Loaded callbacks.
 * Those callbacks read spanCount and columnWidth, so the layout must be computed before any list
 * is bound. The companion functions are static entry points that take the activity as a parameter
 * and drive search, keyboard and banner changes.
 */
package br.com.meldedex.allinone.view.mainTabbed

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.config.SpanConfig
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.sort.SortMode
import app.presenter.ItemListener
import app.presenter.MainPresenter
import br.com.meldedex.allinone.util.closeKeyboard
import br.com.meldedex.allinone.util.common.ArrayUtils
import br.com.meldedex.allinone.util.hideKeyboard
import br.com.meldedex.allinone.util.isConnected
import br.com.meldedex.allinone.util.openKeyboard
import br.com.meldedex.allinone.util.setMenuIconsVisible
import m.a.a.a.g.typetoken.AppStorage
import br.com.meldedex.allinone.view.about.AboutActivity
import m.a.a.a.h.ads.InterstitialManager
import m.a.a.a.h.analytics.AnalyticsLogger
import m.a.a.a.h.viewholder.BaseActivity
import m.a.a.a.h.viewholder.BaseFragment
import m.a.a.a.h.viewholder.ListItem
import app.category.list.CategoryAdapter
import app.ui.dialog.PermissionHelper
import app.ui.dialog.ShortcutHelper
import app.adapter.AppAdapter
import app.ui.all.AllFragment
import app.category.main.CategoryFragment
import app.category.order.AppOrderSaver
import app.category.order.FavoritesFragment
import app.category.filter.FilterCheckboxHelper
import app.category.sort.SortDialog
import m.a.a.a.h.tabs.touch.TouchHelperCallback
import app.ui.placeholder.PlaceholderView
import app.contextmenu.AppContextMenu
import app.contextmenu.ClearSearchAction
import app.contextmenu.OrientationListener
import app.contextmenu.SearchAppsAction
import app.contextmenu.SearchCloseAction
import app.contextmenu.SearchFocusChangedAction
import app.contextmenu.SearchLogRunnable
import app.contextmenu.TabPageChangeListener
import app.contextmenu.TabPagerAdapter
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.view.settings.SettingsActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.util.ArrayList

/**
 * Besides the presenter callbacks, this activity is the listener for the context menu, the sort
 * dialog and the group filter dialog, so each of them reports its result back here.
 */
class MainTabbedActivity : BaseActivity(), ItemListener, AppContextMenu.AppMenuListener, SortDialog.SortListener,
    FilterCheckboxHelper.OnFilterChangedListener {

    /**
     * Application-wide state read and written here: currentTab at startup, sortBy for every query,
     * and theme on resume.
     */
    lateinit var myApplication: MyApplication
    lateinit var contextMenuHelper: AppContextMenu

    /**
     * Created in onCreate with this activity as its listener; every load and filter request goes
     * through it, and results return through the on...Loaded methods.
     */
    lateinit var dataPresenter: MainPresenter
    /**
     * Number of grid columns, chosen from SpanConfig by orientation; each on...Loaded callback
     * reads it through getMainActivity() when it builds a GridLayoutManager.
     */
    var spanCount: Int = SpanConfig.PORTRAIT
    /**
     * spanCount as it was after the previous layout update; a difference from spanCount is what
     * triggers the fragments to rebuild.
     */
    var lastSpanCount: Int = SpanConfig.PORTRAIT
    /**
     * Pixel width of one grid column, passed to each adapter; it stays 0 until
     * updateLayoutForOrientation first runs.
     */
    var columnWidth: Int = 0

    /**
     * Posts the delayed search-logging runnable; searchRunnable keeps a reference so the next
     * search can cancel it.
     */
    val searchHandler = Handler()
    val delayHandler = Handler()
    var searchRunnable: Runnable? = null
    var pendingTabSave: Runnable? = null

    /**
     * Each getter calls findViewById on every access, so none is usable before setContentView in
     * onCreate.
     */
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val searchedittext_main_tabbed get() = findViewById<SearchEditText>(R.id.searchedittext_main_tabbed)
    private val view_pager_main_tabbed get() = findViewById<ViewPager>(R.id.view_pager_main_tabbed)
    private val tab_layout_main_tabbed get() = findViewById<TabLayout>(R.id.tab_layout_main_tabbed)
    private val layout_main_tabbed_parent get() = findViewById<ViewGroup>(R.id.layout_main_tabbed_parent)
    private val adview_banner_main_tabbed get() = findViewById<View>(R.id.adview_banner_main_tabbed)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_main_tabbed)
        // Overwritten on every creation so the static helpers and other classes reach the current
        // activity; reading it before the first onCreate throws, because it is lateinit.
        instance = this
        myApplication = applicationContext as MyApplication
        MyApplication.redirectToSplashIfEmpty(this, myApplication)
        // The screen lock flag is cleared both in memory and in stored preferences, so the two
        // agree from here on.
        myApplication.screenLockRequested = false
        AppStorage.saveScreenLockRequested(this, false)

        contextMenuHelper = AppContextMenu(this, this)
        dataPresenter = MainPresenter(this, this)

        // Any orientation other than portrait or landscape, such as an undefined one, falls back
        // to the portrait column count.
        spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            SpanConfig.PORTRAIT
        else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            SpanConfig.LANDSCAPE
        else
            SpanConfig.PORTRAIT

        // Starts equal to spanCount, so the first comparison in updateLayoutForOrientation
        // reflects a real rotation.
        lastSpanCount = spanCount

        setHomeUp(false)
        // The field starts empty, and each of its events is routed to an action object that calls
        // back into this activity.
        searchedittext_main_tabbed.text.clear()
        searchedittext_main_tabbed.focusMethod = SearchFocusChangedAction(this)
        searchedittext_main_tabbed.searchMethod = SearchAppsAction(this)
        searchedittext_main_tabbed.closeMethod = SearchCloseAction(this)
        searchedittext_main_tabbed.keyboardEnterMethod = ClearSearchAction(this)
        val listener = OrientationListener(this)
        KeyboardVisibilityEvent.setEventListener(this, listener)

        // force is true because the pager has no adapter yet; the non-forced path casts the
        // adapter to TabPagerAdapter, which would fail on null.
        updateLayoutForOrientation(resources.configuration.orientation, true)

        // The order added here sets the tab indices: 0 is All, 1 is Categories, 2 is Favorites.
        // myApplication.currentTab and the index arguments rely on this order.
        val fragmentsList = ArrayList<BaseFragment>()
        val fragmentAll = AllFragment.getInstance()
        fragmentsList.add(fragmentAll)

        val fragmentCategories = CategoryFragment.getInstance()
        fragmentsList.add(fragmentCategories)

        val fragmentFavorites = FavoritesFragment.getInstance()
        fragmentsList.add(fragmentFavorites)

        val mainPagerAdapter = TabPagerAdapter(this, fragmentsList, supportFragmentManager)

        // The adapter is cleared and old listeners removed before the new ones are attached, so no
        // listener from an earlier setup remains.
        view_pager_main_tabbed.adapter = null
        view_pager_main_tabbed.clearOnPageChangeListeners()
        // Keeps every page but one off-screen alive; with the three fragments added here the limit
        // is 2, so all stay attached and their rootView lookups in the callbacks below remain
        // valid.
        view_pager_main_tabbed.offscreenPageLimit = fragmentsList.size - 1
        view_pager_main_tabbed.adapter = mainPagerAdapter

        // setupWithViewPager makes one tab per adapter page and keeps the tab selection and the
        // page in step.
        tab_layout_main_tabbed.setupWithViewPager(view_pager_main_tabbed)
        view_pager_main_tabbed.addOnPageChangeListener(
            TabPageChangeListener(
                this,
                this
            )
        )
        // Restores the last tab without a scroll animation; the listener added above is already in
        // place when this happens.
        view_pager_main_tabbed.setCurrentItem(myApplication.currentTab, false)
    }

    /**
     * Index 0 selects the most-used group row in the All tab; onRecentAppsLoaded passes 1 for the
     * recent row.
     */
    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {
        val fragment = AllFragment.getInstance()
        val recycler = fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_most_used)
        val layout = fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used)
        fragment.setupRecyclerView(arrResult, recycler, layout, 0)
    }

    /**
     * Reloads favorites with the current search text so the grid stays filtered the same way after
     * the change.
     */
    override fun onFavoriteRemoved(app: Bookmark) {
        Snackbar.make(
            layout_main_tabbed_parent,
            getString(R.string.main_removed_from_favorites, app.name), Snackbar.LENGTH_LONG
        )
            .show()
        refreshFavorites(getSearchText())
    }

    /**
     * Same flow as removal: a snackbar with the app name, then a favorites reload under the active
     * filter.
     */
    override fun onFavoriteAdded(app: Bookmark) {
        Snackbar.make(
            layout_main_tabbed_parent,
            getString(R.string.main_added_to_favorites, app.name), Snackbar.LENGTH_LONG
        )
            .show()
        refreshFavorites(getSearchText())
    }

    /**
     * Sets the banner, spanCount and columnWidth for an orientation. Portrait shows the banner and
     * landscape hides it; any other value leaves it as it is. Without force, a change in column
     * count marks every page as not loaded and redraws only the visible one.
     */
    fun updateLayoutForOrientation(orientation: Int, force: Boolean) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showBanner(this)
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBanner()
        }

        spanCount = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> SpanConfig.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> SpanConfig.LANDSCAPE
            else -> SpanConfig.PORTRAIT
        }

        val defaultMargin = ArrayUtils.getDimension(this, R.dimen.default_padding_margin).toInt()
        // The margin is subtracted once from the full screen width before it is divided among the
        // columns.
        val screenWidth = ArrayUtils.getScreenWidth(this) - defaultMargin

        // Integer division drops the remainder. For example, 1080 px minus a 32 px margin leaves
        // 1048, and with 4 columns each is 262 px, with 0 px left over.
        columnWidth = screenWidth / spanCount

        if (!force) {
            if (spanCount != lastSpanCount) {
                val currentItem = view_pager_main_tabbed.currentItem
                val adapter = view_pager_main_tabbed.adapter as TabPagerAdapter
                val fragments = adapter.fragments
                // Clearing loaded on all pages makes the off-screen ones rebuild with the new
                // spanCount and columnWidth when they are next shown; only the current page is
                // redrawn right away.
                fragments.indices.forEach { fragments[it].loaded = false }
                // currentItem indexes the adapter's list directly, which works because the list
                // holds the pages in tab order.
                fragments[currentItem].onShown()
            }
        }

        // Updated on both the forced and unforced paths, so the next rotation compares against
        // this layout.
        lastSpanCount = spanCount
    }

    /**
     * Rebuilds the All tab's main grid. Each app becomes a grid-type ListItem, and a new adapter
     * and layout manager are created on every load so the current columnWidth and spanCount apply.
     */
    override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {
        val fragment = AllFragment.getInstance()

        val itemViewType = ListItem.ViewType.ITEM_GRID.code
        val lineItems = arrResult.mapTo(ArrayList<ListItem>()) { item ->
            when (val element: Any = item) {
                is ListItem -> element
                else -> ListItem(element, itemViewType)
            }
        }
        fragment.lineItems = lineItems

        // context!! throws if the fragment is not attached when results arrive.
        fragment.adapter = AppAdapter(fragment.context!!, fragment.lineItems, fragment.getMainActivity().columnWidth, false, fragment)
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all).layoutManager =
                GridLayoutManager(fragment.context, fragment.getMainActivity().spanCount)
        // The touch helper is attached only once per fragment view; touchHelperAttached guards against
        // attaching a second ItemTouchHelper each time the list is reloaded.
        if (!fragment.touchHelperAttached) {
            val itemCallback = TouchHelperCallback(
                fragment.activity!!,
                fragment.getMainActivity().myApplication,
                fragment
            )

            val touchHelper = ItemTouchHelper(itemCallback)
            touchHelper.attachToRecyclerView(fragment.rootView.findViewById(R.id.recyclerview_all))

            fragment.touchHelperAttached = true
        }
        // The adapter is set after the layout manager and touch helper, so the first layout uses
        // the new column count.
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all).adapter = fragment.adapter

        // An empty result shows the not-found placeholder and hands it the two group rows and the
        // main grid. Otherwise the placeholder is hidden, the grid is shown and the group rows are
        // refreshed.
        if (arrResult.size == 0) {
            PlaceholderView(
                fragment.getMainActivity(),
                PlaceholderView.PlaceholderType.APPLICATION_NOT_FOUND,
                fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder),
                null, null,
                arrayOf<View>(
                    fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_most_used),
                    fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent),
                    fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all)
                ),
                null, 0
            )
        } else {
            fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_placeholder).visibility = View.GONE
            fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all).visibility = View.VISIBLE

            fragment.refreshGroups()
        }

        // Marks the page as current; updateLayoutForOrientation clears this flag when the column
        // count changes.
        fragment.loaded = true
    }

    /**
     * Same build steps as onAppsLoaded for the category grid. The only difference is that the
     * placeholder manages just the category grid, because this tab has no group rows.
     */
    override fun onFoldersLoaded(arrResult: ArrayList<Folder>) {
        val fragment = CategoryFragment.getInstance()

        val itemViewType = ListItem.ViewType.ITEM_GRID.code
        val items = arrResult.mapTo(ArrayList<ListItem>()) { item ->
            when (val element: Any = item) {
                is ListItem -> element
                else -> ListItem(element, itemViewType)
            }
        }
        fragment.items = items

        fragment.adapter =
                CategoryAdapter(fragment.context!!, fragment.items, fragment.getMainActivity().columnWidth, fragment)

        fragment.getMainActivity()
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_category).layoutManager =
                GridLayoutManager(fragment.context, fragment.getMainActivity().spanCount)
        if (!fragment.touchHelperAttached) {
            val itemCallback = TouchHelperCallback(
                fragment.getMainActivity(),
                fragment.getMainActivity().myApplication,
                fragment
            )

            val touchHelper = ItemTouchHelper(itemCallback)
            touchHelper.attachToRecyclerView(fragment.rootView.findViewById(R.id.recyclerview_category))

            fragment.touchHelperAttached = true
        }
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_category).adapter = fragment.adapter

        if (arrResult.size == 0) {
            PlaceholderView(
                fragment.getMainActivity(),
                PlaceholderView.PlaceholderType.CATEGORY_NOT_FOUND,
                fragment.rootView.findViewById<LinearLayout>(R.id.layout_category_placeholder),
                null, null,
                arrayOf<View>(fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_category)),
                null, 0
            )
        } else {
            fragment.rootView.findViewById<LinearLayout>(R.id.layout_category_placeholder).visibility = View.GONE
            fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_category).visibility = View.VISIBLE
        }

        fragment.loaded = true
    }

    /**
     * Builds the favorites grid. It then schedules a save of the displayed order, but only when no
     * search filter is active.
     */
    override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {
        val fragment = FavoritesFragment.getInstance()

        val itemViewType = ListItem.ViewType.ITEM_GRID.code
        val favoritesList = arrResult.mapTo(ArrayList<ListItem>()) { item ->
            when (val element: Any = item) {
                is ListItem -> element
                else -> ListItem(element, itemViewType)
            }
        }
        fragment.favorites = favoritesList

        fragment.adapter = AppAdapter(
            fragment.context!!,
            fragment.favorites,
            fragment.getMainActivity().columnWidth,
            false,
            fragment
        )
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).layoutManager =
                GridLayoutManager(fragment.context, fragment.getMainActivity().spanCount)
        // As in the other tabs, touchHelperAttached is set after the
        // first ItemTouchHelper is attached, so later reloads do not attach another.
        if (!fragment.touchHelperAttached) {
            val itemCallback = TouchHelperCallback(
                fragment.activity!!,
                fragment.getMainActivity().myApplication,
                fragment
            )

            val touchHelper = ItemTouchHelper(itemCallback)
            touchHelper.attachToRecyclerView(fragment.rootView.findViewById(R.id.recyclerview_favorites))

            fragment.touchHelperAttached = true
        }
        fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).adapter = fragment.adapter

        if (arrResult.size == 0) {
            // With no search text, an empty list means there are no favorites, so the add button
            // is shown with the blank placeholder. With text, it means nothing matched, so the
            // button is hidden and the not-found placeholder is used.
            val placeholderType = if (fragment.getMainActivity().getSearchText().isBlank()) {
                fragment.rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).show()
                PlaceholderView.PlaceholderType.FAVORITES_BLANK
            } else {
                fragment.rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).hide()
                PlaceholderView.PlaceholderType.APPLICATION_NOT_FOUND
            }
            PlaceholderView(
                fragment.getMainActivity(),
                placeholderType,
                fragment.rootView.findViewById<LinearLayout>(R.id.layout_favorites_placeholder),
                null, null,
                arrayOf<View>(fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites)),
                null, 0
            )
        } else {
            fragment.rootView.findViewById<LinearLayout>(R.id.layout_favorites_placeholder).visibility = View.GONE
            fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_favorites).visibility = View.VISIBLE
            fragment.rootView.findViewById<FloatingActionButton>(R.id.fab_add_to_favorites).show()
        }

        // If user is filtering, don't change the favorites order
        if (fragment.getMainActivity().getSearchText().isBlank()) {
            // The pending save is cancelled before a new one is posted, so a burst of reloads
            // saves once, 1 s after the last. For example, loads at 0 ms and 400 ms give a single
            // save at 1400 ms.
            fragment.handler.removeCallbacks(fragment.pendingSave)
            val orderSaver = AppOrderSaver(fragment)
            fragment.pendingSave = orderSaver
            fragment.handler.postDelayed(orderSaver, 1000L)
        }

        fragment.loaded = true
    }

    override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {
        val fragment = AllFragment.getInstance()
        val recycler = fragment.rootView.findViewById<RecyclerView>(R.id.recyclerview_all_group_recent)
        val layout = fragment.rootView.findViewById<LinearLayout>(R.id.layout_all_group_recent)
        fragment.setupRecyclerView(arrResult, recycler, layout, 1)
    }

    /**
     * Counterpart of showBanner: it removes the bottom padding reserved on the pager and hides the
     * banner view.
     */
    fun hideBanner() {
        val padding = 0
        view_pager_main_tabbed.setPadding(0, 0, 0, padding)
        adview_banner_main_tabbed.visibility = View.GONE
    }

    /**
     * The text is trimmed, so a field holding only spaces counts as blank, and callers treat it as
     * no active search.
     */
    fun getSearchText(): String {
        return searchedittext_main_tabbed.text.toString().trim()
    }

    fun hideKeyboard() {
        hideKeyboard(this, layout_main_tabbed_parent)
    }

    /**
     * Layout is recomputed before the superclass call so spanCount and columnWidth are current
     * when the fragments react to the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayoutForOrientation(newConfig.orientation, false)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * A group filter change refreshes only the All tab's group rows; the main grids are not
     * reloaded.
     */
    override fun onFilterChanged() {
        hideKeyboard()
        val fragmentAll = AllFragment.getInstance()
        fragmentAll.refreshGroups()
    }

    override fun onSortSelected(sortBy: SortMode) {
        // Choosing the current sort type returns before anything is saved or reloaded.
        if (sortBy.sortType == myApplication.sortBy.sortType) {
            return
        }

        // The new mode is stored in memory and persisted, and then the current search is rerun so
        // the lists reorder.
        myApplication.sortBy = sortBy
        AppStorage.saveSortBy(this, sortBy)

        hideKeyboard()
        searchWithDelay(getSearchText())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates into the toolbar's own menu rather than the menu passed in, and returns true so
        // it is displayed.
        menuInflater.inflate(R.menu.menu_main_tabbed, toolbar.menu)
        setMenuIconsVisible(toolbar.menu, true)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item logs a menu event before acting and returns true; any other id goes to
        // the superclass.
        when (item?.itemId) {
            R.id.menu_show_groups -> {
                AnalyticsLogger.logMenuEvent(this, "menu_main", "show_groups")
                FilterCheckboxHelper(this, this).showDialog()
                return true
            }
            R.id.menu_sort -> {
                AnalyticsLogger.logMenuEvent(this, "menu_main", "sort_by")
                SortDialog(this, this).showSortDialog(app.category.sort.SortMode.DEFAULT)
                return true
            }
            R.id.menu_main_about -> {
                AnalyticsLogger.logMenuEvent(this, "menu_main", "about")
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }
            R.id.menu_main_settings -> {
                AnalyticsLogger.logMenuEvent(this, "menu_main", "settings")
                startActivity(Intent(this, SettingsActivity::class.java))
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The theme is applied on every resume, not only at creation, so a theme changed while the
        // activity was in the background takes effect when it returns.
        val themeStyle = myApplication.theme
        themeStyle.applyTo(
            this,
            this,
            layout_main_tabbed_parent
        )
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, view, menuInfo)
        contextMenuHelper.onCreateContextMenu(menu, view)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {

        // The helper handles the selection, and the superclass result is returned whatever the
        // helper did.
        contextMenuHelper.onContextMenuItemSelected(item)

        return super.onContextItemSelected(item)
    }

    /**
     * Filters the app list at once, then refreshes favorites 6 ms later through a Handler bound to
     * the calling thread's looper. Categories are not refreshed here.
     */
    fun searchWithDelay(searchFor: String) {
        searchApps(searchFor)
        Handler().postDelayed({ refreshFavorites(searchFor) }, 6L)
    }

    fun searchApps(searchFor: String) {
        dataPresenter.filterAndSort(searchFor, null, myApplication.sortBy)
    }

    fun searchCategories(searchFor: String) {
        dataPresenter.filterCategories(searchFor, myApplication.sortBy)
    }

    fun refreshFavorites(searchFor: String) {
        dataPresenter.filterFavorites(searchFor, myApplication.sortBy)
    }

    fun loadRecentApps() {
        dataPresenter.loadRecentApps()
    }

    fun loadMostUsedApps() {
        dataPresenter.loadMostUsedApps()
    }

    override fun onAddToFavorites(app: Bookmark) {
        dataPresenter.addToFavorites(app)
    }

    /**
     * The shortcut is added only inside the callback passed to the permission request.
     */
    override fun onAddShortcut(app: Bookmark) {
        PermissionHelper.requestPermissions(
            this,
            arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")
        ) {
            ShortcutHelper.addShortcut(this, app)
        }
    }

    override fun onRemoveFromFavorites(app: Bookmark) {
        dataPresenter.removeFromFavorites(app)
    }

    override fun onOpenApp(app: Bookmark) {
        openAppIfConnected(app)
    }

    /**
     * With no connection, a snackbar is shown and the method returns. Otherwise the launch goes
     * through showDisableWarning, whose callback opens the app and records it.
     */
    fun openAppIfConnected(app: Bookmark) {
        if (!isConnected(this)) {
            Snackbar.make(
                layout_main_tabbed_parent,
                getString(R.string.placeholder_no_connection_description_full),
                Snackbar.LENGTH_LONG
            ).show()

            return
        }

        MyApplication.showDisableWarning(this, app) { openAppAndRecord(this, app) }
    }

    override fun onAppLaunched(app: Bookmark) {
        AnalyticsLogger.logAppEvent(this, "app_open", app)

        // The two re-sorts are staggered (500 ms, then 750 ms) so the recent row updates before
        // the most-used one.
        Handler().postDelayed({ loadRecentApps() }, 500L)
        Handler().postDelayed({ loadMostUsedApps() }, 750L)
    }

    override fun onClear() {
    }

    /**
     * Static helpers that take the activity as a parameter. instance holds whichever activity ran
     * onCreate last.
     */
    companion object {
        /**
         * The most recently created instance of the activity
         */
        lateinit var instance: MainTabbedActivity

        @JvmStatic
        fun openAppAndRecord(activity: MainTabbedActivity, app: Bookmark) {
            InterstitialManager.instance.showAdIfReady()
            MyApplication.openApp(activity, app)
            activity.dataPresenter.recordLaunch(app)
        }

        @JvmStatic
        fun updateSearchKeyboard(activity: MainTabbedActivity, showKeyboard: Boolean) {
            if (showKeyboard) {
                openKeyboard(activity, activity.searchedittext_main_tabbed)
            } else {
                activity.layout_main_tabbed_parent.requestFocus()
                closeKeyboard(activity, activity.searchedittext_main_tabbed)
            }
        }

        @JvmStatic
        fun clearSearch(activity: MainTabbedActivity) {
            activity.hideKeyboard()
            activity.searchWithDelay("")
        }

        @JvmStatic
        fun scheduleSearchDelayed(activity: MainTabbedActivity) {
            val searchFor = activity.getSearchText()
            activity.hideKeyboard()
            activity.searchWithDelay(searchFor)

            with(activity.searchHandler) {
                this.removeCallbacks(activity.searchRunnable)
                if (searchFor.isNotBlank()) {
                    val searchLog = SearchLogRunnable(activity, searchFor)
                    activity.searchRunnable = searchLog
                    this.postDelayed(
                        searchLog,
                        3000L
                    )
                }
            }
        }

        @JvmStatic
        fun showBanner(activity: MainTabbedActivity) {
            val padding = ArrayUtils.getDimension(activity, R.dimen.padding_for_large_banner).toInt()
            activity.view_pager_main_tabbed
                .setPadding(0, 0, 0, padding)
            activity.adview_banner_main_tabbed.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideBannerAction(activity: MainTabbedActivity) {
            activity.hideBanner()
        }
    }

}
