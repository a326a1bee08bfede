package unnamed;

import m.a.a.a.e.model.Bookmark;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A key function over Bookmark: kind 0 yields favoritePosition and 1 yields favoriteDate. The two shared
 * instances cover both kinds.
 */
public final class KeyExtractor extends Lambda<Comparable<?>> implements Function1<Bookmark, Comparable<?>> {
    public final static KeyExtractor favoritePositionKey = new KeyExtractor(0);
    public final static KeyExtractor favoriteDateKey = new KeyExtractor(1);

    public final int kind;

    @Override
    public final Comparable<?> invoke(Bookmark app) {
        switch (kind) {
            case 0: {
                return app.favoritePosition;
            }
            case 1: {
                return app.favoriteDate;
            }
            default:
                // Any other kind throws NullPointerException when invoked.
                throw null;
        }
    }

    public KeyExtractor(int kind) {
        // An arity of 1 matches Function1.
        super(1);
        this.kind = kind;
    }
}
