/*
 * Common abstract parent for this package's RecyclerView view holders, adding nothing beyond the
 * view.
 */
package m.a.a.a.h.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
