package br.com.meldedex.allinone.view.category

import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.config.SpanConfig
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.folder.Folder
import app.presenter.ItemListener
import app.presenter.MainPresenter
import m.a.a.a.h.ads.InterstitialManager
import m.a.a.a.h.analytics.AnalyticsLogger
import app.ui.dialog.PermissionHelper
import app.ui.dialog.ShortcutHelper
import app.contextmenu.AppContextMenu
import app.adapter.AppAdapter
import app.ui.all.AllFragment
import app.category.order.FavoritesFragment
import app.ui.placeholder.PlaceholderView
import m.a.a.a.h.viewholder.BaseActivity
import m.a.a.a.h.viewholder.ListItem
import br.com.meldedex.allinone.util.common.ArrayUtils
import com.google.android.material.snackbar.Snackbar
import br.com.meldedex.allinone.util.isConnected

class CategoryListActivity : BaseActivity(), AppAdapter.AppAdapterListener, ItemListener, AppContextMenu.AppMenuListener {

    lateinit var myApplication: MyApplication

    lateinit var dataPresenter : MainPresenter
    lateinit var contextMenuHelper: AppContextMenu

    /** Category that this Activity represents */
    var category: Folder? = null

    /**
     * Both counts start as portrait and are corrected in onCreate from the real orientation.
     */
    private var columnCount = SpanConfig.PORTRAIT
    private var lastColumnCount = SpanConfig.PORTRAIT

    private var itemWidth = 0

    /**
     * Update app list to reflect any column count changes
     * Call this from onCreate and onConfigurationChanged methods
     *
     * @param orientation new orientation
     * @param initial is this the activity's first start up or an orientation change?
     */
    fun updateColumnCount(orientation: Int, initial: Boolean) {
        columnCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            SpanConfig.PORTRAIT
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpanConfig.LANDSCAPE
        } else {
            SpanConfig.PORTRAIT
        }

        // Horizontal margins are subtracted first so that the cards fill only the usable width.
        val margin = (ArrayUtils.getDimenPixels(this, R.dimen.double_padding_margin)).toInt()

        // Calculate width available for grid items (app cards)
        val screenWidth = ArrayUtils.getScreenWidth(this) - margin

        // Integer division drops the remainder. For example, 1000 px over 3 columns gives 333 px
        // cards and 1 px left over.
        itemWidth = screenWidth / columnCount

        // The grid is rebuilt only on a later change that really alters the column count. The
        // first call leaves loading to onCreate.
        if (!initial && columnCount != lastColumnCount) {
            updateTitleAndData()
        }
        lastColumnCount = columnCount
    }

    /**
     * Set the title to the category name and reload the category's apps
     * in order to (re)init recyclerview and adapter
     */
    fun updateTitleAndData() {
        // Set correct category name to title
        findViewById<TextView>(R.id.textview_category_list_title).text = category?.name
        // Get all apps in this category, they will be loaded to adapter in onAppsLoaded
        dataPresenter.filterAndSort("", category?.id, myApplication.sortBy)
    }

    /**
     * Favorites changed here are shown in another screen, so it is flagged to reload when it is
     * next shown.
     */
    override fun onFavoriteAdded(app: Bookmark) {
        // Show a message to user when we have modified favorites
        Snackbar.make(findViewById<LinearLayout>(R.id.layout_category_list_parent), getString(R.string.main_added_to_favorites, app.name), Snackbar.LENGTH_LONG).show()

        FavoritesFragment.pendingReload = true
    }

    override fun onFavoriteRemoved(app: Bookmark) {
        // Show a message to user when we have modified favorites
        Snackbar.make(findViewById<LinearLayout>(R.id.layout_category_list_parent), getString(R.string.main_removed_from_favorites, app.name), Snackbar.LENGTH_LONG).show()

        FavoritesFragment.pendingReload = true
    }

    /** From [ItemListener], log the opened app and close this activity  */
    override fun onAppLaunched(app: Bookmark) {
        AnalyticsLogger.logAppEvent(this, "app_open", app)
        // The launch changes data shown in the all-apps list, so it is flagged to reload before
        // this screen closes.
        AllFragment.refreshNeeded = true
        finish()
    }

    /** From [ItemListener], not used here  */
    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {

    }

    /** From [ItemListener], show the apps of this category in the grid  */
    override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {
        // Reload shown data
        val listItemType = ListItem.ViewType.ITEM_GRID.code
        val appItems = ArrayList<ListItem>()
        for (item: Any in arrResult) {
            // Results may already be wrapped as list items. Plain bookmarks are wrapped as grid
            // items so the adapter gets one uniform list.
            if (item is ListItem) {
                appItems.add(item)
            } else {
                appItems.add(ListItem(item, listItemType))
            }
        }

        val adapter = AppAdapter(this, appItems, itemWidth, false, this)
        // A new layout manager is set on every update so that a changed columnCount takes effect.
        findViewById<RecyclerView>(R.id.recyclerview_category_list).layoutManager = GridLayoutManager(this, columnCount)
        findViewById<RecyclerView>(R.id.recyclerview_category_list).adapter = adapter

        // An empty category swaps the grid for the blank-category placeholder.
        if (arrResult.size == 0) {
            PlaceholderView(this,
                    PlaceholderView.PlaceholderType.CATEGORY_LIST_BLANK,
                    findViewById<LinearLayout>(R.id.layout_category_list_placeholder),
                    null, null, null,
                    arrayOf<View>(findViewById<RecyclerView>(R.id.recyclerview_category_list)), 0x38)
        } else {
            findViewById<LinearLayout>(R.id.layout_category_list_placeholder).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerview_category_list).visibility = View.VISIBLE
        }
    }

    /** From [ItemListener], not used here  */
    override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {

    }

    /** From [ItemListener], not used here  */
    override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {

    }

    /** From [ItemListener], not used here  */
    override fun onFoldersLoaded(arrResult: ArrayList<Folder>) {

    }

    /** From [ItemListener], not used here  */
    override fun onClear() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_category_list)

        // Get parent application to access its cached methods
        myApplication = applicationContext as MyApplication
        MyApplication.redirectToSplashIfEmpty(this, myApplication)

        contextMenuHelper = AppContextMenu(this, this)

        // Initialize presenter to do CRUD operations on DB
        dataPresenter = MainPresenter(this, this)

        // Decide column count according to orientation
        columnCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SpanConfig.PORTRAIT
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpanConfig.LANDSCAPE
        } else {
            SpanConfig.PORTRAIT
        }
        // Matching the last count to the current one makes the first updateColumnCount call skip
        // reloading.
        lastColumnCount = columnCount

        //Obtain the passed category object
        val extras = intent.extras
        // A missing extra or missing category makes this cast throw, so the activity needs a
        // category extra to start.
        category = extras?.get("category") as Folder

        // Match parent width, wrap content height
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Add placeholder anyway, it will be hidden if icon count is > 0
        findViewById<LinearLayout>(R.id.layout_category_list_placeholder).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerview_category_list).visibility = View.VISIBLE
        // This computes itemWidth before updateTitleAndData, so the adapter built from the results
        // gets the right card size.
        updateColumnCount(resources.configuration.orientation, true)

        updateTitleAndData()

    }

    override fun onAppClick(view: View, app: Bookmark) {
        checkConnectionAndOpen(app)
    }

    override fun onAppCheckChanged(view: View, app: Bookmark, isChecked: Boolean) {
    }

    override fun onOpenApp(app: Bookmark) {
        checkConnectionAndOpen(app)
    }

    override fun onAddToFavorites(app: Bookmark) {
        // The favorites actions go through the presenter. The Snackbar and reload flag follow in
        // onFavoriteAdded and onFavoriteRemoved.
        dataPresenter.addToFavorites(app)
    }

    override fun onRemoveFromFavorites(app: Bookmark) {
        dataPresenter.removeFromFavorites(app)
    }

    override fun onAddShortcut(app: Bookmark) {
        PermissionHelper.requestPermissions(this, arrayOf("com.android.launcher.permission.INSTALL_SHORTCUT")) {
            ShortcutHelper.addShortcut(this, app)
        }
    }

    /**
     * Open the app if Internet is available, else show a warning
     */
    fun checkConnectionAndOpen(app: Bookmark) {
        // With no connection the app is never opened and no launch is recorded.
        if (!isConnected(this)) {
            Snackbar.make(findViewById<LinearLayout>(R.id.layout_category_list_parent),
                    getString(R.string.placeholder_no_connection_description_full),
                    Snackbar.LENGTH_LONG).show()
            return
        }

        // Show warning for apps to be disabled before opening it
        MyApplication.showDisableWarning(this, app) {openAppAndRecord(this, app)}

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateColumnCount(newConfig.orientation, false)
        super.onConfigurationChanged(newConfig)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        contextMenuHelper.onContextMenuItemSelected(item)
        // The helper handles the item, and the result from super is still returned unchanged.
        return super.onContextItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)

        contextMenuHelper.onCreateContextMenu(menu, v)
    }

    companion object {

        /**
         * Open given app and record its launch
         */
        @JvmStatic
        fun openAppAndRecord(activity: CategoryListActivity, app: Bookmark) {
            // Show interstitial ad right before opening app
            InterstitialManager.instance.showAdIfReady()
            MyApplication.openApp(activity, app)

            // The launch is recorded after opening. The presenter's onAppLaunched callback then
            // logs the event and finishes this activity.
            activity.dataPresenter.recordLaunch(app)
        }
    }

}
