/*
 * Runs a settings screen where the user picks a theme and a screen lock mode, flips an
 * open-current-app switch, clears saved position data or restores every stored setting to its
 * default. Each change is written both to the shared MyApplication object and through AppStorage,
 * then the labels are redrawn from MyApplication. onCreate must run before anything else, because
 * it assigns myApplication and loads stored settings into it, and every other method reads that
 * object. The statisticsDeleted and settingsRestored flags record that stored data was reset. When
 * either is set, a back press relaunches the app from the splash screen in a fresh task instead of
 * returning normally.
 */
package br.com.meldedex.allinone.view.settings

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import br.com.meldedex.allinone.app.MyApplication
import m.a.a.a.g.typetoken.AppStorage
import br.com.meldedex.allinone.mail.R
import m.a.a.a.e.model.Bookmark
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.index.Index
import m.a.a.a.e.range.Range
import m.a.a.a.e.count.Count
import m.a.a.a.e.sort.SortMode
import m.a.a.a.e.theme.ThemeStyle
import app.presenter.ItemListener
import app.presenter.MainPresenter
import m.a.a.a.h.viewholder.BaseActivity
import app.ui.dialog.DialogBuilder
import app.ui.all.AllFragment
import app.category.main.CategoryFragment
import app.category.order.FavoritesFragment
import app.ui.bridge.ActivityBridge
import app.settings.listeners.ActivityHolder
import app.settings.listeners.ChangePasswordClickListener
import app.settings.listeners.ClearDataClickListener
import app.settings.listeners.DismissDialogListener
import app.settings.listeners.IgnoreClickListener
import app.settings.listeners.NoOpClickListener
import app.settings.listeners.RestoreDefaultsClickListener
import app.settings.listeners.SettingsSwitchListener
import unnamed.SettingsOptionListener
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity

import com.google.android.gms.ads.AdView

import kotlin.jvm.internal.Ref

import br.com.meldedex.allinone.util.prepareActivity

/**
 * The bookmark, folder and list callbacks further down have empty bodies; the work happens in
 * onThemeSelected, onScreenLockSelected and onClear.
 */
class SettingsActivity : BaseActivity(), ActivityBridge.ResultListener, ActivityHolder.StatusListener, ItemListener {

    /**
     * Assigned in onCreate from applicationContext; holds the live theme, screen lock, password
     * and switch values that every update method reads and writes.
     */
    lateinit var myApplication: MyApplication
    /**
     * Built in onCreate with this activity passed both as the context and as the listener.
     */
    lateinit var presenter: MainPresenter

    /**
     * Set only by onClear; onBackPressed reads it together with settingsRestored.
     */
    var statisticsDeleted = false
    /**
     * Set only at the end of resetSettings and never set back to false here, so every later back
     * press on this instance restarts the app.
     */
    var settingsRestored = false

    /**
     * Themes are compared by their theme number, so picking the current theme again writes nothing
     * and does not reapply it.
     */
    override fun onThemeSelected(theme: ThemeStyle) {
        if (theme.theme == myApplication.theme.theme) {
            return
        }

        // The app object is updated first because saveTheme, updateThemeText and applyTheme all
        // read the theme from myApplication.
        myApplication.theme = theme
        AppStorage.saveTheme(this@SettingsActivity, myApplication.theme)

        updateThemeText()

        applyTheme()
    }

    /**
     * Value 2 is the password mode, as the label mapping in updateScreenLockText shows. Picking it
     * never saves anything in this method: it either asks about changing the existing password or
     * opens the screen that defines a new one.
     */
    override fun onScreenLockSelected(screenLock: Count) {

        if (screenLock.value == 2) {

            // Example: current mode 2 and pick 2 shows the change-password dialog; current mode 0
            // and pick 2 opens ScreenLockPasswordActivity instead.
            if (myApplication.screenLock.value == 2) {

                // Both listeners share the reference, which is filled in once the dialog exists
                val dialogRef = Ref.ObjectRef<Dialog?>()
                dialogRef.element = null

                val yesPasswordListener = ChangePasswordClickListener(this, dialogRef)
                val noPasswordListener = DismissDialogListener(dialogRef)

                val dialog = DialogBuilder.buildDialog(this@SettingsActivity,
                        false,
                        getString(R.string.screen_lock_password),
                        message = getString(R.string.screen_lock_password_change_password_message),
                        positiveButtonText = getString(R.string.yes),
                        positiveButtonTextColor = R.color.colorPrimary,
                        positiveButtonClickListener = yesPasswordListener,
                        negativeButtonText = getString(R.string.no),
                        negativeButtonTextColor = R.color.dark_red,
                        negativeButtonClickListener = noPasswordListener
                )
                // The reference is filled only after buildDialog returns, so both listeners see
                // null until this line runs. Nothing can click them before show() below.
                dialogRef.element = dialog

                dialog.show()
            } else {
                val state = ScreenLockPasswordActivity.State.DEFINE_PASSWORD

                // Nothing is saved on this path; onResume redraws the label when this activity
                // comes back to the front.
                val intent = Intent(this@SettingsActivity, ScreenLockPasswordActivity::class.java)
                intent.putExtra("state", state)

                startActivity(intent)
            }

            // Without this return the password choice would fall into the save path below and wipe
            // the stored password.
            return
        }

        // Picking the mode already in use returns before the password is cleared.
        if (screenLock.value == myApplication.screenLock.value) {
            return
        }

        myApplication.screenLock = screenLock
        AppStorage.saveScreenLock(this@SettingsActivity, screenLock)

        // Only reached when the new mode is not 2. Example: current mode 2 and pick 0 saves mode
        // 0, then sets the password to null both in memory and in storage.
        myApplication.screenLockPassword = null
        AppStorage.saveScreenLockPassword(this@SettingsActivity, null)

        updateScreenLockText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        prepareActivity(this, false)

        myApplication = applicationContext as MyApplication

        // Stored settings are loaded before applyTheme and the label updates, so the screen shows
        // persisted values rather than whatever the app object held.
        AppStorage.loadSettings(this@SettingsActivity, myApplication)

        presenter = MainPresenter(this@SettingsActivity, this)

        setTitle(R.string.settings_title)

        setHomeUp()

        applyTheme()

        // The four option rows share one listener class, told apart by index 0 to 3 in the order
        // theme, screen lock, delete statistics, restore defaults.
        findViewById<TextView>(R.id.textview_settings_theme).setOnClickListener(SettingsOptionListener(0, this))
        findViewById<TextView>(R.id.textview_settings_screen_lock).setOnClickListener(SettingsOptionListener(1, this))
        findViewById<TextView>(R.id.textview_settings_delete_statistics).setOnClickListener(SettingsOptionListener(2, this))
        findViewById<TextView>(R.id.textview_settings_restore_default).setOnClickListener(SettingsOptionListener(3, this))

        // onConfigurationChanged handles later rotations; this call handles the orientation the
        // activity starts in.
        updateAdForOrientation(resources.configuration.orientation)

        // true attaches the switch listener once. resetSettings passes false so a second listener
        // is not set.
        updateOpenCurrentAppSwitch(true)
    }

    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onFavoriteAdded(app: Bookmark) {}
    override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onAppLaunched(app: Bookmark) {}
    override fun onFoldersLoaded(arrResult: ArrayList<Folder>) {}
    override fun onFavoriteRemoved(app: Bookmark) {}

    /**
     * Resets the three stored position lists to the defaults held in SettingsKey. Each
     * defaultValue is cast, so a default of another type would throw ClassCastException before the
     * flag is set.
     */
    override fun onClear() {

        // Reset saved positions
        AppStorage.savePositions(this@SettingsActivity, AppStorage.SettingsKey.ARR_POSITION.defaultValue as ArrayList<Range>)
        AppStorage.saveFavoritesPositions(this@SettingsActivity, AppStorage.SettingsKey.ARR_FAVORITES_POSITION.defaultValue as ArrayList<Range>)
        AppStorage.saveCategoriesPositions(this@SettingsActivity, AppStorage.SettingsKey.ARR_CATEGORIES_POSITION.defaultValue as ArrayList<Range>)

        statisticsDeleted = true

        // The OK button gets no click listener, so the dialog only reports that the reset is done.
        DialogBuilder.buildDialog(this@SettingsActivity,
                false,
                getString(R.string.settings_title),
                message = getString(R.string.settings_delete_statistics_done),
                positiveButtonText = getString(R.string.ok),
                positiveButtonTextColor = R.color.colorPrimary
        ).show()
    }

    override fun onBackPressed() {
        // Example: after a defaults restore, back marks the three fragments unloaded and restarts
        // from the splash screen; with neither flag set, back behaves normally.
        if (statisticsDeleted || settingsRestored) {

            // Category Fragment reset
            CategoryFragment.getInstance().loaded = false

            // All Fragment reset
            AllFragment.getInstance().loaded = false

            // Favorites Fragment reset
            FavoritesFragment.getInstance().loaded = false

            val intent = Intent(this, SplashScreenActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so the
            // app starts over from the splash screen instead of returning to screens built from
            // the old data.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)

            finish()

        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // The banner is updated before the superclass call.
        updateAdForOrientation(newConfig.orientation)

        super.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on every resume because the password screen opened from onScreenLockSelected may have
        // changed the screen lock.
        updateScreenLockText()
    }

    /**
     * Reads myApplication.theme, so callers must update that field first, as onThemeSelected and
     * resetSettings do.
     */
    fun applyTheme() {
        val theme = myApplication.theme
        val layoutSettingsParent = findViewById<CoordinatorLayout>(R.id.layout_settings_parent)

        theme.applyTo(this, this, layoutSettingsParent)
    }

    /**
     * Only landscape changes anything: the scroll view loses its padding and the banner is removed
     * from layout.
     */
    fun updateAdForOrientation(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The banner is left as it is in portrait
            findViewById<AdView>(R.id.adview_banner_settings)
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideAdBanner()
        }
    }

    fun hideAdBanner() {

        findViewById<NestedScrollView>(R.id.nested_scrollview_settings).setPadding(0, 0, 0, 0)

        val adViewBanner = findViewById<AdView>(R.id.adview_banner_settings)
        adViewBanner.visibility = View.GONE
    }

    /**
     * Brings the switch and both labels in line with myApplication.
     */
    fun updateOpenCurrentAppSwitch(withListener: Boolean) {

        // Setting isChecked fires an already attached SwitchCompat listener whenever the value
        // changes. So on the call from resetSettings, the listener runs if openCurrentApp differs
        // from the switch.
        findViewById<SwitchCompat>(R.id.switch_settings_open_current_app).isChecked = myApplication.openCurrentApp

        updateThemeText()
        updateScreenLockText()

        if (withListener) {
            findViewById<SwitchCompat>(R.id.switch_settings_open_current_app).setOnCheckedChangeListener(SettingsSwitchListener(this))
        }

    }

    fun updateScreenLockText() {
        val tvScreenLock = findViewById<TextView>(R.id.textview_settings_screen_lock)

        // Example: value 1 selects the system label, which is then inserted into the
        // settings_screen_lock format string. Unknown values show the none label.
        val screenLockText = when (myApplication.screenLock.value) {
            0 -> getString(R.string.screen_lock_none)
            1 -> getString(R.string.screen_lock_system)
            2 -> getString(R.string.screen_lock_password)
            else -> getString(R.string.screen_lock_none)
        }

        tvScreenLock.text = getString(R.string.settings_screen_lock, screenLockText)
    }

    fun updateThemeText() {
        val theme = findViewById<TextView>(R.id.textview_settings_theme)

        val themeStyle = myApplication.theme

        // Unknown theme numbers fall back to the medium label. Example: theme 5 shows
        // theme_medium.
        val themeText = when (themeStyle.theme) {
            0 -> getString(R.string.theme_light)
            1 -> getString(R.string.theme_medium)
            2 -> getString(R.string.theme_dark)
            else -> getString(R.string.theme_medium)
        }

        theme.text = getString(R.string.settings_theme, themeText)
    }

    companion object {

        @JvmStatic
        fun showDeleteStatisticsDialog(activity: SettingsActivity) {

            val yesListener = ClearDataClickListener(activity)

            val noListener = NoOpClickListener()

            DialogBuilder.buildDialog(activity,
                    false,
                    activity.getString(R.string.settings_title),
                    message = activity.getString(R.string.settings_delete_statistics_message),
                    messageColor = R.color.text_color,
                    positiveButtonText = activity.getString(R.string.yes),
                    positiveButtonTextColor = R.color.colorPrimary,
                    positiveButtonClickListener = yesListener,
                    negativeButtonText = activity.getString(R.string.no),
                    negativeButtonTextColor = R.color.dark_red,
                    negativeButtonClickListener = noListener
            ).show()
        }

        @JvmStatic
        fun showRestoreDefaultDialog(activity: SettingsActivity) {

            val yesListener = RestoreDefaultsClickListener(activity)

            val noListener = IgnoreClickListener()

            DialogBuilder.buildDialog(activity,
                    false,
                    activity.getString(R.string.settings_title),
                    message = activity.getString(R.string.settings_restore_default_message),
                    positiveButtonText = activity.getString(R.string.yes),
                    positiveButtonTextColor = R.color.colorPrimary,
                    positiveButtonClickListener = yesListener,
                    negativeButtonText = activity.getString(R.string.no),
                    negativeButtonTextColor = R.color.dark_red,
                    negativeButtonClickListener = noListener
            ).show()
        }

        @JvmStatic
        fun resetSettings(activity: SettingsActivity) {

            // Checked groups
            AppStorage.saveCheckedGroups(activity, AppStorage.SettingsKey.ARR_CHECKED_GROUP.defaultValue as ArrayList<Index>)

            // Expanded groups
            AppStorage.saveExpandedGroups(activity, AppStorage.SettingsKey.MAP_EXPANDED_GROUP.defaultValue as HashMap<Int, Boolean>)

            // Sort By
            AppStorage.saveSortBy(activity, AppStorage.SettingsKey.SORT_BY.defaultValue as SortMode)

            // Add To Favorites Sort By
            AppStorage.saveAddToFavoritesSortBy(activity, AppStorage.SettingsKey.ADD_TO_FAVORITES_SORT_BY.defaultValue as SortMode)

            // Theme
            AppStorage.saveTheme(activity, AppStorage.SettingsKey.THEME.defaultValue as ThemeStyle)

            // Current tab
            AppStorage.saveCurrentTab(activity, AppStorage.SettingsKey.CURRENT_TAB.defaultValue as Int)

            AppStorage.saveOpenCurrentApp(activity, AppStorage.SettingsKey.OPEN_CURRENT_APP.defaultValue as Boolean)

            AppStorage.saveCurrentAppId(activity, AppStorage.SettingsKey.CURRENT_APP_ID.defaultValue as Int)

            AppStorage.saveScreenLock(activity, AppStorage.SettingsKey.SCREEN_LOCK.defaultValue as Count)

            // The nullable cast lets the default password be null.
            AppStorage.saveScreenLockPassword(activity, AppStorage.SettingsKey.SCREEN_LOCK_PASSWORD.defaultValue as String?)

            AppStorage.saveScreenLockRequested(activity, AppStorage.SettingsKey.SCREEN_LOCK_REQUESTED.defaultValue as Boolean)

            // After the defaults are written, the application object is brought in line with them.
            AppStorage.reloadApplication(activity, activity.myApplication)
            activity.settingsRestored = true

            // false keeps the existing switch listener. The labels redrawn here read the reloaded
            // values.
            activity.updateOpenCurrentAppSwitch(false)

            activity.applyTheme()
        }

    }

}
