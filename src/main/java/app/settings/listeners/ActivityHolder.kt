package app.settings.listeners

import android.app.Activity
import android.content.Context
import m.a.a.a.e.theme.ThemeStyle
import br.com.meldedex.allinone.app.MyApplication

/**
 * Keeps the activity and application of the given context together with a listener for the chosen theme
 */
class ActivityHolder(@JvmField val context: Context, @JvmField val listener: StatusListener) {

    /** Receives the chosen theme */
    interface StatusListener {
        fun onThemeSelected(theme: ThemeStyle)
    }

    /**
     * Construction throws ClassCastException unless the context is an Activity; the application is
     * reached through it.
     */
    @JvmField var activity: Activity = context as Activity
    @JvmField var application: MyApplication = activity.applicationContext as MyApplication
}
