package br.com.meldedex.allinone.app

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import br.com.meldedex.allinone.AppConfig
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.index.Index
import m.a.a.a.e.count.Count
import m.a.a.a.e.sort.SortMode
import m.a.a.a.e.subscription.Subscription
import m.a.a.a.e.theme.ThemeStyle
import app.ui.dialog.DialogBuilder
import br.com.meldedex.allinone.util.common.ArrayUtils
import m.a.a.a.g.typetoken.AppStorage.SettingsKey
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity

/**
 * Holds session state shared by all activities. Most fields are seeded once from their settings
 * keys when the application object is built, so later changes to those keys are not seen here
 * unless assigned again.
 */
class MyApplication : MultiDexApplication() {

    /** Current app **/
    var currentApp: Bookmark? = null

    /** Last opened app **/
    var lastApp: Bookmark? = null

    /** Checked groups **/
    var groups = SettingsKey.ARR_CHECKED_GROUP.value as ArrayList<Index>

    /** Expanded state of the groups by position **/
    var expandedGroups = SettingsKey.MAP_EXPANDED_GROUP.value as HashMap<Int, Boolean>

    /** Current sort mode for ordering apps  */
    var sortBy: SortMode = SettingsKey.SORT_BY.value as SortMode

    /** Sort mode for the add to favorites list  */
    var addToFavoritesSortBy: SortMode = SettingsKey.ADD_TO_FAVORITES_SORT_BY.value as SortMode

    /** Current theme  */
    var theme: ThemeStyle = SettingsKey.THEME.value as ThemeStyle

    /** Active tab on main activity **/
    var currentTab: Int = SettingsKey.CURRENT_TAB.value as Int

    /** Screen lock state from preferences **/
    var screenLock: Count = SettingsKey.SCREEN_LOCK.value as Count

    /** Screen lock password from preferences **/
    var screenLockPassword: String? = SettingsKey.SCREEN_LOCK_PASSWORD.value as String?

    /** When true, reopen the last opened app */
    var openCurrentApp: Boolean = SettingsKey.OPEN_CURRENT_APP.value as Boolean

    /** Id of the last opened app, used together with [openCurrentApp] **/
    var currentAppId: Int = SettingsKey.CURRENT_APP_ID.value as Int

    /** Launch stats and favorite state of the apps **/
    var appStats: ArrayList<Subscription> = ArrayList()

    /** Currently loaded apps **/
    var apps: ArrayList<Bookmark> = ArrayList()

    /** Currently loaded categories **/
    var categories: ArrayList<Folder> = ArrayList()

    /** When true, screen lock has been requested **/
    var screenLockRequested: Boolean = SettingsKey.SCREEN_LOCK_REQUESTED.value as Boolean

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must run right after the base context is attached and before any class outside the
        // primary dex is touched.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        /**
         * App ids matched against this array are never sent to Custom Tabs and always open in
         * WebViewActivity.
         */
        val hiddenAppTypes = intArrayOf(30, 6)

        /**
         * Wraps the continuation so that pressing the dialog button resumes the normal opening
         * flow.
         */
        private class ShowDisableWarningListener(private val continueMethod: () -> Unit) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                continueMethod.invoke()
            }
        }

        /**
         * Show warning if an app is to be disabled soon before opening it
         */
        fun showDisableWarning(context: Context, app: Bookmark, continueMethod: () -> Unit) {
            val listener = ShowDisableWarningListener(continueMethod)
            // Only ids listed in the soon-to-disable config get the dialog. Every other app
            // continues at once, with no dialog shown.
            if (ArrayUtils.contains(AppConfig.APPS_TO_DISABLE_SOON, app.id)) {
                val dialog = DialogBuilder.buildDialog(context,
                        titleText = app.name,
                        message = context.getString(R.string.message_app_to_disable_soon, app.name),

                        positiveButtonText = context.getString(R.string.ok),
                        positiveButtonTextColor = R.color.colorPrimary,
                        positiveButtonClickListener = listener)
                // The continuation runs only from the positive button, so dismissing the dialog
                // any other way leaves the app unopened.
                dialog.show()
            } else {
                continueMethod.invoke()
            }
        }

        /**
         * Restart from the splash screen when no apps are loaded
         *
         * @return false if the activity was finished, true otherwise
         */
        fun redirectToSplashIfEmpty(activity: Activity, myApplication: MyApplication): Boolean {
            if (myApplication.apps.size == 0) {
                // Data is missing, restart from the splash screen
                val intent = Intent(activity, SplashScreenActivity::class.java)
                // Clearing the task discards every activity stacked on the empty state, so back
                // cannot return to a screen with no data.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
                // Callers must stop their own setup when this returns false, because the activity
                // is already finishing.
                return false
            }
            return true
        }

        /**
         * Open selected app either in browser or in our WebView
         * Any activity that contains user's app choices should contain this method to be able to open them
         *
         * @param activity the activity we are opening this app from
         * @param app app to be opened
         */
        fun openApp(activity: Activity, app: Bookmark) {
            // Open apps that are not in hiddenAppTypes directly in browser
            if (!ArrayUtils.contains(hiddenAppTypes, app.id) && ArrayUtils.canOpenUrl(activity, "https://" + app.url)) {
                val url = app.url

                // This check repeats the one in the outer condition with the same URL, so inside
                // this branch it passes.
                if (!ArrayUtils.canOpenUrl(activity, "https://" + url)) {

                    val errorDialog = DialogBuilder.buildNoBrowserDialog(activity)
                    errorDialog.show()

                } else {
                    // Use Chrome Custom Tabs
                    val builder = CustomTabsIntent.Builder()
                    val customTabIntent = builder
                            .setShowTitle(true)
                            .enableUrlBarHiding()
                            .build()

                    // The stored url has no scheme, so https is prefixed here exactly as in the
                    // openability checks above.
                    customTabIntent.launchUrl(activity, Uri.parse("https://" + url))
                }
            } else {
                // Reached for hidden app types and whenever no handler can open the https URL. The
                // whole Bookmark is passed as an extra.
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("app", app)
                activity.startActivity(intent)
            }
        }
    }


}
