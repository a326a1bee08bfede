/*
 * Pins down the list rules MainPresenter applies by feeding it four fixed apps and recording what
 * each ItemListener callback receives. Each test builds a presenter over a real Robolectric
 * activity whose application holds the fixtures. It then calls a filter or load method and
 * compares, in order, the names the callback got. The fixtures are stored in an order that matches
 * no sort, so every order asserted has to come from the presenter.
 */
package br.com.meldedex.allinone

import android.app.Activity
import app.presenter.ItemListener
import app.presenter.MainPresenter
import br.com.meldedex.allinone.app.MyApplication
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.sort.SortMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The rules of MainPresenter the main screen rests on: what the grid, the Favorites and the two rows list, in which order. */
@RunWith(RobolectricTestRunner::class)
class PresenterRulesTest {
    /** Keeps the names of the last list each callback got. */
    private class Screen : ItemListener {
        /**
         * Each load callback overwrites its key with the names it was given, so an assertion sees
         * only the latest list of that kind, in delivery order; the other callbacks are ignored.
         */
        val got = HashMap<String, List<String>>()
        override fun onAppsLoaded(arrayList: ArrayList<Bookmark>) { got["grid"] = arrayList.map { it.name } }
        override fun onFavoritesLoaded(arrayList: ArrayList<Bookmark>) { got["favorites"] = arrayList.map { it.name } }
        override fun onMostUsedAppsLoaded(arrayList: ArrayList<Bookmark>) { got["mostUsed"] = arrayList.map { it.name } }
        override fun onRecentAppsLoaded(arrayList: ArrayList<Bookmark>) { got["recent"] = arrayList.map { it.name } }
        override fun onClear() {}
        override fun onFoldersLoaded(arrayList: ArrayList<Folder>) {}
        override fun onFavoriteAdded(item: Bookmark) {}
        override fun onFavoriteRemoved(item: Bookmark) {}
        override fun onAppLaunched(item: Bookmark) {}
    }

    /**
     * The url is the name plus ".com", there is a single category, and position is set to place so
     * the by-place sort has distinct values.
     */
    private fun app(id: Int, name: String, category: Int, place: Int) = Bookmark(id, name, "$name.com", 0, arrayListOf(category)).apply { position = place }

    /**
     * Positions run Alpha 0, Gamma 1, beta 2, delta 3; names mix upper and lower case; only beta
     * and Alpha are launched; beta, Alpha and Gamma are pinned.
     */
    private val beta = app(1, "beta", 3, 2).apply { launchCount = 1; lastLaunchDate = Date(2000); favorite = true; favoritePosition = 0 }
    private val alpha = app(2, "Alpha", 1, 0).apply { launchCount = 3; lastLaunchDate = Date(1000); favorite = true; favoriteDate = Date(20) }
    private val gamma = app(3, "Gamma", 3, 1).apply { favorite = true; favoriteDate = Date(10) }
    private val delta = app(4, "delta", 1, 3)

    private fun presenter(screen: Screen): MainPresenter {
        // The apps are put on the application before MainPresenter is built, listed as beta,
        // alpha, gamma, delta.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        (activity.application as MyApplication).apps = arrayListOf(beta, alpha, gamma, delta)
        return MainPresenter(activity, screen)
    }

    @Test
    fun gridIsFilteredByCategoryOrByNameIgnoringCaseAndSortedByPlaceOrName() {
        val screen = Screen()
        val presenter = presenter(screen)
        presenter.filterAndSort("", null, SortMode(0))
        // SortMode(0) orders by position: Alpha 0, Gamma 1, beta 2, delta 3.
        assertEquals(listOf("Alpha", "Gamma", "beta", "delta"), screen.got["grid"])
        presenter.filterAndSort("", null, SortMode(3))
        // SortMode(3) is name A to Z ignoring case (alpha, beta, delta, gamma); SortMode(4) below
        // is the reverse.
        assertEquals(listOf("Alpha", "beta", "delta", "Gamma"), screen.got["grid"])
        presenter.filterAndSort("", null, SortMode(4))
        assertEquals(listOf("Gamma", "delta", "beta", "Alpha"), screen.got["grid"])
        presenter.filterAndSort("", 3, SortMode(0))
        // Category 3 keeps Gamma and beta, still by place, 1 then 2.
        assertEquals(listOf("Gamma", "beta"), screen.got["grid"])
        // A search looks through every app, whatever the category.
        presenter.filterAndSort("AL", 3, SortMode(0))
        // Case is ignored: "AL" matches "Alpha" and none of the others.
        assertEquals(listOf("Alpha"), screen.got["grid"])
    }

    @Test
    fun favoritesListPinnedAppsByPlaceThenPinDateAndTheRowsListLaunchedApps() {
        val screen = Screen()
        val presenter = presenter(screen)
        presenter.filterFavorites("", SortMode(0))
        // beta comes first through its favoritePosition 0; Gamma and Alpha follow by favoriteDate,
        // 10 before 20.
        assertEquals(listOf("beta", "Gamma", "Alpha"), screen.got["favorites"])
        presenter.filterFavorites("ET", SortMode(0))
        // "ET" matches only "beta", again ignoring case.
        assertEquals(listOf("beta"), screen.got["favorites"])
        presenter.filterFavorites("", SortMode(4))
        assertEquals(listOf("Gamma", "beta", "Alpha"), screen.got["favorites"])

        presenter.loadMostUsedApps()
        // Most used goes by launchCount, 3 before 1; Gamma and delta, never given launches, are
        // left out.
        assertEquals(listOf("Alpha", "beta"), screen.got["mostUsed"])
        presenter.loadRecentApps()
        // Recent is newest lastLaunchDate first: beta at 2000 before Alpha at 1000.
        assertEquals(listOf("beta", "Alpha"), screen.got["recent"])

        // An app unpinned and pinned again goes to the end of the Favorites.
        presenter.removeFromFavorites(beta)
        presenter.addToFavorites(beta)
        presenter.filterFavorites("", SortMode(0))
        assertEquals(listOf("Gamma", "Alpha", "beta"), screen.got["favorites"])
    }
}
