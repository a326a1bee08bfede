/*
 * Drives SettingsActivity and ScreenLockPasswordActivity through their real views and dialogs.
 * Settings are seeded in AppStorage before an activity starts and read back afterwards through
 * saved. Each click is followed by AppDriver.idle, so work posted to the main looper has run
 * before the next assertion. The password screens chain DEFINE to CONFIRM and CHANGE to NEW to
 * CONFIRM, and each step is built with open from the intent the previous step started.
 * Robolectric's nextStartedActivity removes the intent it returns, so each call sees only intents
 * not yet taken.
 */
package br.com.meldedex.allinone

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity.State
import br.com.meldedex.allinone.view.settings.SettingsActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import m.a.a.a.e.count.Count
import m.a.a.a.e.index.Index
import m.a.a.a.e.range.Range
import m.a.a.a.e.sort.SortMode
import m.a.a.a.e.subscription.Subscription
import m.a.a.a.e.theme.ThemeStyle
import m.a.a.a.g.typetoken.AppStorage
import m.a.a.a.g.typetoken.AppStorage.SettingsKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsAndLockTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    /** What the next start reads: the saved settings loaded into the application object. */
    private fun saved(key: SettingsKey): Any? {
        // Loading first matters: key.value is read from the SettingsKey itself, so without the
        // reload it would show whatever was last loaded rather than what the activity wrote.
        AppStorage.loadSettings(app, app)
        return key.value
    }

    /**
     * Only the newest dialog is returned, so callers act after the dialog they mean is showing.
     */
    private fun lastDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /** Presses a button of the last dialog (the dialog runs its listener from the looper). */
    private fun press(which: Int) {
        lastDialog().getButton(which).performClick()
        AppDriver.idle()
    }

    /**
     * Builds the activity named by the intent's explicit component and runs setup with that
     * intent, so the new screen reads the extras the previous one sent; an intent without a
     * component fails on the !!.
     */
    private fun <T : Activity> open(next: Intent): T {
        // Class.forName yields an untyped class; the caller's T must match the named activity.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, next).setup().get().also { AppDriver.idle() }
    }

    private fun settings(): SettingsActivity = AppDriver.start(SettingsActivity::class.java).also { AppDriver.idle() }

    /**
     * Taps the settings row, which opens a dialog, then taps buttonId inside that dialog; the
     * dialog must already be showing when lastDialog is asked.
     */
    private fun clickOption(activity: Activity, textId: Int, buttonId: Int) {
        activity.findViewById<View>(textId).performClick()
        lastDialog().findViewById<View>(buttonId).performClick()
        AppDriver.idle()
    }

    /**
     * The "state" extra picks the screen's mode; extras adds anything else, as the mismatch test
     * does with "first_password".
     */
    private fun password(state: State, extras: Intent.() -> Unit = {}): ScreenLockPasswordActivity =
        AppDriver.start(ScreenLockPasswordActivity::class.java, Intent().putExtra("state", state).apply(extras)).also { AppDriver.idle() }

    private val digitIds = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)

    private fun type(activity: Activity, digits: String) {
        // c - '0' turns a digit character into its index, e.g. '7' gives 7 and so R.id.button7;
        // any other character indexes outside the array.
        for (c in digits) activity.findViewById<View>(digitIds[c - '0']).performClick()
        AppDriver.idle()
    }

    private fun entry(activity: Activity) = activity.findViewById<EditText>(R.id.edittext_screen_lock_password).text.toString()

    /**
     * Null when the message view is not VISIBLE, so a hidden message never equals an expected
     * string.
     */
    private fun message(activity: Activity): String? =
        activity.findViewById<TextView>(R.id.textview_screen_lock_password_message).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Assumes the settings root has a ColorDrawable background; any other drawable fails the cast.
     */
    private fun background(activity: Activity) =
        (activity.findViewById<View>(R.id.layout_settings_parent).background as ColorDrawable).color

    private fun color(res: Int) = app.getColor(res)

    /** Job 12: from the main screen's menu, each setting is changed and saved; back restarts from the splash. */
    @Test
    fun settingsFromTheMainMenuAreSavedAndBackRestarts() {
        // One stats entry for id 7 and two positions are seeded so that deleting statistics has
        // data to clear.
        AppStorage.saveAppStats(app, arrayListOf(Subscription(7, 3, null, true, null, 0)))
        AppStorage.savePositions(app, arrayListOf(Range(7, 0), Range(33, 1)))
        val main = AppDriver.launch()
        shadowOf(main).clickMenuItem(R.id.menu_main_settings)
        // The settings screen is built from the intent the main menu started, so the menu's wiring
        // is checked too.
        val settings = open<SettingsActivity>(shadowOf(main).nextStartedActivity)

        clickOption(settings, R.id.textview_settings_theme, R.id.radiobutton_theme_dark)
        assertEquals("Theme: Dark", settings.findViewById<TextView>(R.id.textview_settings_theme).text.toString())
        assertEquals(color(R.color.grey_background_dark), background(settings))

        clickOption(settings, R.id.textview_settings_screen_lock, R.id.radiobutton_screen_lock_password)
        // Choosing the password lock only starts the DEFINE screen; nothing is saved until that
        // flow ends.
        val define = shadowOf(settings).nextStartedActivity
        assertEquals(ScreenLockPasswordActivity::class.java.name, define.component!!.className)
        assertEquals(State.DEFINE_PASSWORD, define.getSerializableExtra("state"))

        settings.findViewById<SwitchCompat>(R.id.switch_settings_open_current_app).performClick()

        settings.findViewById<View>(R.id.textview_settings_delete_statistics).performClick()
        // The positive answer deletes, then shows a second dialog saying it is done, and app 7 in
        // the application's list has a launchCount of 0.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(settings.getString(R.string.settings_delete_statistics_done), shadowOf(lastDialog()).message.toString())
        assertEquals(0, app.apps.first { it.id == 7 }.launchCount)

        settings.onBackPressed()
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, restart.component!!.className)
        // Flags are compared exactly: the restart must start a new task and clear the old one,
        // with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)

        assertEquals(2, (saved(SettingsKey.THEME) as ThemeStyle).theme)
        assertEquals(true, saved(SettingsKey.OPEN_CURRENT_APP))
        // Both lists seeded at the start are expected empty after the deletion.
        assertEquals(ArrayList<Subscription>(), saved(SettingsKey.ARR_FAVORITE_APPS))
        assertEquals(ArrayList<Range>(), saved(SettingsKey.ARR_POSITION))
    }

    /** Each theme button sends its own style: the screen recolours and the style is saved. */
    @Test
    fun themeButtonsEachSendTheirOwnStyle() {
        val settings = settings()
        // Each row is a button, the theme value it saves and the background colour it gives; light
        // is last, so the loop ends on it.
        for ((button, theme, colour) in listOf(
            Triple(R.id.radiobutton_theme_medium, 1, R.color.grey_background_medium),
            Triple(R.id.radiobutton_theme_dark, 2, R.color.grey_background_dark),
            Triple(R.id.radiobutton_theme_light, 0, R.color.grey_background_light))) {
            clickOption(settings, R.id.textview_settings_theme, button)
            assertEquals(color(colour), background(settings))
            assertEquals(theme, (saved(SettingsKey.THEME) as ThemeStyle).theme)
        }
    }

    /** Each screen-lock button sends its own value; system only with a secure keyguard; cancel changes nothing. */
    @Test
    fun screenLockButtonsEachSendTheirOwnValue() {
        settings().findViewById<View>(R.id.textview_settings_screen_lock).performClick()
        // On a fresh start the keyguard is not secure, and the system option is expected hidden.
        assertEquals(View.GONE, lastDialog().findViewById<View>(R.id.radiobutton_screen_lock_system).visibility)

        // The keyguard is made secure and a password lock with "1234" is stored before a new
        // settings screen starts, so that screen reads both when it is created.
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        AppStorage.saveScreenLock(app, Count(2))
        AppStorage.saveScreenLockPassword(app, "1234")
        val settings = settings()
        assertEquals("Screen lock: Password", settings.findViewById<TextView>(R.id.textview_settings_screen_lock).text.toString())

        // With the password lock on, the password button asks whether to change the password
        clickOption(settings, R.id.textview_settings_screen_lock, R.id.radiobutton_screen_lock_password)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(State.CHANGE_PASSWORD, shadowOf(settings).nextStartedActivity.getSerializableExtra("state"))

        clickOption(settings, R.id.textview_settings_screen_lock, R.id.radiobutton_screen_lock_system)
        assertEquals("Screen lock: Device lock", settings.findViewById<TextView>(R.id.textview_settings_screen_lock).text.toString())
        // Switching to the system lock saves 1 and clears the stored password.
        assertEquals(1, (saved(SettingsKey.SCREEN_LOCK) as Count).value)
        assertNull(saved(SettingsKey.SCREEN_LOCK_PASSWORD))

        settings.findViewById<View>(R.id.textview_settings_screen_lock).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, (saved(SettingsKey.SCREEN_LOCK) as Count).value)

        clickOption(settings, R.id.textview_settings_screen_lock, R.id.radiobutton_screen_lock_none)
        assertEquals(0, (saved(SettingsKey.SCREEN_LOCK) as Count).value)
        // The change intent was taken earlier, so null here means choosing none started nothing.
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    /** "No" keeps everything; restore defaults resets every setting; back restarts only after a reset. */
    @Test
    fun confirmationsRestoreDefaultsAndBack() {
        // Every setting is moved off its default so the restore can be seen bringing each one
        // back.
        AppStorage.saveTheme(app, ThemeStyle(2))
        AppStorage.saveSortBy(app, SortMode(3))
        AppStorage.saveAddToFavoritesSortBy(app, SortMode(4))
        AppStorage.saveCheckedGroups(app, arrayListOf(Index(1)))
        AppStorage.saveExpandedGroups(app, hashMapOf(0 to false, 1 to true))
        AppStorage.saveCurrentTab(app, 2)
        AppStorage.saveScreenLock(app, Count(2))
        AppStorage.saveScreenLockPassword(app, "1234")
        AppStorage.saveScreenLockRequested(app, true)
        AppStorage.saveOpenCurrentApp(app, true)
        AppStorage.saveCurrentAppId(app, 7)
        AppStorage.savePositions(app, arrayListOf(Range(7, 0)))
        val settings = settings()
        assertTrue(settings.findViewById<SwitchCompat>(R.id.switch_settings_open_current_app).isChecked)

        settings.findViewById<View>(R.id.textview_settings_delete_statistics).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        settings.findViewById<View>(R.id.textview_settings_restore_default).performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        // "No" on both prompts: the theme and the single saved position prove nothing changed.
        assertEquals(2, (saved(SettingsKey.THEME) as ThemeStyle).theme)
        assertEquals(1, (saved(SettingsKey.ARR_POSITION) as ArrayList<*>).size)

        settings.findViewById<View>(R.id.textview_settings_restore_default).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // Restoring shows its own done dialog and refreshes the switch, both labels and the
        // background without a restart.
        assertEquals(settings.getString(R.string.settings_restore_default_done), shadowOf(lastDialog()).message.toString())
        assertFalse(settings.findViewById<SwitchCompat>(R.id.switch_settings_open_current_app).isChecked)
        assertEquals("Theme: Light", settings.findViewById<TextView>(R.id.textview_settings_theme).text.toString())
        assertEquals("Screen lock: None", settings.findViewById<TextView>(R.id.textview_settings_screen_lock).text.toString())
        assertEquals(color(R.color.grey_background_light), background(settings))
        // Checks every key not starting with "ARR_", plus ARR_CHECKED_GROUP, comparing Gson JSON
        // so values match by content rather than by equals; the key name labels a failing
        // assertion.
        for (key in SettingsKey.values().filter { !it.name.startsWith("ARR_") || it == SettingsKey.ARR_CHECKED_GROUP })
            assertEquals(key.name, com.google.gson.Gson().toJson(key.defaultValue), com.google.gson.Gson().toJson(saved(key)))

        settings.onBackPressed()
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // A second screen where nothing changed: back only finishes it and starts nothing.
        val untouched = settings()
        untouched.onBackPressed()
        assertNull(shadowOf(untouched).nextStartedActivity)
        assertTrue(untouched.isFinishing)
    }

    /** Job 13: DEFINE then CONFIRM on the pin pad saves the password and the password lock. */
    @Test
    fun definingAPasswordOnThePinPadSavesTheLock() {
        val define = password(State.DEFINE_PASSWORD)
        // Four digits submit with no further tap, moving DEFINE on to a CONFIRM screen.
        type(define, "2580")
        val confirm = open<ScreenLockPasswordActivity>(shadowOf(define).nextStartedActivity)
        assertEquals(State.CONFIRM_PASSWORD, confirm.state)
        type(confirm, "2580")

        assertTrue(define.isFinishing && confirm.isFinishing)
        // The password lock is saved as 2 along with the typed password.
        assertEquals(2, (saved(SettingsKey.SCREEN_LOCK) as Count).value)
        assertEquals("2580", saved(SettingsKey.SCREEN_LOCK_PASSWORD))
    }

    /** Each pin button types its own digit, at most four; backspace removes one and hides on an empty field. */
    @Test
    fun pinPadTypesItsDigitsAndBackspaceRemovesOne() {
        // The stored lock is loaded into the application before the UNLOCK screen starts, so the
        // screen has a password to compare.
        AppStorage.saveScreenLock(app, Count(2))
        AppStorage.saveScreenLockPassword(app, "9999")
        AppStorage.loadSettings(app, app)
        val screen = password(State.UNLOCK)
        val backspace = screen.findViewById<View>(R.id.imagebutton_backspace)
        assertEquals(View.INVISIBLE, backspace.visibility)
        // Each run stays under four digits, so nothing is submitted, and the four runs together
        // press all ten buttons.
        for (digits in listOf("012", "345", "678", "9")) {
            type(screen, digits)
            assertEquals(digits, entry(screen))
            assertEquals(View.VISIBLE, backspace.visibility)
            repeat(digits.length) { backspace.performClick() }
            assertEquals("", entry(screen))
            assertEquals(View.INVISIBLE, backspace.visibility)
        }
        // Backspace on an empty field does nothing.
        backspace.performClick()
        // The fifth digit is ignored; "1234" differs from "9999", so the wrong entry stays in the
        // field for backspace to shorten.
        type(screen, "12345")
        assertEquals("1234", entry(screen))
        backspace.performClick()
        assertEquals("123", entry(screen))
    }

    /** A confirmation that differs says so and saves nothing. */
    @Test
    fun confirmingADifferentPasswordSaysSo() {
        // The first password arrives as an extra; with fresh storage the lock stays 0 and no
        // password is stored.
        val confirm = password(State.CONFIRM_PASSWORD) { putExtra("first_password", "1111") }
        type(confirm, "1112")
        assertEquals(confirm.getString(R.string.screen_lock_password_passwords_dont_match), message(confirm))
        assertFalse(confirm.isFinishing)
        assertEquals(0, (saved(SettingsKey.SCREEN_LOCK) as Count).value)
        assertNull(saved(SettingsKey.SCREEN_LOCK_PASSWORD))
    }

    /** CHANGE asks for the old password (a wrong one says so), then a new one that must differ, then confirms it. */
    @Test
    fun changeAsksForTheOldPasswordThenANewOne() {
        AppStorage.saveScreenLock(app, Count(2))
        AppStorage.saveScreenLockPassword(app, "1234")
        AppStorage.loadSettings(app, app)
        val change = password(State.CHANGE_PASSWORD)
        type(change, "4321")
        assertEquals(change.getString(R.string.screen_lock_password_invalid_password), message(change))
        assertNull(shadowOf(change).nextStartedActivity)
        // A wrong entry stays in the field, so four backspaces are needed to clear it.
        repeat(4) { change.findViewById<View>(R.id.imagebutton_backspace).performClick() }
        type(change, "1234")
        val newOne = open<ScreenLockPasswordActivity>(shadowOf(change).nextStartedActivity)
        assertEquals(State.NEW_PASSWORD, newOne.state)

        type(newOne, "1234")
        // A new password equal to the current one is refused with its own message.
        assertEquals(newOne.getString(R.string.screen_lock_password_password_equals_before), message(newOne))
        repeat(4) { newOne.findViewById<View>(R.id.imagebutton_backspace).performClick() }
        type(newOne, "5678")
        val confirm = open<ScreenLockPasswordActivity>(shadowOf(newOne).nextStartedActivity)
        assertEquals(State.CONFIRM_PASSWORD, confirm.state)
        type(confirm, "5678")

        assertTrue(change.isFinishing && newOne.isFinishing && confirm.isFinishing)
        assertEquals("5678", saved(SettingsKey.SCREEN_LOCK_PASSWORD))
    }
}
