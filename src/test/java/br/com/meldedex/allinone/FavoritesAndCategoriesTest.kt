/*
 * Robolectric tests of the add-to-favorites screen, the Categories tab and the category list, run
 * through the real splash and main screens. The helpers build each screen from the intent the
 * previous one started. They keep controllers so the main screen can be stopped and brought back
 * the way a user leaving and returning would. They lay grids out at a fixed size so every tile can
 * be read, and they read saved settings straight from the preferences file.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.content.Context
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.category.CategoryListActivity
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import com.google.android.material.R as MaterialR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesAndCategoriesTest {
    /**
     * The twelve app names in the order the add-to-favorites screen and the Mail category list
     * show them before any sort.
     */
    private val mailApps = listOf("Gmail", "Yahoo Mail", "Outlook", "AOL Mail", "Mail.com", "Zoho Mail", "GMX Mail",
        "Proton Mail", "Yandex Mail", "Tutanota", "10 Minute Mail", "O2 Mail")
    /**
     * The thirteen category tiles in their default order. Mail is at index 9, the position dragged
     * in the last test.
     */
    private val categories = listOf("Social", "Pictures", "Blogging", "Forum", "Jobs", "Video", "Streaming", "Music",
        "Cinema", "Mail", "Dates", "Encyclopedia", "Files")

    /**
     * This is a getter, so each read opens the file AppStorage writes and sees whatever has been
     * saved by then.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("all_in_one_mail_prefs", Context.MODE_PRIVATE)

    /** The screens started here; the main screen keeps its fragments in static fields, so they are ended after each test. */
    private val started = ArrayList<ActivityController<out Activity>>()

    @After
    fun finishStarted() {
        // Reverse order ends the newest screen first. runCatching stops one failing step, such as
        // pausing a screen that is already stopped, from ending the cleanup.
        started.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        started.clear()
    }

    /** Launches the app from the splash and keeps the main screen's controller, to stop and resume it. */
    private fun launchMain(): ActivityController<MainTabbedActivity> {
        // Ends any screens left from AppDriver launches before the splash starts again.
        AppDriver.finishAll()
        val splash = AppDriver.start(SplashScreenActivity::class.java)
        AppDriver.idle()
        // Unlike AppDriver.launch, this keeps the controller, which the tests use to stop the main
        // screen and bring it back.
        val main = Robolectric.buildActivity(MainTabbedActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        started.add(main)
        AppDriver.idle()
        return main
    }

    private fun showTab(main: Activity, tab: Int) {
        main.findViewById<ViewPager>(R.id.view_pager_main_tabbed).currentItem = tab
        // Idling runs whatever the page change posts before the caller reads the tab.
        AppDriver.idle()
    }

    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = shadowOf(from).nextStartedActivity
        // Fails here, before any setup runs, if a different screen was started.
        assertEquals(type.name, next.component!!.className)
        // The new screen goes into started so the After step ends it too.
        return Robolectric.buildActivity(type, next).setup().also { started.add(it) }.get().also { AppDriver.idle() }
    }

    private fun laidOut(root: View, recyclerId: Int): RecyclerView = root.findViewById<RecyclerView>(recyclerId).apply {
        // With a fixed 1080 pixel width and up to 20000 pixels of height, RecyclerView lays out a
        // child for every tile instead of only those that fit on one screen.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 20000)
    }

    private fun tile(root: View, recyclerId: Int, name: String, nameId: Int = R.id.textview_app_name): View {
        val grid = laidOut(root, recyclerId)
        // first throws NoSuchElementException when no tile has the name, which fails the test.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(nameId).text.toString() == name }
    }

    /** Taps the tile of [name] on the add-to-favorites screen, which flips its check box. */
    private fun tap(add: Activity, name: String) {
        // The click goes to the tile's parent layout, not to the check box itself.
        tile(add.window.decorView, R.id.recyclerview_add_to_favorites, name).findViewById<View>(R.id.layout_app_parent).performClick()
        AppDriver.idle()
    }

    private fun checkedNames(root: View): List<String> {
        val grid = laidOut(root, R.id.recyclerview_add_to_favorites)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .filter { it.findViewById<CheckBox>(R.id.checkbox_app).isChecked }
            .map { it.findViewById<TextView>(R.id.textview_app_name).text.toString() }
    }

    private fun categoryNames(root: View): List<String> {
        val grid = laidOut(root, R.id.recyclerview_category)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textview_category_name).text.toString() }
    }

    /**
     * Returns null when no snackbar is showing in the window.
     */
    private fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(MaterialR.id.snackbar_text)?.text?.toString()

    private fun openAddToFavorites(main: ActivityController<MainTabbedActivity>): AddToFavoritesActivity {
        showTab(main.get(), 2)
        main.get().findViewById<View>(R.id.fab_add_to_favorites).performClick()
        // Stopping the main screen mirrors leaving it, so the later restart takes the same path as
        // a user coming back.
        main.pause().stop()
        return follow(main.get(), AddToFavoritesActivity::class.java)
    }

    /** Closes the add-to-favorites screen and returns the Favorites tab's tiles once the main screen is back. */
    private fun closeToFavorites(add: Activity, main: ActivityController<MainTabbedActivity>): List<String> {
        add.findViewById<View>(R.id.button_add_to_favorites_close).performClick()
        // Closing must finish this screen before the main screen is brought back.
        assertTrue(add.isFinishing)
        main.restart().start().resume()
        AppDriver.idle()
        return AppDriver.tileNames(main.get().window.decorView, R.id.recyclerview_favorites)
    }

    private fun pickSort(activity: Activity, menuId: Int, radioId: Int) {
        shadowOf(activity).clickMenuItem(menuId)
        // The sort dialog acts on the radio button's click alone; no confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(radioId).performClick()
        AppDriver.idle()
    }

    private fun openCategory(main: Activity, name: String): CategoryListActivity {
        showTab(main, 1)
        // Tab 1 is Categories, and the tile is found by its category name view.
        tile(main.window.decorView, R.id.recyclerview_category, name, R.id.textview_category_name)
            .findViewById<View>(R.id.layout_category_parent).performClick()
        AppDriver.idle()
        return follow(main, CategoryListActivity::class.java)
    }

    // Job 9
    @Test
    fun addToFavoritesScreenPinsAppsAndTheFavoritesTabShowsThemOnReturn() {
        val main = launchMain()
        val add = openAddToFavorites(main)
        // Nothing is pinned yet, so every app is listed in default order with none checked.
        assertEquals(mailApps, AppDriver.tileNames(add.window.decorView, R.id.recyclerview_add_to_favorites))
        assertEquals(emptyList<String>(), checkedNames(add.window.decorView))

        tap(add, "Outlook")
        assertEquals(listOf("Outlook"), checkedNames(add.window.decorView))
        // The pin is saved at once as JSON in favorite_apps, before the screen closes.
        assertTrue(prefs.getString("favorite_apps", "")!!.contains("\"enabled\":true"))

        // On return, the Favorites tab shows only the app that was pinned.
        assertEquals(listOf("Outlook"), closeToFavorites(add, main))
    }

    // Job 9: pinned first with the default sort, unchecking unpins, its own search box and the not-found placeholder
    @Test
    fun addToFavoritesListsPinnedFirstUnpinsAndSearches() {
        val main = launchMain()
        var add = openAddToFavorites(main)
        tap(add, "Zoho Mail")
        tap(add, "GMX Mail")
        assertEquals(listOf("Zoho Mail", "GMX Mail"), closeToFavorites(add, main))

        // Default sort: the pinned ones first, then the rest in their All-grid order.
        add = openAddToFavorites(main)
        val root = add.window.decorView
        assertEquals(listOf("Zoho Mail", "GMX Mail") + (mailApps - listOf("Zoho Mail", "GMX Mail")),
            AppDriver.tileNames(root, R.id.recyclerview_add_to_favorites))
        // Pins made on the first visit show as checked again when the screen is reopened.
        assertEquals(listOf("Zoho Mail", "GMX Mail"), checkedNames(root))

        tap(add, "Zoho Mail")
        // Tapping a checked tile unchecks it, leaving one pin.
        assertEquals(listOf("GMX Mail"), checkedNames(root))

        // Its own search box filters by name, ignoring case; no match shows the not-found placeholder.
        val search = add.findViewById<TextView>(R.id.searchedittext_add_to_favorites)
        // Setting the text starts the box's 500 ms search pause, and the 1500 ms idle below lets
        // the delayed search run. "YA" matches two names, ignoring case.
        search.text = "YA"
        AppDriver.idle()
        assertEquals(listOf("Yahoo Mail", "Yandex Mail"), AppDriver.tileNames(root, R.id.recyclerview_add_to_favorites))
        search.text = "nothing"
        AppDriver.idle()
        val placeholder = add.findViewById<View>(R.id.layout_add_to_favorites_placeholder)
        assertEquals(View.VISIBLE, placeholder.visibility)
        // While the placeholder shows, the grid itself is gone.
        assertEquals(View.GONE, add.findViewById<View>(R.id.recyclerview_add_to_favorites).visibility)
        assertEquals("No app found", placeholder.findViewById<TextView>(R.id.textview_placeholder_title).text.toString())

        // The unpinning done on this visit is kept, so only the remaining pin appears on the
        // Favorites tab.
        assertEquals(listOf("GMX Mail"), closeToFavorites(add, main))
    }

    // Job 9 / 5: the sort dialog's two forms; each screen keeps its own saved choice
    @Test
    fun sortDialogOffersDefaultOnlyOnAddToFavoritesAndEachScreenKeepsItsOwnChoice() {
        // This is a var because the test starts the app a second time.
        var main = launchMain()
        val add = openAddToFavorites(main)
        tap(add, "GMX Mail")
        shadowOf(add).clickMenuItem(R.id.menu_add_to_favorites_sort)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.radiobutton_sort_by_custom).visibility)
        assertTrue(dialog.findViewById<RadioButton>(R.id.radiobutton_sort_by_default).isChecked)
        dialog.findViewById<RadioButton>(R.id.radiobutton_sort_by_a_to_z).performClick()
        AppDriver.idle()
        assertEquals(mailApps.sortedBy { it.lowercase() }, AppDriver.tileNames(add.window.decorView, R.id.recyclerview_add_to_favorites))
        // The A-to-Z choice is stored as Gson JSON under this screen's own key.
        assertEquals("{\"sortType\":3}", prefs.getString("add_to_favorites_sort_by", null))
        // The main screen's sort key is left untouched.
        assertFalse(prefs.contains("sort_by"))

        add.findViewById<View>(R.id.button_add_to_favorites_close).performClick()
        main.restart().start().resume()
        AppDriver.idle()
        shadowOf(main.get()).clickMenuItem(R.id.menu_sort)
        val mainDialog = ShadowDialog.getLatestDialog()
        // The main screen's dialog has the other form: default is hidden, and custom is offered
        // and checked while nothing is saved under sort_by.
        assertEquals(View.GONE, mainDialog.findViewById<View>(R.id.radiobutton_sort_by_default).visibility)
        assertTrue(mainDialog.findViewById<RadioButton>(R.id.radiobutton_sort_by_custom).isChecked)
        mainDialog.dismiss()

        // At the next start the add-to-favorites screen is still sorted A to Z.
        finishStarted()
        main = launchMain()
        assertEquals(mailApps.sortedBy { it.lowercase() },
            AppDriver.tileNames(openAddToFavorites(main).window.decorView, R.id.recyclerview_add_to_favorites))
    }

    // Job 10
    @Test
    fun categoryTabOpensTheCategoryListWhoseAppsOpenPinAndGetShortcuts() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT")
        val controller = launchMain()
        val main = controller.get()
        showTab(main, 1)
        assertEquals(categories, categoryNames(main.window.decorView))

        val list = openCategory(main, "Mail")
        // The main screen is stopped while the list is in front, and it is restarted at the end.
        controller.pause().stop()
        val root = list.window.decorView
        assertEquals("Mail", list.findViewById<TextView>(R.id.textview_category_list_title).text.toString())
        assertEquals(mailApps, AppDriver.tileNames(root, R.id.recyclerview_category_list))

        // Long press: add to favorites, then add shortcut.
        val gmail = tile(root, R.id.recyclerview_category_list, "Gmail").findViewById<View>(R.id.layout_app_parent)
        // The long press opens the tile's context menu. The action is then picked by passing in a
        // menu item that carries the action's id.
        assertTrue(gmail.performLongClick())
        // Id 3 is the add-to-favorites action, as the snackbar below confirms.
        list.onContextItemSelected(RoboMenuItem(3))
        AppDriver.idle()
        assertEquals("Gmail added to favorites", snackbarText(list))
        assertTrue(prefs.getString("favorite_apps", "")!!.contains("\"enabled\":true"))

        gmail.performLongClick()
        list.onContextItemSelected(RoboMenuItem(2))
        // single fails unless exactly one shortcut was pinned.
        val shortcut = list.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Gmail", shortcut.shortLabel.toString())
        // The shortcut opens the splash with the app's id as an extra. The id is 7 for this app,
        // the same id saved below as the current app.
        assertEquals(SplashScreenActivity::class.java.name, shortcut.intent!!.component!!.className)
        assertEquals(7, shortcut.intent!!.getIntExtra("shortcut_app_id", -1))

        // A tap opens the app (no browser here: the web view), counts the launch and closes the list.
        gmail.performClick()
        AppDriver.idle()
        // The app reaches the web view as a serializable Bookmark extra, which is read back here
        // for its name.
        assertEquals("Gmail", shadowOf(list).nextStartedActivity.let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            (it.getSerializableExtra("app") as m.a.a.a.e.model.Bookmark).name
        })
        assertTrue(list.isFinishing)
        // Opening an app saves its id as the current app.
        assertEquals(7, prefs.getInt("current_app_id", -1))

        // Back on the main screen, the Favorites tab shows the app pinned in the list.
        controller.restart().start().resume()
        AppDriver.idle()
        // Restarting the main screen refreshes Favorites with the app pinned from the list.
        assertEquals(listOf("Gmail"), AppDriver.tileNames(main.window.decorView, R.id.recyclerview_favorites))
    }

    // Job 10: an empty category's placeholder, unpinning from the list, no connection
    @Test
    fun categoryListShowsPlaceholderWhenEmptyAndRefusesToOpenOffline() {
        // Only the activity is needed here, because the main screen is never stopped or restored.
        val main = launchMain().get()
        val empty = openCategory(main, "Music")
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.layout_category_list_placeholder).visibility)
        assertEquals("This category is empty", empty.findViewById<View>(R.id.layout_category_list_placeholder)
            .findViewById<TextView>(R.id.textview_placeholder_title).text.toString())
        // The empty category's grid has no children at all.
        assertEquals(emptyList<String>(), AppDriver.tileNames(empty.window.decorView, R.id.recyclerview_category_list))

        val list = openCategory(main, "Mail")
        val root = list.window.decorView
        val outlook = tile(root, R.id.recyclerview_category_list, "Outlook").findViewById<View>(R.id.layout_app_parent)
        // The app is pinned first so that the remove action (id 4) has a pin to drop.
        outlook.performLongClick()
        list.onContextItemSelected(RoboMenuItem(3))
        AppDriver.idle()
        outlook.performLongClick()
        list.onContextItemSelected(RoboMenuItem(4))
        AppDriver.idle()
        assertEquals("Outlook removed from favorites", snackbarText(list))
        // After the removal, no app is left marked "enabled":true.
        assertFalse(prefs.getString("favorite_apps", "")!!.contains("\"enabled\":true"))

        val connectivity = list.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // With no active network info, the tap must open nothing, leave the list open and save no
        // current app.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        outlook.performClick()
        AppDriver.idle()
        assertNull(shadowOf(list).nextStartedActivity)
        assertFalse(list.isFinishing)
        assertFalse(prefs.contains("current_app_id"))
    }

    // Job 10: the categories of a main screen started again, dragged, saved and used at the next start; Z to A sorts by name
    @Test
    fun draggedCategoryOrderIsSavedAndKeptAfterRestart() {
        // The second launch ends the first, so the test covers a main screen that has been started
        // again.
        AppDriver.launch()
        val main = AppDriver.launch()
        showTab(main, 1)
        assertEquals(categories, categoryNames(main.window.decorView))
        val grid = laidOut(main.window.decorView, R.id.recyclerview_category)
        // ItemTouchHelper attaches itself to the grid as an item decoration, so it is found among
        // them.
        val helper = (0 until grid.itemDecorationCount).map { grid.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is private, so it is read by reflection to drive a drag without touch
        // events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moves Mail from index 9 onto position 0, so each category before it shifts down one
        // place.
        callback.onMove(grid, grid.findViewHolderForAdapterPosition(9)!!, grid.findViewHolderForAdapterPosition(0)!!)
        // The idle is short, so the queued order save has not run yet when the screens are ended.
        AppDriver.idle(200)
        val moved = listOf("Mail") + (categories - "Mail")
        assertEquals(moved, categoryNames(main.window.decorView))
        // Leaving before the queued order save runs.
        AppDriver.finishAll()
        AppDriver.idle()
        // Even though the screens were ended first, the new order still reached the file.
        assertTrue(prefs.getString("categories_positions", "")!!.startsWith("[{\"start\":3,\"end\":0}"))

        val again = AppDriver.launch()
        showTab(again, 1)
        // A fresh launch reads the saved order back.
        assertEquals(moved, categoryNames(again.window.decorView))

        // Z to A is saved and then applied at the next launch, replacing the dragged order with
        // name order.
        pickSort(again, R.id.menu_sort, R.id.radiobutton_sort_by_z_to_a)
        val sorted = AppDriver.launch()
        showTab(sorted, 1)
        assertEquals(categories.sortedDescending(), categoryNames(sorted.window.decorView))
    }
}
