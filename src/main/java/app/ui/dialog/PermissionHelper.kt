/*
 * Requests runtime permissions that are not yet granted and runs the given action at once when
 * every permission is already granted. Otherwise the action is stored in the shared pendingAction,
 * and a later request replaces an earlier one.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Helps requesting permissions
 */
object PermissionHelper {

    /** Action kept while a permission request is pending */
    @JvmField
    var pendingAction: () -> Unit = {}

    @JvmStatic
    fun requestPermissions(
        context: Context,
        arrPermission: Array<String>,
        continueMethod: () -> Unit
    ) {
        // Only the permissions still missing are requested.
        val arrPermissionRequest = ArrayList<String>()
        for (i in arrPermission.indices) {
            if (ContextCompat.checkSelfPermission(context, arrPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                arrPermissionRequest.add(arrPermission[i])
            }
        }
        if (arrPermissionRequest.size > 0) {
            // Overwrites any action stored by an earlier, unfinished request.
            pendingAction = continueMethod
            // The context must be an Activity; request code 200 is used for every request.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrPermissionRequest.toTypedArray(),
                200
            )
        } else {
            continueMethod.invoke()
        }
    }
}
