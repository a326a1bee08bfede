/*
 * Adapts a one-argument Kotlin function to the main activity. Each focus flag is passed on to
 * updateSearchKeyboard for the stored activity.
 */
package app.contextmenu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchFocusChangedAction implements Function1<Boolean, Unit> {
    public final Object receiver;

    @Override
    public Unit invoke(Boolean obj) {
        // Casting the boxed Boolean to boolean unboxes it, so a null flag throws
        // NullPointerException.
        MainTabbedActivity.updateSearchKeyboard((MainTabbedActivity) this.receiver, (boolean) obj);
        return Unit.INSTANCE;
    }

    public SearchFocusChangedAction(MainTabbedActivity activity) {
        this.receiver = activity;
    }
}
