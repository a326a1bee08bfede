/*
 * Compares Bookmark objects by name: kind 0 sorts ascending, and kind 1 sorts descending by
 * swapping the arguments to compareValues. Ascending order puts null names first, and any other
 * kind throws a NullPointerException.
 */
package unnamed;

import java.util.Comparator;

import m.a.a.a.e.model.Bookmark;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders bookmarks by name, ascending or descending depending on {@code kind}.
 */
public final class ValueComparator<T> implements Comparator<T> {
    public final int kind;
    @Override
    public final int compare(T v, T t1) {
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(((Bookmark) v).name, ((Bookmark) t1).name);
            case 1:
                return ComparisonsKt.compareValues(((Bookmark) t1).name, ((Bookmark) v).name);
            default:
                throw null;
        }
    }

    public ValueComparator(int kind) {
        this.kind = kind;
    }
}
