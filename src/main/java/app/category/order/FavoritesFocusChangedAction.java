/*
 * Adapts a one-argument Kotlin function to the search focus handling of the add-to-favorites
 * activity. Each call passes the focus flag to the companion's updateSearchFocus for the stored
 * activity.
 */
package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FavoritesFocusChangedAction implements Function1<Boolean, Unit> {
    public final Object receiver;

    @Override
    public Unit invoke(Boolean obj) {
        // The cast unboxes the Boolean, so a null argument throws NullPointerException before the
        // activity is reached.
        AddToFavoritesActivity.Companion.updateSearchFocus((AddToFavoritesActivity) this.receiver, (boolean) obj);
        return Unit.INSTANCE;
    }

    public FavoritesFocusChangedAction(AddToFavoritesActivity activity) {
        this.receiver = activity;
    }
}
