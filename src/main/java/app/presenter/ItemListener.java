package app.presenter;

import java.util.ArrayList;

import m.a.a.a.e.model.Bookmark;
import m.a.a.a.e.folder.Folder;

/**
 * Callbacks for item and folder list changes; each list argument covers one batch.
 */
public interface ItemListener {
    void onClear();

    void onFoldersLoaded(ArrayList<Folder> arrayList);

    void onItemAdded(Bookmark item);

    void onItemDeleted(Bookmark item);

    void onItemSelected(Bookmark item);

    void onItemsChanged(ArrayList<Bookmark> arrayList);

    void onItemsLoaded(ArrayList<Bookmark> arrayList);

    void onItemsRemoved(ArrayList<Bookmark> arrayList);

    void onItemsUpdated(ArrayList<Bookmark> arrayList);
}
