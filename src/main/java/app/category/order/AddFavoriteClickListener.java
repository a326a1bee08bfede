/*
 * Handles the add button of the favorites screen: each click logs an add_click analytics event
 * with an empty parameter bundle, then opens the add-to-favorites activity.
 */
package app.category.order;

import android.content.Intent;
import android.view.View;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import android.os.Bundle;

import m.a.a.a.h.analytics.AnalyticsLogger;

public final class AddFavoriteClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public AddFavoriteClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged before the new activity starts, with the fragment's main activity as
        // the analytics context.
        AnalyticsLogger.logEvent(this.fragment.getMainActivity(), "add_click", new Bundle());
        Intent intent = new Intent(this.fragment.getMainActivity(), AddToFavoritesActivity.class);
        this.fragment.startActivity(intent);
    }
}
