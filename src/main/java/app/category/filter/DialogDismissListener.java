/*
 * Reports a filter change to the owning FilterCheckboxHelper's listener whenever the dialog it is
 * attached to is dismissed, whatever closed it.
 */
package app.category.filter;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final FilterCheckboxHelper owner;

    public DialogDismissListener(FilterCheckboxHelper filterCheckboxHelper) {
        this.owner = filterCheckboxHelper;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.getListener().onFilterChanged();
    }
}
