/*
 * Packs the main tabbed activity into a Kotlin callback that takes no arguments, hiding the soft
 * keyboard of the main search field through Util.closeKeyboard.
 */
package app.contextmenu;

import br.com.meldedex.allinone.view.customView.SearchEditText;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;

import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.util.Util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the keyboard of the activity's main search field, looked up on each call.
 */
public final class ClearSearchAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainTabbedActivity activity;

    public ClearSearchAction(MainTabbedActivity activity) {
        // The arity of 0 tells the Lambda base that invoke takes no arguments.
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        MainTabbedActivity activity = this.activity;
        Util.closeKeyboard(activity, (SearchEditText) activity.findViewById(R.id.searchedittext_main_tabbed));
        // Unit.INSTANCE is returned because Function0 must yield a value, even for a pure side
        // effect.
        return Unit.INSTANCE;
    }
}
