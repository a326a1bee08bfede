package app.settings.listeners

import android.app.Activity
import android.content.Context
import m.a.a.a.e.theme.ThemeStyle
import br.com.meldedex.allinone.app.MyApplication

/**
 * Keeps the activity and application of the given context together with a listener for status changes
 */
class ActivityHolder(val context: Context, val listener: StatusListener) {

    /** Receives the status */
    interface StatusListener {
        fun onStatus(status: ThemeStyle)
    }

    /**
     * Construction throws ClassCastException unless the context is an Activity; the application is
     * reached through it.
     */
    var activity: Activity = context as Activity
    var application: MyApplication = activity.applicationContext as MyApplication
}
