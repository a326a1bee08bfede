package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that reloads the add-to-favorites list using the current search.
 */
public final class FavoritesSearchAction extends FunctionReferenceImpl implements Function0<Unit> {
    @Override
    public Unit invoke() {
        AddToFavoritesActivity.reloadWithSearch((AddToFavoritesActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public FavoritesSearchAction(AddToFavoritesActivity activity) {
        super(0, activity, AddToFavoritesActivity.class, "searchAppsAndLog", "searchAppsAndLog()V", 0);
    }
}
