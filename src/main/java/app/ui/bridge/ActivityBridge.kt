package app.ui.bridge

import android.app.Activity
import android.content.Context
import m.a.a.a.e.count.Count
import br.com.meldedex.allinone.app.MyApplication

/**
 * Keeps the activity and application of the given context together with a listener for the chosen screen lock
 */
class ActivityBridge(@JvmField val context: Context, @JvmField val listener: ResultListener) {

    /** Receives the chosen screen lock */
    interface ResultListener {
        fun onScreenLockSelected(screenLock: Count)
    }

    /**
     * The cast fails with ClassCastException when the context is not an Activity, so construction
     * requires one.
     */
    @JvmField var activity: Activity = context as Activity
    @JvmField var application: MyApplication = activity.applicationContext as MyApplication
}
