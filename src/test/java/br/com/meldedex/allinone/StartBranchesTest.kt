package br.com.meldedex.allinone

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity
import br.com.meldedex.allinone.view.splash.SplashScreenActivity
import br.com.meldedex.allinone.view.webview.WebViewActivity
import m.a.a.a.e.count.Count
import m.a.a.a.e.model.Bookmark
import m.a.a.a.g.typetoken.AppStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 1's branches after the lists are built: the saved screen lock, a shortcut, and "open last app". */
@RunWith(RobolectricTestRunner::class)
class StartBranchesTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    private val digitIds = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)

    private fun type(activity: Activity, digits: String) {
        for (c in digits) activity.findViewById<View>(digitIds[c - '0']).performClick()
        AppDriver.idle()
    }

    /** Starts the splash with [intent], lets its delay pass and returns it. */
    private fun splash(intent: Intent = Intent()): SplashScreenActivity =
        AppDriver.start(SplashScreenActivity::class.java, intent).also { AppDriver.idle() }

    private fun shortcut(id: Int) = Intent().putExtra("shortcut_app_id", id)

    /** The id of the app a WebViewActivity intent carries. */
    private fun openedAppId(intent: Intent?): Int {
        assertEquals(WebViewActivity::class.java.name, intent!!.component!!.className)
        // The "app" extra carries the whole Bookmark, so its id is read from it.
        return (intent.getSerializableExtra("app") as Bookmark).id
    }

    private fun lockWithPassword(password: String) {
        // 2 is the password lock, the value the settings screen saves for it.
        AppStorage.saveScreenLock(app, Count(2))
        AppStorage.saveScreenLockPassword(app, password)
    }

    /** A saved password lock opens the password screen in UNLOCK; a wrong password says so, the right one opens the main screen. */
    @Test
    fun passwordLockAsksForThePasswordBeforeTheMainScreen() {
        lockWithPassword("1357")
        // With a password lock the launch ends on the pin pad, not on the main screen.
        val unlock = AppDriver.launch() as ScreenLockPasswordActivity
        assertEquals(ScreenLockPasswordActivity.State.UNLOCK, unlock.state)

        type(unlock, "1358")
        assertEquals(unlock.getString(R.string.screen_lock_password_invalid_password),
            unlock.findViewById<TextView>(R.id.textview_screen_lock_password_message).text.toString())
        assertNull(shadowOf(unlock).nextStartedActivity)

        // Four backspaces clear the wrong entry before the right one.
        repeat(4) { unlock.findViewById<View>(R.id.imagebutton_backspace).performClick() }
        type(unlock, "1357")
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(unlock).nextStartedActivity.component!!.className)
    }

    /** A saved system lock asks the keyguard when it is secure and goes on only on RESULT_OK; with none, the app opens. */
    @Test
    fun systemLockAsksTheKeyguardAndGoesOnWhenConfirmed() {
        AppStorage.saveScreenLock(app, Count(1))
        val notSecure = splash()
        // A system lock without a secure keyguard does not stop the start.
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(notSecure).nextStartedActivity.component!!.className)

        val keyguard = shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        keyguard.setIsKeyguardSecure(true)
        // The keyguard and the device are both set secure before the splash asks.
        keyguard.setIsDeviceSecure(true)
        val splash = splash()
        val request = shadowOf(splash).nextStartedActivityForResult
        assertEquals(99, request.requestCode)
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(splash).nextStartedActivity.action)

        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // A cancelled confirmation starts nothing.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** A shortcut's Intent opens its app (counted as a launch), also after the password lock. */
    @Test
    fun shortcutOpensItsApp() {
        lockWithPassword("2468")
        // The shortcut's app id is kept through the unlock.
        val unlock = AppDriver.launch(shortcut(34)) as ScreenLockPasswordActivity
        type(unlock, "2468")
        assertEquals(34, openedAppId(shadowOf(unlock).nextStartedActivity))

        AppStorage.saveScreenLock(app, Count(0))
        assertEquals(7, openedAppId(shadowOf(splash(shortcut(7))).nextStartedActivity))
        // Opening through a shortcut counts as one launch.
        assertEquals(1, app.apps.first { it.id == 7 }.launchCount)
    }

    /** With "open last app" on, the last opened app opens at the start, unless a shortcut chose another; off, the main screen. */
    @Test
    fun openLastAppOpensTheLastOpenedApp() {
        AppStorage.saveCurrentAppId(app, 33)
        // A saved current app is ignored while "open last app" is off.
        assertEquals(MainTabbedActivity::class.java.name, shadowOf(splash()).nextStartedActivity.component!!.className)

        AppStorage.saveOpenCurrentApp(app, true)
        assertEquals(33, openedAppId(shadowOf(splash()).nextStartedActivity))
        // The shortcut's app wins over the saved one and becomes the current app.
        assertEquals(40, openedAppId(shadowOf(splash(shortcut(40))).nextStartedActivity))
        assertEquals(40, AppStorage.SettingsKey.CURRENT_APP_ID.value)
        // So the next plain start opens app 40 too.
        assertEquals(40, openedAppId(shadowOf(splash()).nextStartedActivity))
    }
}
