/*
 * Logs the label of every app named by a ComponentName extra in the received broadcast, looking
 * each one up by package name through the PackageManager.
 */
package app.receiver

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

class SelectedAppReceiver : BroadcastReceiver() {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onReceive(context: Context, intent: Intent) {

        // The ComponentName of the currently selected app
        val extras = intent.extras ?: return
        for (key in extras.keySet()) {
            val selected = intent.extras?.get(key)
            // An extra that is not a ComponentName, a package that is not installed or a label
            // that is not a String throws in this block; the catch prints the trace and the loop
            // goes on to the next key.
            try {
                val app =
                    intent.extras!!.get(key) as ComponentName
                val pm = context.packageManager
                assert(true)
                val ai = pm.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                val applicationName = pm.getApplicationLabel(ai) as String
                Log.i("Selected Application: ", applicationName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }
}
