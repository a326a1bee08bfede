/*
 * Closes the add-to-favorites activity when its back control is clicked, by calling finish on the
 * activity given at construction.
 */
package app.category.order;

import android.view.View;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

public final class BackClickListener implements View.OnClickListener {

    public final AddToFavoritesActivity activity;

    public BackClickListener(AddToFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
