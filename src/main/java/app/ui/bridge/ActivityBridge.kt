package app.ui.bridge

import android.app.Activity
import android.content.Context
import m.a.a.a.e.count.Count
import br.com.meldedex.allinone.app.MyApplication

/**
 * Keeps the activity and application of the given context together with a listener for results
 */
class ActivityBridge(@JvmField val context: Context, @JvmField val listener: ResultListener) {

    /** Receives the result */
    interface ResultListener {
        fun onResult(result: Count)
    }

    /**
     * The cast fails with ClassCastException when the context is not an Activity, so construction
     * requires one.
     */
    @JvmField var activity: Activity = context as Activity
    @JvmField var application: MyApplication = activity.applicationContext as MyApplication
}
