/*
 * Wraps the add-to-favorites activity as a no-argument Kotlin function. Each call runs the
 * companion's reloadAll on that activity.
 */
package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoritesCloseAction implements Function0<Unit> {
    /**
     * The field is typed Object, but the constructor accepts only the activity type, so the cast
     * in invoke always holds.
     */
    public final Object receiver;

    @Override
    public Unit invoke() {
        AddToFavoritesActivity.Companion.reloadAll((AddToFavoritesActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public FavoritesCloseAction(AddToFavoritesActivity activity) {
        this.receiver = activity;
    }
}
