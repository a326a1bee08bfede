/*
 * Toggles a row's checkbox when the row is clicked, then reports the bookmark and its new checked
 * state to the listener of the owning view holder. The toggle happens at once on the calling
 * thread. The report is posted to the UI thread of the holder's activity and reads the checkbox
 * again when it runs, so it carries the value the toggle just set.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import m.a.a.a.e.model.Bookmark;

import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxClickListener implements View.OnClickListener {

    public final CheckBox checkBox;
    public final Bookmark app;
    public final AppViewHolder owner;

    public CheckBoxClickListener(AppViewHolder owner, CheckBox checkBox, Bookmark app) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.app = app;
    }

    @Override
    public final void onClick(final View clicked) {
        CheckBox checkBox2 = this.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox2, "checkBoxApp");
        CheckBox checkBox3 = this.checkBox;
        Intrinsics.checkNotNullExpressionValue(checkBox3, "checkBoxApp");
        // The box is flipped by hand from its current state, so a row click set to false becomes
        // true and one set to true becomes false.
        checkBox2.setChecked(!checkBox3.isChecked());
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppAdapter.AppAdapterListener listener = CheckBoxClickListener.this.owner.getListener();
                    View view = clicked;
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    Bookmark app = CheckBoxClickListener.this.app;
                    CheckBox checkBox = CheckBoxClickListener.this.checkBox;
                    Intrinsics.checkNotNullExpressionValue(checkBox, "checkBoxApp");
                    listener.onAppCheckChanged(view, app, checkBox.isChecked());
                }
            });
        } else {
            // With no activity on the holder, the click throws an exception naming the activity
            // property and no report is made. The throw null below is never reached, because this
            // call always throws.
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
