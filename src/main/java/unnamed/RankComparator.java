/*
 * Compares Folder objects according to val: 0 sorts ascending by position, 1 ascending by name,
 * and 2 descending by name by swapping the arguments to compareValues. Ascending orders put null
 * values first, and any other val throws a NullPointerException.
 */
package unnamed;

import java.util.Comparator;

import m.a.a.a.e.folder.Folder;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders folders by position, or by name ascending or descending, depending on {@code val}.
 */
public final class RankComparator<T> implements Comparator<T> {
    public final int val;
    @Override
    public final int compare(T v, T t1) {
        switch (val) {
            case 0: {
                return ComparisonsKt.compareValues(((Folder) v).position, ((Folder) t1).position);
            }
            case 1: {
                return ComparisonsKt.compareValues(((Folder) v).name, ((Folder) t1).name);
            }
            case 2: {
                return ComparisonsKt.compareValues(((Folder) t1).name, ((Folder) v).name);
            }
            default:
                throw null;
        }
    }

    public RankComparator(int val) {
        this.val = val;
    }
}
