package m.a.a.a.e.folder;

import java.io.Serializable;

public final class Folder implements Serializable {

    public final int id;
    public final String name;
    public final int icon;
    public final Integer background;
    public int position;

    /**
     * Bit 8 forces background to null and bit 16 forces position to 1000; id, name and icon are
     * always taken as given.
     */
    public Folder(int id, String name, int icon, Integer background, int position, int defaults) {
        background = (defaults & 8) != 0 ? null : background;
        position = (defaults & 16) != 0 ? 1000 : position;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.background = background;
        this.position = position;
    }


    public Folder(int id, String name, int icon, Integer background) {
        this(id, name, icon, background, 0, 16);
    }
}
