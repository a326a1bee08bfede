package app.contextmenu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that starts the activity's delayed search for each invocation.
 */
public final class SearchAppsAction extends FunctionReferenceImpl implements Function0<Unit> {
    @Override
    public Unit invoke() {
        MainTabbedActivity.scheduleSearchDelayed((MainTabbedActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public SearchAppsAction(MainTabbedActivity activity) {
        super(0, activity, MainTabbedActivity.class, "searchAppsAndLog", "searchAppsAndLog()V", 0);
    }
}
