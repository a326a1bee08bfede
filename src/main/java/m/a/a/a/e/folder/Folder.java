package m.a.a.a.e.folder;

import java.io.Serializable;

public final class Folder implements Serializable {

    public final int id;
    public final String name;
    public final int type;
    public final Integer parentId;
    public int position;

    /**
     * Bit 8 forces parentId to null and bit 16 forces position to 1000; id, name and type are
     * always taken as given.
     */
    public Folder(int id, String name, int type, Integer parentId, int position, int defaults) {
        parentId = (defaults & 8) != 0 ? null : parentId;
        position = (defaults & 16) != 0 ? 1000 : position;
        this.id = id;
        this.name = name;
        this.type = type;
        this.parentId = parentId;
        this.position = position;
    }


    public Folder(int id, String name, int type, Integer parentId) {
        this(id, name, type, parentId, 0, 16);
    }
}
