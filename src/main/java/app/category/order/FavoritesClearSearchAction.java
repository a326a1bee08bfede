/*
 * Packs the add-to-favorites activity into a Kotlin callback that takes no arguments and returns
 * Unit, so it can be passed wherever such a callback is expected. The activity reference is held
 * for as long as this object lives.
 */
package app.category.order;

import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the keyboard of the activity's search field, looked up on each call.
 */
public final class FavoritesClearSearchAction extends Lambda<Unit> implements Function0<Unit> {

    public final AddToFavoritesActivity activity;

    public FavoritesClearSearchAction(AddToFavoritesActivity activity) {
        // The arity of 0 tells the Lambda base that invoke takes no arguments, matching Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        AddToFavoritesActivity activity = this.activity;
        Util.closeKeyboard(activity, (SearchEditText) activity.findViewById(R.id.searchedittext_add_to_favorites));
        return Unit.INSTANCE;
    }
}
