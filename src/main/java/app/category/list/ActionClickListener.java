package app.category.list;

import android.app.Activity;
import android.view.View;

import m.a.a.a.e.folder.Folder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a click on a category row to the holder's listener, together with the folder bound to
 * that row.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Folder app;
    public final CategoryViewHolder fragment;

    public ActionClickListener(CategoryViewHolder fragment, Folder app) {
        this.fragment = fragment;
        this.app = app;
    }

    @Override
    public final void onClick(final View clicked) {
        Activity t = fragment.activity;
        // The activity is a late-set property, so a click before it is assigned throws instead of
        // being dropped.
        if (t != null) {
            // The listener call is posted to the UI thread, so it may run after onClick returns.
            t.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CategoryAdapter.CategoryClickListener w = ActionClickListener.this.fragment.getListener();
                    View it = clicked;
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    w.onCategoryClick(it, ActionClickListener.this.app);
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
