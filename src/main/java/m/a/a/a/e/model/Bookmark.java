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
    public int icon;
    public ArrayList<Integer> categoryIds;
    public int launchCount;
    public Date lastLaunchDate = null;
    public boolean favorite;
    public Date favoriteDate = null;
    public int position, favoritePosition;

    public final int getId() { return id; }

    public final String getName() { return name; }

    public final String getUrl() { return url; }

    /**
     * Each set bit in {@code defaults} replaces the matching parameter with its default value.
     * Both dates always start out unset.
     */
    public Bookmark(int id, String name, String url, int icon, ArrayList categoryIds, int launchCount, Date lastLaunchDate, boolean favorite, Date favoriteDate, int position, int favoritePosition, int defaults) {
        // Each bit resets one argument before assignment: 1 id, 2 name, 4 url, 8 icon, 0x10
        // categoryIds, 0x20 launchCount, 0x80 favorite, 0x200 position, 0x400 favoritePosition.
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
            icon = 0;
        }
        if ((defaults & 0x10) != 0) {
            categoryIds = new ArrayList<>();
        }
        this.id = id;
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.categoryIds = categoryIds;
        this.launchCount = (defaults & 0x20) != 0 ? 0 : launchCount;
        // The lastLaunchDate and favoriteDate arguments are ignored; both fields always end up null.
        this.lastLaunchDate = null;
        this.favorite = (defaults & 0x80) != 0 ? false : favorite;
        this.favoriteDate = null;
        // With bit 0x200 set, position becomes 1000; for example, defaults 0x600 gives position and
        // favoritePosition both 1000.
        this.position = (defaults & 0x200) != 0 ? 1000 : position;
        this.favoritePosition = (defaults & 0x400) != 0 ? 1000 : favoritePosition;
    }

    public Bookmark(int id, String name, String url, int icon, ArrayList categoryIds) {
        this(id, name, url, icon, categoryIds, 0, null, false, null, 0, 0, 0x7e0);
    }

    public Bookmark() {
        // 2047 sets every bit from 1 to 0x400, so all flagged fields take defaults: empty name and
        // url, an empty list, and position and favoritePosition of 1000.
        this(0, null, null, 0, null, 0, null, false, null, 0, 0, 2047);
    }

}
