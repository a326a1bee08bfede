package app.category.order

import m.a.a.a.g.typetoken.AppStorage
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.range.Range

class AppOrderSaver(private val host: FavoritesFragment) : Runnable {

    // Taken while the fragment is attached, so the save still runs after the screen has gone.
    private val context = host.requireContext().applicationContext

    override fun run() {

        val apps = ArrayList<Range>()

        for (i in 0..host.favorites.lastIndex) {

            // Each item is assumed to wrap an App; its index is written to favoritePosition and saved as
            // the new order, e.g. the third item gets 2.
            val bookmark = host.favorites[i].item as Bookmark

            bookmark.favoritePosition = i

            apps.add(Range(bookmark.id, i))

        }

        AppStorage.saveFavoritesPositions(context, apps)

    }

}
