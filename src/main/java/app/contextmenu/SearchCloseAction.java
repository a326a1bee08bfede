package app.contextmenu;

import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference that clears the main search when the search field's close action fires.
 */
public final class SearchCloseAction extends FunctionReferenceImpl implements Function0<Unit> {
    @Override
    public Unit invoke() {
        MainTabbedActivity.clearSearch((MainTabbedActivity) this.receiver);
        return Unit.INSTANCE;
    }

    public SearchCloseAction(MainTabbedActivity activity) {
        super(0, activity, MainTabbedActivity.class, "onSearchEditTextCloseMethod", "onSearchEditTextCloseMethod()V", 0);
    }
}
