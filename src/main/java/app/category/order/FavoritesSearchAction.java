/*
 * Adapts a no-argument Kotlin function so that each call runs the companion's reloadWithSearch on
 * the stored add-to-favorites activity.
 */
package app.category.order;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoritesSearchAction implements Function0<Unit> {
    /**
     * The field is typed Object, but only the activity type can be passed in, so the cast in
     * invoke holds.
     */
    public final Object receiver;

    @Override
    public Unit invoke() {
        AddToFavoritesActivity.Companion.reloadWithSearch((AddToFavoritesActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public FavoritesSearchAction(AddToFavoritesActivity activity) {
        this.receiver = activity;
    }
}
