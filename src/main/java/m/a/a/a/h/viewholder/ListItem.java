/*
 * Pairs an arbitrary item object with an int view type for a list adapter; the nested ViewType
 * enum attaches an int code to each named row kind.
 */
package m.a.a.a.h.viewholder;

public final class ListItem {

    public final Object item;
    public final int viewType;

    public enum ViewType {
        ITEM(0),
        ITEM2(1),
        ITEM_GRID(2),
        ITEM_GRID2(2),
        SECTION(4),
        EMPTY(5);

        ViewType(int code) {
            this.code = code;
        }

        public final int code;
    }

    public ListItem(Object item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

}
