/*
 * Concrete view holder that, like ItemViewHolder, keeps only the view.
 */
package m.a.a.a.h.viewholder;

import android.view.View;

public final class SectionViewHolder extends BaseViewHolder {
    public SectionViewHolder(View view) {
        super(view);
    }
}
