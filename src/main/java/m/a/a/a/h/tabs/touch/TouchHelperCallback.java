/*
 * Sets up an ItemTouchHelper for drag-only reordering and forwards each move to an
 * ItemTouchCallback, such as the favorites fragment. Each move is wrapped in an ItemMoveRunnable
 * and posted to the activity's UI thread. The helper treats every move as done at once, so the
 * drag keeps going while the callback updates its data and adapter.
 */
package m.a.a.a.h.tabs.touch;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.meldedex.allinone.app.MyApplication;

import kotlin.jvm.internal.Intrinsics;

public final class TouchHelperCallback extends ItemTouchHelper.Callback {

    public final MyApplication application;
    public final Activity activity;
    /**
     * This field is not final, so the receiver of move reports can be replaced after construction.
     */
    public ItemTouchCallback callback;

    public TouchHelperCallback(Activity activity, MyApplication myApplication, ItemTouchCallback callbackItemTouch) {
        super();
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        Intrinsics.checkNotNullParameter(callbackItemTouch, "callbackItemTouch");
        this.activity = activity;
        this.application = myApplication;
        this.callback = callbackItemTouch;
    }

    /**
     * Tiles of the grids can be dragged in every direction; swiping is off.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * The move is reported on the UI thread, with positions read when it runs.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        this.activity.runOnUiThread(new ItemMoveRunnable(this, viewHolder, target));
        // Returning true tells ItemTouchHelper that the move happened, so the drag continues from
        // the new position before the posted runnable has run.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
