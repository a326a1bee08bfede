/*
 * Callback contract for item data events: one method clears the view, others deliver loaded lists
 * of folders and bookmarks, and three report a single bookmark being favorited, unfavorited or
 * launched.
 */
package app.presenter;

import java.util.ArrayList;

import m.a.a.a.e.model.Bookmark;
import m.a.a.a.e.folder.Folder;

public interface ItemListener {
    void onClear();

    void onFoldersLoaded(ArrayList<Folder> arrayList);

    void onFavoriteAdded(Bookmark item);

    void onFavoriteRemoved(Bookmark item);

    void onAppLaunched(Bookmark item);

    void onRecentAppsLoaded(ArrayList<Bookmark> arrayList);

    void onMostUsedAppsLoaded(ArrayList<Bookmark> arrayList);

    void onFavoritesLoaded(ArrayList<Bookmark> arrayList);

    void onAppsLoaded(ArrayList<Bookmark> arrayList);
}
