/*
 * Wraps the main tabbed activity as a no-argument Kotlin function. Each call hands the activity to
 * scheduleSearchDelayed.
 */
package app.contextmenu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchAppsAction implements Function0<Unit> {
    /**
     * The field is stored as Object, but the constructor accepts only the activity, so the cast in
     * invoke holds.
     */
    public final Object receiver;

    @Override
    public Unit invoke() {
        MainTabbedActivity.scheduleSearchDelayed((MainTabbedActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public SearchAppsAction(MainTabbedActivity activity) {
        this.receiver = activity;
    }
}
