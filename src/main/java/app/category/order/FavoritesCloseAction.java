package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that reloads the full favorites list when the search field's close action fires.
 */
public final class FavoritesCloseAction extends FunctionReferenceImpl implements Function0<Unit> {
    @Override
    public Unit invoke() {
        AddToFavoritesActivity.reloadAll((AddToFavoritesActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public FavoritesCloseAction(AddToFavoritesActivity activity) {
        super(0, activity, AddToFavoritesActivity.class, "onSearchEditTextCloseMethod", "onSearchEditTextCloseMethod()V", 0);
    }
}
