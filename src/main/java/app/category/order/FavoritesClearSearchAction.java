package app.category.order;

import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import l.v.z;

import app.core.common.main.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs z.t with the activity and its search field, looked up from the view cache on each call.
 */
public final class FavoritesClearSearchAction extends Lambda implements Function0<Unit> {

    public final AddToFavoritesActivity activity;

    public FavoritesClearSearchAction(AddToFavoritesActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        AddToFavoritesActivity activity = this.activity;
        z.t(activity, (SearchEditText) activity.findCachedView(ViewIds.searchedittext_add_to_favorites));
        return Unit.INSTANCE;
    }
}
