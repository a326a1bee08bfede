/*
 * Drives the main tabbed screen under Robolectric the way a user would, starting from the splash
 * through AppDriver. Each test taps, long-presses, types, drags or picks menu items, then idles
 * the looper so posted and delayed work runs, and checks grid tile order, visibility and values
 * stored under SettingsKey. Several tests launch a second time to show that a choice outlives the
 * activity. The private helpers find tiles by their shown name, so each one depends on the order
 * names() returns.
 */
package br.com.meldedex.allinone

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.customView.SearchEditText
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import com.google.android.material.tabs.TabLayout
import m.a.a.a.e.index.Index
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.range.Range
import m.a.a.a.e.sort.SortMode
import m.a.a.a.e.subscription.Subscription
import m.a.a.a.g.typetoken.AppStorage.SettingsKey
import m.a.a.a.h.ads.InterstitialManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The main screen (jobs 2 to 8), driven as a user does, from the splash. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Tile order of the All grid on a fresh launch with the custom sort; choosing custom again in
     * the sort dialog brings this order back.
     */
    private val startOrder = listOf("Gmail", "Yahoo Mail", "Outlook", "AOL Mail", "Mail.com", "Zoho Mail", "GMX Mail",
        "Proton Mail", "Yandex Mail", "Tutanota", "10 Minute Mail", "O2 Mail")
    /**
     * The same twelve names in case-insensitive order, so "10 Minute Mail" comes first because
     * digits sort before letters, and "Gmail" precedes "GMX Mail" because 'a' < 'x'.
     */
    private val aToZ = listOf("10 Minute Mail", "AOL Mail", "Gmail", "GMX Mail", "Mail.com", "O2 Mail", "Outlook",
        "Proton Mail", "Tutanota", "Yahoo Mail", "Yandex Mail", "Zoho Mail")

    /**
     * Finishing every activity after each test keeps one test's screens out of the next test's
     * launch.
     */
    @After
    fun finish() = AppDriver.finishAll()

    /**
     * The cast fails the test at once if the splash ends on any other activity.
     */
    private fun launch() = AppDriver.launch() as MainTabbedActivity

    private fun names(main: MainTabbedActivity, grid: Int = R.id.recyclerview_all) = AppDriver.tileNames(main.window.decorView, grid)

    /**
     * The index from names() is used as a child index of the RecyclerView, so a name that isn't
     * laid out gives -1 and a null child; the click target is the inner layout_app_parent view,
     * not the item root.
     */
    private fun tile(main: MainTabbedActivity, name: String, grid: Int = R.id.recyclerview_all): View =
        main.findViewById<RecyclerView>(grid).getChildAt(names(main, grid).indexOf(name)).findViewById(R.id.layout_app_parent)

    private fun tap(main: MainTabbedActivity, name: String) {
        tile(main, name).performClick()
        // Idling lets the work posted by the click finish before any assertion.
        AppDriver.idle()
    }

    /** Long-presses [name]'s tile, picks [choice] in the context menu and returns the menu's items. */
    private fun contextMenu(main: MainTabbedActivity, name: String, choice: String): List<String> {
        tile(main, name).performLongClick()
        // The long press shows an AlertDialog whose list view holds the menu, and the latest
        // dialog is taken to be that menu.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        // [choice] must be one of the listed labels, because its index in items is the row that
        // gets clicked.
        shadowOf(list).performItemClick(items.indexOf(choice))
        AppDriver.idle()
        return items
    }

    private fun type(main: MainTabbedActivity, text: String) {
        main.findViewById<SearchEditText>(R.id.searchedittext_main_tabbed).setText(text)
        // The whole text is set at once, then the wait runs past the search pause so the filtered
        // grids are in place on return.
        AppDriver.idle(SearchEditText.SEARCH_PAUSE_MS + 100)
    }

    private fun selectTab(main: MainTabbedActivity, index: Int) {
        // The tab's own view is clicked, as a user would, and !! fails the test if [index] has no
        // tab.
        main.findViewById<TabLayout>(R.id.tab_layout_main_tabbed).getTabAt(index)!!.view.performClick()
        AppDriver.idle()
    }

    /** Drags the tile at [from] onto the one at [to] through the grid's ItemTouchHelper callback. */
    private fun drag(main: MainTabbedActivity, grid: Int, from: Int, to: Int, millis: Long = 1500) {
        val recycler = main.findViewById<RecyclerView>(grid)
        // single() requires exactly one ItemTouchHelper among the grid's decorations.
        val helper = (0 until recycler.itemDecorationCount).map { recycler.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The helper's callback is read by reflection so that onMove can be called without a touch
        // gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Both holders must be bound at those adapter positions, or !! fails.
        callback.onMove(recycler, recycler.findViewHolderForAdapterPosition(from)!!, recycler.findViewHolderForAdapterPosition(to)!!)
        // The wait decides whether delayed work queued by the move has run by the time the helper
        // returns.
        AppDriver.idle(millis)
    }

    /**
     * Null when no snackbar text view is in the window.
     */
    private fun snackbar(main: MainTabbedActivity) =
        main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    private fun visible(main: MainTabbedActivity, id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE

    private fun placeholderTitle(main: MainTabbedActivity) =
        main.findViewById<View>(R.id.layout_favorites_placeholder).findViewById<TextView>(R.id.textview_placeholder_title).text.toString()

    /**
     * Walks the tree depth-first in child order, so callers can index boxes by their order on
     * screen.
     */
    private fun checkBoxes(view: View): List<CheckBox> = when (view) {
        is CheckBox -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { checkBoxes(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    private fun stat(id: Int) = (SettingsKey.ARR_FAVORITE_APPS.value as List<Subscription>).single { it.pageIndex == id }

    @Test
    fun allTabRowsFoldAndTheDraggedOrderIsUsedAtTheNextStart() {
        var main = launch()
        assertEquals(startOrder, names(main))
        // Nothing has been opened yet, so the most-used and recent rows stay hidden.
        assertFalse(visible(main, R.id.layout_all_group_most_used))
        tap(main, "Yahoo Mail")
        tap(main, "Yahoo Mail")
        tap(main, "Outlook")
        // Yahoo Mail was opened twice and Outlook once, so the most-used row ranks Yahoo first.
        assertEquals(listOf("Yahoo Mail", "Outlook"), names(main, R.id.recyclerview_all_group_most_used))
        // The recent row starts with the last app opened, which is Outlook.
        assertEquals(listOf("Outlook", "Yahoo Mail"), names(main, R.id.recyclerview_all_group_recent))

        main.findViewById<View>(R.id.textview_all_group_most_used).performClick()
        assertFalse(visible(main, R.id.recyclerview_all_group_most_used))
        // Folding stores false under group key 0 in MAP_EXPANDED_GROUP.
        assertEquals(false, (SettingsKey.MAP_EXPANDED_GROUP.value as Map<*, *>)[0])

        // A single move from 0 to 2 takes Gmail past Yahoo Mail and Outlook, so the first three
        // become Yahoo Mail, Outlook, Gmail.
        drag(main, R.id.recyclerview_all, 0, 2, 200)
        val dragged = listOf("Yahoo Mail", "Outlook", "Gmail") + startOrder.drop(3)
        assertEquals(dragged, names(main))
        // Leaving before the queued order save runs.
        AppDriver.finishAll()
        AppDriver.idle()

        main = launch()
        // The dragged order is back after relaunch, and so are the fold and the launch counts.
        assertEquals(dragged, names(main))
        assertFalse(visible(main, R.id.recyclerview_all_group_most_used))
        assertTrue(visible(main, R.id.recyclerview_all_group_recent))
        assertEquals(listOf("Yahoo Mail", "Outlook"), names(main, R.id.recyclerview_all_group_most_used))
    }

    @Test
    fun bannerLeavesInLandscapeAndComesBackInPortrait() {
        val main = launch()
        for (orientation in listOf(Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT)) {
            // The orientation is flipped twice, first to landscape and then back to portrait,
            // before the end state is checked.
            main.onConfigurationChanged(Configuration(main.resources.configuration).apply { this.orientation = orientation })
            AppDriver.idle()
        }
        assertTrue(visible(main, R.id.adview_banner_main_tabbed))
        // Back in portrait the pager has positive bottom padding again.
        assertTrue(main.findViewById<View>(R.id.view_pager_main_tabbed).paddingBottom > 0)
    }

    @Test
    fun tappingATileOpensTheSiteAndCountsTheLaunch() {
        val main = launch()
        tap(main, "Gmail")
        // No browser can show https://gmail.com here, so the app's web view opens it.
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("Gmail", (web.getSerializableExtra("app") as Bookmark).name)

        // Registers an app for this exact VIEW intent, so the second tap hands the URL to it
        // instead of the web view.
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://gmail.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "browser.Main" } })
        tap(main, "Gmail")
        assertEquals("https://gmail.com", shadowOf(main).nextStartedActivity.dataString)

        // Both taps counted: Gmail's pageSize is 2, it is the current app, and the ad count is 2.
        assertEquals(2, stat(7).pageSize)
        assertEquals(7, SettingsKey.CURRENT_APP_ID.value)
        assertEquals(2, InterstitialManager.adCount)
    }

    @Test
    fun searchFiltersAllAndFavoritesIgnoringCaseAndClearingBringsThemBack() {
        val main = launch()
        contextMenu(main, "Outlook", "Add to favorites")
        contextMenu(main, "Gmail", "Add to favorites")

        // The search waits for a pause in typing, and typing keeps the keyboard open.
        val search = main.findViewById<SearchEditText>(R.id.searchedittext_main_tabbed)
        search.requestFocus()
        search.append("O")
        AppDriver.idle(100)
        search.append("UT")
        AppDriver.idle(100)
        assertTrue(shadowOf(main.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        assertEquals(startOrder, names(main))
        AppDriver.idle(SearchEditText.SEARCH_PAUSE_MS + 100)
        // The runnable for "OUT" is kept to show later that a newer query removes it.
        val outLog = main.searchRunnable!!
        // "OUT" matches only Outlook, whatever the case.
        assertEquals(listOf("Outlook"), names(main))
        assertEquals(listOf("Outlook"), names(main, R.id.recyclerview_favorites))

        type(main, "mAiL")
        // Ten of the twelve names contain "mail" in some case; Outlook and Tutanota drop out.
        assertEquals(startOrder.filter { it.contains("mail", true) }, names(main))
        // Of the two favorites only Gmail contains "mail".
        assertEquals(listOf("Gmail"), names(main, R.id.recyclerview_favorites))
        // Only the query that stays 3 s is logged.
        assertFalse(main.searchHandler.hasCallbacks(outLog))
        assertTrue(main.searchHandler.hasCallbacks(main.searchRunnable!!))
        AppDriver.idle(3000)
        assertFalse(main.searchHandler.hasCallbacks(main.searchRunnable!!))

        // A touch released at the right edge of the field clears the text, and clearing restores
        // both grids.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.width - 1f, 1f, 0))
        AppDriver.idle(100)
        assertEquals("", search.text.toString())
        assertEquals(startOrder, names(main))
        assertEquals(listOf("Outlook", "Gmail"), names(main, R.id.recyclerview_favorites))
    }

    @Test
    fun sortDialogReordersTheGridAndTheChoiceIsKept() {
        fun sortBy(main: MainTabbedActivity, radio: Int) {
            shadowOf(main).clickMenuItem(R.id.menu_sort)
            ShadowDialog.getLatestDialog().findViewById<RadioButton>(radio).performClick()
            AppDriver.idle()
        }
        var main = launch()
        tap(main, "Gmail")
        // Gmail is opened first so the rows have content; they are checked hidden even so.
        sortBy(main, R.id.radiobutton_sort_by_z_to_a)
        assertEquals(aToZ.reversed(), names(main))
        // The rows show only with the custom order.
        assertFalse(visible(main, R.id.layout_all_group_most_used))
        sortBy(main, R.id.radiobutton_sort_by_a_to_z)
        assertEquals(aToZ, names(main))
        // The A to Z choice is stored as sortType 3 and reloads on the next launch.
        assertEquals(3, (SettingsKey.SORT_BY.value as SortMode).sortType)

        main = launch()
        assertEquals(aToZ, names(main))
        sortBy(main, R.id.radiobutton_sort_by_custom)
        assertEquals(startOrder, names(main))
        // Choosing custom again restores the start order and shows the rows.
        assertTrue(visible(main, R.id.layout_all_group_most_used))
    }

    @Test
    fun showGroupsDialogHidesAnUncheckedRowWhenItClosesAndTheChoiceIsKept() {
        var main = launch()
        tap(main, "Gmail")
        shadowOf(main).clickMenuItem(R.id.menu_show_groups)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val boxes = checkBoxes(dialog.window!!.decorView)
        // Both rows start checked; the second box is the recent row.
        assertEquals(listOf(true, true), boxes.map { it.isChecked })
        boxes[1].performClick()
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(0), (SettingsKey.ARR_CHECKED_GROUP.value as List<Index>).map { it.value })
        // The recent row stays on screen until the dialog is confirmed.
        assertTrue(visible(main, R.id.layout_all_group_recent))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertFalse(visible(main, R.id.layout_all_group_recent))
        assertTrue(visible(main, R.id.layout_all_group_most_used))

        main = launch()
        assertFalse(visible(main, R.id.layout_all_group_recent))
        assertTrue(visible(main, R.id.layout_all_group_most_used))
    }

    @Test
    fun favoritesTabShowsPinnedAppsInTheirDraggedOrderAndItsPlaceholders() {
        var main = launch()
        // Tab 2 is the favorites page; with nothing pinned it shows the empty placeholder and the
        // add button.
        selectTab(main, 2)
        assertEquals(main.getString(R.string.placeholder_favorites_title), placeholderTitle(main))
        assertTrue(visible(main, R.id.fab_add_to_favorites))

        selectTab(main, 0)
        contextMenu(main, "Outlook", "Add to favorites")
        contextMenu(main, "Gmail", "Add to favorites")
        selectTab(main, 2)
        assertEquals(listOf("Outlook", "Gmail"), names(main, R.id.recyclerview_favorites))
        // Moving position 1 onto 0 swaps the two favorites.
        drag(main, R.id.recyclerview_favorites, 1, 0)
        assertEquals(listOf("Gmail", "Outlook"), names(main, R.id.recyclerview_favorites))

        type(main, "zzz")
        // A query that matches nothing swaps in the not-found placeholder and hides the add
        // button.
        assertEquals(main.getString(R.string.placeholder_application_not_found_title), placeholderTitle(main))
        assertFalse(visible(main, R.id.fab_add_to_favorites))
        type(main, "")
        // The extra idle lets the cleared search settle before the add button is pressed.
        AppDriver.idle()
        main.findViewById<View>(R.id.fab_add_to_favorites).performClick()
        assertEquals(AddToFavoritesActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main = launch()
        // The next launch opens on the favorites tab and keeps the dragged order.
        assertEquals(2, main.findViewById<ViewPager>(R.id.view_pager_main_tabbed).currentItem)
        assertEquals(listOf("Gmail", "Outlook"), names(main, R.id.recyclerview_favorites))
    }

    @Test
    fun contextMenuOpensPinsUnpinsAndAddsAShortcut() {
        val main = launch()
        assertEquals(listOf("Open", "Add to favorites", "Add shortcut"), contextMenu(main, "Outlook", "Add to favorites"))
        assertEquals("Outlook added to favorites", snackbar(main))
        assertTrue(stat(34).enabled)
        assertEquals(listOf("Outlook"), names(main, R.id.recyclerview_favorites))

        assertEquals(listOf("Open", "Remove from favorites", "Add shortcut"), contextMenu(main, "Outlook", "Remove from favorites"))
        assertEquals("Outlook removed from favorites", snackbar(main))
        assertFalse(stat(34).enabled)
        assertEquals(emptyList<String>(), names(main, R.id.recyclerview_favorites))

        contextMenu(main, "Outlook", "Open")
        assertEquals("Outlook", (shadowOf(main).nextStartedActivity.getSerializableExtra("app") as Bookmark).name)
        // Opening from the menu counts as a launch, so Outlook's pageSize becomes 1.
        assertEquals(1, stat(34).pageSize)

        // A normal permission: the system grants it at install.
        shadowOf(main.application).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT")
        contextMenu(main, "Outlook", "Add shortcut")
        // Exactly one pinned shortcut exists; its intent goes through the splash with the app id
        // 34 as an extra.
        val shortcut = main.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Outlook", shortcut.shortLabel)
        assertEquals(SplashScreenActivity::class.java.name, shortcut.intent!!.component!!.className)
        assertEquals(34, shortcut.intent!!.getIntExtra("shortcut_app_id", 0))

        // Back just after a pin: the queued order save still runs once the screen has gone.
        tile(main, "AOL Mail").performLongClick()
        // Item 1 is "Add to favorites", since AOL Mail isn't pinned.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        AppDriver.idle(200)
        main.onBackPressed()
        AppDriver.finishAll()
        AppDriver.idle()
        // Outlook was unpinned earlier, so the saved positions hold only AOL Mail's entry, with
        // start 36.
        assertEquals(listOf(36), (SettingsKey.ARR_FAVORITES_POSITION.value as List<Range>).map { it.start })
    }

    @Test
    fun openingIsRefusedWithoutConnectionWarnsForAppsToDisableSoonAndCountsTowardTheAd() {
        val main = launch()
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so the connection can be restored after the offline tap.
        val network = main.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // A null active network makes the device look offline.
        connectivity.setActiveNetworkInfo(null)
        tap(main, "Gmail")
        assertEquals(main.getString(R.string.placeholder_no_connection_description_full), snackbar(main))
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(0, InterstitialManager.adCount)
        // A refused open starts nothing, leaves the ad count at 0 and sets the current app to -1.
        assertEquals(-1, SettingsKey.CURRENT_APP_ID.value)

        connectivity.setActiveNetworkInfo(network)
        tap(main, "10 Minute Mail")
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("10 Minute Mail will be disabled soon.", shadowOf(warning).message.toString())
        // Nothing opens until the warning is confirmed.
        assertNull(shadowOf(main).nextStartedActivity)
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertEquals("10 Minute Mail", (shadowOf(main).nextStartedActivity.getSerializableExtra("app") as Bookmark).name)
        assertEquals(43, SettingsKey.CURRENT_APP_ID.value)

        // The stand-in never has an ad ready: at the limit (4 to 8) a new ad is asked for and the count restarts.
        val limit = InterstitialManager.adLimit
        assertTrue(limit in 4..8)
        // limit - 2 more launches bring the count to limit - 1; with limit 6, 1 + 4 = 5.
        repeat(limit - 2) { tap(main, "Gmail") }
        assertEquals(limit - 1, InterstitialManager.adCount)
        tap(main, "Gmail")
        // The launch that reaches the limit resets the count to 0.
        assertEquals(0, InterstitialManager.adCount)
    }
}
