package m.a.a.a.e.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Plain data holder for one saved item; every field is public and may be written directly.
 */
public final class Bookmark implements Serializable {

    public int id;
    public String name, url;
    public int sortIndex;
    public ArrayList<Integer> categoryIds;
    public int sortOrder;
    public Date createdDate = null;
    public boolean pinned;
    public Date updatedDate = null;
    public int limit, pageSize;

    public final int getId() { return id; }

    public final String getName() { return name; }

    public final String getUrl() { return url; }

    /**
     * Each set bit in {@code defaults} replaces the matching parameter with its default value.
     * Both dates always start out unset.
     */
    public Bookmark(int id, String name, String url, int sortIndex, ArrayList categoryIds, int sortOrder, Date createdDate, boolean pinned, Date updatedDate, int limit, int pageSize, int defaults) {
        // Each bit resets one argument before assignment: 1 id, 2 name, 4 url, 8 sortIndex, 0x10
        // categoryIds, 0x20 sortOrder, 0x80 pinned, 0x200 limit, 0x400 pageSize.
        if ((defaults & 1) != 0) {
            id = 0;
        }
        if ((defaults & 2) != 0) {
            name = "";
        }
        if ((defaults & 4) != 0) {
            url = "";
        }
        if ((defaults & 8) != 0) {
            sortIndex = 0;
        }
        if ((defaults & 0x10) != 0) {
            categoryIds = new ArrayList<>();
        }
        this.id = id;
        this.name = name;
        this.url = url;
        this.sortIndex = sortIndex;
        this.categoryIds = categoryIds;
        this.sortOrder = (defaults & 0x20) != 0 ? 0 : sortOrder;
        // The createdDate and updatedDate arguments are ignored; both fields always end up null.
        this.createdDate = null;
        this.pinned = (defaults & 0x80) != 0 ? false : pinned;
        this.updatedDate = null;
        // With bit 0x200 set, limit becomes 1000; for example, defaults 0x600 gives limit and
        // pageSize both 1000.
        this.limit = (defaults & 0x200) != 0 ? 1000 : limit;
        this.pageSize = (defaults & 0x400) != 0 ? 1000 : pageSize;
    }

    public Bookmark(int id, String name, String url, int sortIndex, ArrayList categoryIds) {
        this(id, name, url, sortIndex, categoryIds, 0, null, false, null, 0, 0, 0x7e0);
    }

    public Bookmark() {
        // 2047 sets every bit from 1 to 0x400, so all flagged fields take defaults: empty name and
        // url, an empty list, and limit and pageSize of 1000.
        this(0, null, null, 0, null, 0, null, false, null, 0, 0, 2047);
    }

}
