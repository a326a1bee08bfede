package m.a.a.a.h.tabs.touch;

import android.app.Activity;

import br.com.meldedex.allinone.app.MyApplication;

import l.s.e.n_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Touch helper callback that holds the activity, the application and the receiver of item moves.
 */
public final class TouchHelperCallback extends n_2.d {

    public final MyApplication application;
    public final Activity activity;
    public ItemTouchCallback callback;

    /**
     * All three arguments are checked for null, so a missing one fails here and not at the first
     * drag.
     */
    public TouchHelperCallback(Activity activity, MyApplication myApplication, ItemTouchCallback callbackItemTouch) {
        super();
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        Intrinsics.checkNotNullParameter(callbackItemTouch, "callbackItemTouch");
        this.activity = activity;
        this.application = myApplication;
        this.callback = callbackItemTouch;
    }
}
