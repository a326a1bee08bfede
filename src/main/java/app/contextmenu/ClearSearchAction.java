package app.contextmenu;

import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import l.v.z;

import app.core.common.main.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs z.t with the activity and its main search field, looked up from the view cache on each
 * call.
 */
public final class ClearSearchAction extends Lambda implements Function0<Unit> {
    public final MainTabbedActivity activity;

    public ClearSearchAction(MainTabbedActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        MainTabbedActivity activity = this.activity;
        z.t(activity, (SearchEditText) activity.findViewCached(ViewIds.searchedittext_main_tabbed));
        return Unit.INSTANCE;
    }
}
