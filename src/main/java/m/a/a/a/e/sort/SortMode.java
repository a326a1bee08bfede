/*
 * Wraps an int sort type and maps it to the radio button that should be checked.
 */
package m.a.a.a.e.sort;

import br.com.meldedex.allinone.mail.R;

public final class SortMode {

    public final int sortType;

    public SortMode(int sortMode) {
        this.sortType = sortMode;
    }

    /**
     * Codes 3, 4 and 5 select A to Z, Z to A and default; 0 and every other value, such as 1 or 2,
     * fall back to custom.
     */
    public final int radioButtonId() {
        int sortMode = sortType;
        if (sortMode == 0) {
            return R.id.radiobutton_sort_by_custom;
        }
        if (sortMode == 3) {
            return R.id.radiobutton_sort_by_a_to_z;
        }
        if (sortMode == 4) {
            return R.id.radiobutton_sort_by_z_to_a;
        }
        if (sortMode != 5) {
            return R.id.radiobutton_sort_by_custom;
        }
        return R.id.radiobutton_sort_by_default;
    }
}
