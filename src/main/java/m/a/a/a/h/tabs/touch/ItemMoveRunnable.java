/*
 * Reports one drag step to the ItemTouchCallback held by a TouchHelperCallback. The dragged holder
 * gives the source position and the target holder gives the destination.
 */
package m.a.a.a.h.tabs.touch;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemMoveRunnable implements Runnable {

    public final TouchHelperCallback callback;
    public final RecyclerView.ViewHolder fromHolder;
    public final RecyclerView.ViewHolder toHolder;

    public ItemMoveRunnable(TouchHelperCallback callback, RecyclerView.ViewHolder fromHolder, RecyclerView.ViewHolder toHolder) {
        this.callback = callback;
        this.fromHolder = fromHolder;
        this.toHolder = toHolder;
    }

    @Override
    public final void run() {
        // getAdapterPosition returns RecyclerView.NO_POSITION, -1, for a holder that is no longer
        // bound when this runs.
        callback.callback.onItemMove(fromHolder.getAdapterPosition(), toHolder.getAdapterPosition());
    }

}
