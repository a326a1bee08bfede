/*
 * Forwards a click on a folder row to the holder's category listener as onCategoryClick, with the
 * clicked view and the folder bound when this listener was made. It reads the holder's activity
 * field directly and posts the report to that activity's UI thread.
 */
package app.category.list;

import android.app.Activity;
import android.view.View;

import m.a.a.a.e.folder.Folder;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    public final Folder category;
    public final CategoryViewHolder holder;

    public ActionClickListener(CategoryViewHolder holder, Folder category) {
        this.holder = holder;
        this.category = category;
    }

    @Override
    public final void onClick(final View clicked) {
        Activity activity = holder.activity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CategoryAdapter.CategoryClickListener listener = ActionClickListener.this.holder.getListener();
                    View view = clicked;
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onCategoryClick(view, ActionClickListener.this.category);
                }
            });
        } else {
            // A null activity field ends the click in an exception naming the activity property,
            // and the listener is never called.
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
