/*
 * Orders bookmarks by lastLaunchDate (kind 0) or launchCount (kind 1), highest first. Each call
 * passes its arguments to compareValues swapped, which makes the order descending and puts null
 * values last.
 */
package unnamed;

import java.util.Comparator;

import m.a.a.a.e.model.Bookmark;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders bookmarks descending by creation date or by sort order, depending on {@code kind}.
 */
public final class IndexComparator<T> implements Comparator<T> {
    public final int kind;
    @Override
    public final int compare(T v, T t1) {
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(((Bookmark) t1).lastLaunchDate, ((Bookmark) v).lastLaunchDate);
            case 1:
                return ComparisonsKt.compareValues(((Bookmark) t1).launchCount, ((Bookmark) v).launchCount);
            default:
                throw null;
        }
    }

    public IndexComparator(int kind) {
        this.kind = kind;
    }
}
