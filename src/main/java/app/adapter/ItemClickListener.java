/*
 * Forwards a click on a bookmark row to the listener of the owning view holder as onAppClick, with
 * the clicked view and the bookmark bound at construction. The call is posted to the UI thread of
 * the holder's activity, and it throws when there is no activity.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import m.a.a.a.e.model.Bookmark;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {

    public final Bookmark app;
    public final AppViewHolder owner;

    public ItemClickListener(AppViewHolder owner, Bookmark app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public final void onClick(final View clicked) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The listener is fetched inside the runnable, so the report goes to the
                    // listener the holder has when the post runs, not the one it had at click
                    // time.
                    AppAdapter.AppAdapterListener listener = ItemClickListener.this.owner.getListener();
                    View view = clicked;
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onAppClick(view, ItemClickListener.this.app);
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
