package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to the add-to-favorites focus handler, passing the focus flag through.
 */
public final class FavoritesFocusChangedAction extends FunctionReferenceImpl implements Function1<Boolean, Unit> {
    @Override
    public Unit invoke(Boolean obj) {
        // Unboxing the Boolean throws if a null is passed in.
        AddToFavoritesActivity.updateSearchFocus((AddToFavoritesActivity) this.receiver, (boolean) obj);
        return Unit.INSTANCE;
    }

    public FavoritesFocusChangedAction(AddToFavoritesActivity activity) {
        super(1, activity, AddToFavoritesActivity.class, "onSearchEditTextFocusChanged", "onSearchEditTextFocusChanged(Z)V", 0);
    }
}
