package unnamed;

import java.util.Comparator;

import m.a.a.a.e.model.Bookmark;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders bookmarks by position, or by name ascending or descending, depending on {@code kind}.
 */
public final class ScoreComparator<T> implements Comparator<T> {
    /**
     * Kind 0 sorts ascending by position, 1 ascending by name, and 2 descending by name.
     */
    public final int kind;
    @Override
    public final int compare(T v, T t1) {
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(((Bookmark) v).position, ((Bookmark) t1).position);
            case 1:
                return ComparisonsKt.compareValues(((Bookmark) v).name, ((Bookmark) t1).name);
            case 2:
                // The arguments are swapped to reverse the order of case 1.
                return ComparisonsKt.compareValues(((Bookmark) t1).name, ((Bookmark) v).name);
            default:
                // An unknown kind fails at the first comparison, not at construction.
                throw null;
        }
    }

    public ScoreComparator(int kind) {
        this.kind = kind;
    }
}
