/*
 * Wraps the main tabbed activity as a no-argument Kotlin function. Each call runs clearSearch on
 * that activity and returns Unit.
 */
package app.contextmenu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchCloseAction implements Function0<Unit> {
    /**
     * The field is typed Object, but it can only hold the activity passed to the constructor.
     */
    public final Object receiver;

    @Override
    public Unit invoke() {
        MainTabbedActivity.clearSearch((MainTabbedActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public SearchCloseAction(MainTabbedActivity activity) {
        this.receiver = activity;
    }
}
