/*
 * Builds the long-press menu for an app row and routes the chosen entry to an AppMenuListener.
 * onCreateContextMenu reads the Bookmark from the view tag that AppAdapter sets and keeps it in
 * selectedApp. onContextMenuItemSelected logs an analytics event, calls the matching listener
 * method and then clears selectedApp, so the two calls must come in that order or the selection is
 * ignored.
 */
package app.contextmenu

import android.content.Context
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import m.a.a.a.e.model.Bookmark
import m.a.a.a.h.analytics.AnalyticsLogger
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R

class AppContextMenu(val context: Context, val listener: AppMenuListener) {

    var selectedApp: Bookmark? = null

    interface AppMenuListener {
        fun onOpenApp(app: Bookmark)
        fun onAddToFavorites(app: Bookmark)
        fun onRemoveFromFavorites(app: Bookmark)
        fun onAddShortcut(app: Bookmark)
    }

    init {
        val application = context.applicationContext as MyApplication
    }

    fun onCreateContextMenu(menu: ContextMenu?, view: View?) {
        // A view with no tag gets no entries and leaves selectedApp as it was; a tag that is not a
        // Bookmark throws on the cast below.
        if (view?.getTag() == null) {
            return
        }

        this.selectedApp = view.tag as Bookmark

        // Item ids: 1 open, 2 add shortcut, 3 add to favorites, 4 remove from favorites
        menu?.add(Menu.NONE, 1, Menu.NONE, context.getString(R.string.context_menu_open))

        // Only one of the two favorite entries appears, chosen by the current flag: a favorite app
        // gets id 4, and any other app gets id 3.
        if (!selectedApp!!.favorite) {
            menu?.add(Menu.NONE, 3, Menu.NONE, context.getString(R.string.context_menu_add_to_favorites))
        } else {
            menu?.add(Menu.NONE, 4, Menu.NONE, context.getString(R.string.context_menu_remove_from_favorites))
        }

        menu?.add(Menu.NONE, 2, Menu.NONE, context.getString(R.string.context_menu_add_shortcut))
    }

    fun onContextMenuItemSelected(item: MenuItem?) {
        val id = item?.getItemId()
        val groupId = item?.groupId
        if (this.selectedApp == null) {
            return
        }
        if(id == 1) {
            AnalyticsLogger.logContextMenuEvent(context, "context_menu_main", "open", selectedApp!!)
            listener.onOpenApp(selectedApp!!)
        } else if (id == 3) {
            AnalyticsLogger.logContextMenuEvent(context, "context_menu_main", "add_to_favorites", selectedApp!!)
            listener.onAddToFavorites(selectedApp!!)
        } else if (id == 4) {
            AnalyticsLogger.logContextMenuEvent(context, "context_menu_main", "remove_from_favorites", selectedApp!!)
            listener.onRemoveFromFavorites(selectedApp!!)
        } else if (id == 2) {
            AnalyticsLogger.logContextMenuEvent(context, "context_menu_main", "add_shortcut", selectedApp!!)
            listener.onAddShortcut(selectedApp!!)
        }

        // Cleared after every selection, including a null item or an unknown id, so a later
        // selection without a new menu does nothing.
        this.selectedApp = null
    }
}
