/*
 * Concrete view holder that keeps only the given view.
 */
package m.a.a.a.h.viewholder;

import android.view.View;

public final class ItemViewHolder extends BaseViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
