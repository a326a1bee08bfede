package app.presenter

import android.app.Activity
import android.content.Context
import app.repository.AppRepository
import java.util.Date
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.sort.SortMode
import m.a.a.a.g.typetoken.AppStorage
import unnamed.IndexComparator
import unnamed.RankComparator

class MainPresenter(val context: Context, val view: ItemListener) : ItemListener {
    val repository = AppRepository(context, this)
    var activity: Activity = context as Activity

    fun addToFavorites(app: Bookmark) {
        app.favorite = true
        app.favoriteDate = Date()
        repository.updateStat(app)
        // The listener is this presenter, so the callback is posted to the UI thread.
        repository.listener.onFavoriteAdded(app)
    }

    fun recordLaunch(app: Bookmark) {
        // launchCount counts launches; the most-used sort orders by it.
        app.launchCount = app.launchCount.plus(1)
        app.lastLaunchDate = Date()
        repository.updateStat(app)
        repository.application.currentApp = app
        repository.application.currentAppId = app.id
        // The current id is saved after updateStat so the stored id and the saved stats agree.
        AppStorage.saveCurrentAppId(repository.context, app.id)

        repository.listener.onAppLaunched(app)
    }

    fun removeFromFavorites(app: Bookmark) {
        app.favorite = false
        // favoritePosition is set on the app, but updateStat only copies launchCount, dates and favorite.
        app.favoritePosition = 1000
        app.favoriteDate = null
        repository.updateStat(app)
        repository.listener.onFavoriteRemoved(app)
    }

    fun filterAndSort(filterText: String, category: Int?, sortOption: SortMode) {
        // A null category means no category filter.
        var tempItems = if (category == null)
            repository.application.apps
        else
            repository.application.apps.filter { it.categoryIds.contains(category) }

        // A search looks through all apps, whatever the category
        if (filterText.isNotBlank()) {
            // A non-blank search replaces the category result and filters all apps again.
            tempItems = repository.application.apps.filter { it.name.contains(filterText, true) }
        }

        // Sort types other than 0, 3, 4 and 5 leave the filtered order unchanged.
        // Custom (and default) order follows the places saved in the All grid.
        when (sortOption.sortType) {
            0, 5 -> tempItems = tempItems.sortedBy { it.position }

            3 -> tempItems = tempItems.sortedBy { it.name.lowercase() }
            4 -> tempItems = tempItems.sortedByDescending { it.name.lowercase() }
        }

        val items = java.util.ArrayList(tempItems)
        repository.listener.onAppsLoaded(items)
    }

    fun filterFavorites(filterText: String, sortOption: SortMode) {
        // Only favorite apps are listed here.
        var tempItems =
            repository.application.apps.filter { it.favorite }

        if (filterText.isNotBlank()) {
            tempItems = tempItems.filter { it.name.contains(filterText, true) }
        }

        when (sortOption.sortType) {
            // Apps are ordered by their place in Favorites first, then by the date they were
            // pinned.
            0, 5 -> tempItems =
                tempItems.sortedWith(
                    compareBy<Bookmark>({ it.favoritePosition }, { it.favoriteDate })
                )
            3 -> tempItems = tempItems.sortedBy { it.name.lowercase() }
            4 -> tempItems = tempItems.sortedByDescending { it.name.lowercase() }
        }

        val items = java.util.ArrayList(tempItems)

        // The result goes out through onFavoritesLoaded, not onAppsLoaded.
        repository.listener.onFavoritesLoaded(items)
    }

    fun filterCategories(filterText: String, sortOption: SortMode) {
        var tempItems: List<Folder> = repository.application.categories

        if (filterText.isNotBlank()) {
            tempItems = tempItems.filter { it.name.contains(filterText, true) }
        }

        // Custom order follows the places saved in the categories grid.
        when (sortOption.sortType) {
            0, 5 -> tempItems = tempItems.sortedWith(RankComparator(0))
            3 -> tempItems = tempItems.sortedWith(RankComparator(1))
            4 -> tempItems = tempItems.sortedWith(RankComparator(2))
        }

        repository.listener.onFoldersLoaded(java.util.ArrayList(tempItems))
    }

    /** The "most used" row: launched apps, most launches first. */
    fun loadMostUsedApps() {
        val items = java.util.ArrayList(
            repository.application.apps.filter { it.launchCount > 0 }.sortedWith(IndexComparator(1))
        )
        repository.listener.onMostUsedAppsLoaded(items)
    }

    /** The "recent" row: launched apps, last launched first. */
    fun loadRecentApps() {
        val items = java.util.ArrayList(
            repository.application.apps.filter { it.lastLaunchDate != null }.sortedWith(IndexComparator(0))
        )
        repository.listener.onRecentAppsLoaded(items)
    }

    override fun onMostUsedAppsLoaded(items: ArrayList<Bookmark>) {
        // Every callback is posted to the UI thread, so the repository may call them from any
        // thread.
        activity.runOnUiThread { view.onMostUsedAppsLoaded(items) }
    }

    override fun onFavoriteAdded(app: Bookmark) {
        activity.runOnUiThread { view.onFavoriteAdded(app) }
    }

    override fun onAppsLoaded(items: ArrayList<Bookmark>) {
        activity.runOnUiThread { view.onAppsLoaded(items) }
    }

    override fun onFavoritesLoaded(items: ArrayList<Bookmark>) {
        activity.runOnUiThread { view.onFavoritesLoaded(items) }
    }

    override fun onRecentAppsLoaded(items: ArrayList<Bookmark>) {
        activity.runOnUiThread { view.onRecentAppsLoaded(items) }
    }

    override fun onAppLaunched(app: Bookmark) {
        activity.runOnUiThread { view.onAppLaunched(app) }
    }

    override fun onClear() {
        activity.runOnUiThread { view.onClear() }
    }

    override fun onFoldersLoaded(items: ArrayList<Folder>) {
        activity.runOnUiThread { view.onFoldersLoaded(items) }
    }

    override fun onFavoriteRemoved(app: Bookmark) {
        activity.runOnUiThread { view.onFavoriteRemoved(app) }
    }
}
