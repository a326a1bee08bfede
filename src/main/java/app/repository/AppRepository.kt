/*
 * Keeps one usage stat per app in the application's shared appStats list and writes the whole list
 * through AppStorage after each change; the listener given here is the one callers report through.
 */
package app.repository

import android.content.Context
import app.presenter.ItemListener
import br.com.meldedex.allinone.app.MyApplication
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.subscription.Subscription
import m.a.a.a.g.typetoken.AppStorage

class AppRepository(val context: Context, val listener: ItemListener) {
    var application: MyApplication

    init {
        this.application = context.applicationContext as MyApplication
    }

    fun updateStat(app: Bookmark) {
        // Stats are matched by pageIndex equal to the app id; when none matches, a new one is
        // created and appended before its fields are set.
        var stat =
            application.appStats.firstOrNull { it.pageIndex == app.id }
        if (stat == null) {
            stat = Subscription()
            stat.pageIndex = app.id
            application.appStats.add(stat)
        }

        // pageSize holds the launch count, startDate the last launch, endDate the favorite date
        // and enabled the favorite flag.
        stat.pageSize = app.launchCount
        stat.startDate = app.lastLaunchDate
        stat.endDate = app.favoriteDate
        stat.enabled = app.favorite
        // The whole stats list is written on each update, not just the changed entry.
        AppStorage.saveAppStats(context, application.appStats)
    }

}
