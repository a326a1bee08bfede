package br.com.meldedex.allinone

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Starts the app as a user does and follows the activities it opens. */
object AppDriver {

    /**
     * The activities started here. The screens keep their fragments in static fields, so a launch
     * first ends the activities still running (from this test or an earlier one), as a user leaving
     * the app would, before the app starts again.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    /** Ends (pause, stop, destroy) every activity started here that is still running. */
    fun finishAll() {
        // Ends the newest activity first; runCatching keeps one failing step from stopping the
        // rest.
        started.reversed().forEach { runCatching { it.pause() }; runCatching { it.stop() }; runCatching { it.destroy() } }
        started.clear()
    }

    /** Runs the main looper on, past the splash delay and the delayed posts of the screens. */
    fun idle(millis: Long = 1500) {
        // Moves the clock on by millis; the second call runs work that the first one posted,
        // without moving the clock.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper()
    }

    /** Launches [intent]'s activity and returns it once set up. */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClassName("br.com.meldedex.allinone.mail", type.name)).setup().also { started.add(it) }.get()

    /** Starts the splash, lets its delay pass and starts the activity it opened. */
    fun launch(intent: Intent = Intent()): Activity {
        finishAll()
        val splash = start(SplashScreenActivity::class.java, intent)
        idle()
        // If nothing was started, the splash stayed on screen and is returned itself.
        val next = shadowOf(splash).nextStartedActivity ?: return splash
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        // Built from the exact intent the splash sent, so its extras reach the activity.
        val activity = Robolectric.buildActivity(type, next).setup().also { started.add(it) }.get()
        idle()
        return activity
    }

    /** The app names shown on the tiles of the grid [recyclerId] in [root]. */
    fun tileNames(root: View, recyclerId: Int = R.id.recyclerview_all): List<String> {
        val grid = root.findViewById<RecyclerView>(recyclerId)
        // RecyclerView creates children only once measured and laid out; 1080 wide and up to 20000
        // tall gives room for every tile of these short lists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, 20000)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textview_app_name).text.toString() }
    }
}
