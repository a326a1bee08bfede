package app.category.order

import m.a.a.a.g.typetoken.AppStorage
import app.mail.client.core.model.app.App
import m.a.a.a.e.range.Range

class AppOrderSaver(private val host: FavoritesFragment) : Runnable {

    override fun run() {

        val apps = ArrayList<Range>()

        for (i in 0..host.arrLineItem.lastIndex) {

            // Each item is assumed to wrap an App; its index is written to pageSize and saved as
            // the new order, e.g. the third item gets 2.
            val bookmark = host.arrLineItem[i].item as App

            bookmark.pageSize = i

            apps.add(Range(bookmark.id, i))

        }

        // Throws if the host fragment has no context when this runs.
        AppStorage.saveAppOrder(host.context!!, apps)

    }

}
