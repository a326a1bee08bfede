package app.category.order;

import android.content.Intent;
import android.view.View;

import br.com.meldedex.allinone.view.mainTabbed.fragmentFavorites.AddToFavoritesActivity;

import l.l.d.o_2;

import m.a.a.a.h.ads.InterstitialManager;

/**
 * Opens the add-to-favorites screen from the favorites tab, logging the tap first.
 */
public final class AddFavoriteClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public AddFavoriteClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        InterstitialManager.AnalyticsTracker.logAddClick();
        Intent intent = new Intent(this.fragment.getMainActivity(), AddToFavoritesActivity.class);
        FavoritesFragment fragment = this.fragment;
        o_2 host = fragment.v;
        // Without an attached host the activity cannot be started, so this throws.
        if (host != null) {
            // the host activity is flagged while it starts the activity on the fragment's behalf
            l.l.d.e hostActivity = ((l.l.d.e.a) host).this$0;
            hostActivity.n_3 = true;
            try {
                // A request code of -1 starts the activity without expecting a result.
                l.i.d.a.l(hostActivity, intent, -1, null);
            } finally {
                // The flag is cleared in finally, so it is not left set if starting the activity
                // throws.
                hostActivity.n_3 = false;
            }
        } else {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
    }
}
