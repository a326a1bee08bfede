/*
 * Runs a four-digit PIN screen whose heading and role come from a State passed in the launching
 * intent. onCreate reads that State, picks the matching heading, blocks keyboard input into the
 * password field and attaches a PasswordTextWatcher and PinPadClickListener objects that each
 * receive this activity. showMessage and clearMessage show and hide one message line. The
 * companion list instances collects every opened screen except the unlock one. Of the ItemListener
 * callbacks, only onAppLaunched has a body: it logs and then closes the screen.
 */
package br.com.meldedex.allinone.view.screenLock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import app.presenter.ItemListener
import app.presenter.MainPresenter
import app.ui.bridge.PasswordTextWatcher
import app.ui.bridge.ScrollDownRunnable
import m.a.a.a.e.folder.Folder
import m.a.a.a.e.model.Bookmark
import m.a.a.a.h.analytics.AnalyticsLogger
import m.a.a.a.h.viewholder.BaseActivity
import br.com.meldedex.allinone.util.prepareActivity
import unnamed.PinPadClickListener

class ScreenLockPasswordActivity : BaseActivity(), ItemListener {
    /**
     * Chooses the heading in onCreate; the value travels as a Serializable enum extra under
     * stateKey.
     */
    enum class State {
        DEFINE_PASSWORD, CONFIRM_PASSWORD, UNLOCK, CHANGE_PASSWORD, NEW_PASSWORD
    }

    lateinit var myApplication: MyApplication
    @JvmField var presenter: MainPresenter? = null
    /**
     * Filled from the "first_password" extra; show never puts that extra, so it stays null when
     * the screen is opened through show.
     */
    @JvmField var firstPassword: String? = null
    /**
     * This default is replaced in onCreate by the State from the intent.
     */
    @JvmField var state = State.DEFINE_PASSWORD

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_lock_password)
        prepareActivity(this, false)
        // The unlock screen is not listed; the state is read from the intent, as it is below.
        if (intent.extras?.get("state") != State.UNLOCK) {
            instances.add(this)
        }
        myApplication = applicationContext as MyApplication
        // The intent must carry a State under "state": with no extras the cast of null to the
        // non-null State type throws and onCreate fails.
        state = intent.extras?.get("state") as State
        firstPassword = intent.extras?.getString("first_password")
        val scrollParent = findViewById<ScrollView>(R.id.scrollview_screen_lock_password_parent)
        myApplication.theme.applyTo(this, this, scrollParent)

        // Example: show(activity, State.CONFIRM_PASSWORD) sets the heading to
        // screen_lock_password_confirm.
        val actionTitleResourceId = when (state) {
            State.DEFINE_PASSWORD -> {
                R.string.screen_lock_password_define
            }
            State.CONFIRM_PASSWORD -> {
                R.string.screen_lock_password_confirm
            }
            State.UNLOCK -> {
                R.string.message_unlock_the_app
            }
            State.CHANGE_PASSWORD -> {
                R.string.screen_lock_password_change
            }
            State.NEW_PASSWORD -> {
                R.string.screen_lock_password_define_new
            }
            else -> null
        }

        if (actionTitleResourceId != null) {
            findViewById<TextView>(R.id.textview_screen_lock_password_action).setText(actionTitleResourceId)
        }
        // The message line starts empty and INVISIBLE, which keeps its space so a later message
        // does not shift the pad.
        findViewById<TextView>(R.id.textview_screen_lock_password_message).setText("")
        findViewById<TextView>(R.id.textview_screen_lock_password_message).setVisibility(View.INVISIBLE)

        // A null key listener stops keyboard typing, so the field changes only through code such
        // as appendDigit.
        findViewById<EditText>(R.id.edittext_screen_lock_password).setKeyListener(null)
        findViewById<EditText>(R.id.edittext_screen_lock_password).addTextChangedListener(PasswordTextWatcher(this))

        hideOverKeyboardLayout()

        // Each pad button passes its own code to PinPadClickListener, and the codes do not match
        // the digits in the button ids (button0 gets 2, button9 gets 0), so keep both in step when
        // changing either.
        findViewById<Button>(R.id.button0).setOnClickListener(PinPadClickListener(2, this))
        findViewById<Button>(R.id.button1).setOnClickListener(PinPadClickListener(3, this))
        findViewById<Button>(R.id.button2).setOnClickListener(PinPadClickListener(4, this))
        findViewById<Button>(R.id.button3).setOnClickListener(PinPadClickListener(5, this))
        findViewById<Button>(R.id.button4).setOnClickListener(PinPadClickListener(6, this))
        findViewById<Button>(R.id.button5).setOnClickListener(PinPadClickListener(7, this))
        findViewById<Button>(R.id.button6).setOnClickListener(PinPadClickListener(8, this))
        findViewById<Button>(R.id.button7).setOnClickListener(PinPadClickListener(9, this))
        findViewById<Button>(R.id.button8).setOnClickListener(PinPadClickListener(10, this))
        findViewById<Button>(R.id.button9).setOnClickListener(PinPadClickListener(0, this))

        // Backspace starts hidden and gets code 1, a code no digit button uses.
        findViewById<ImageButton>(R.id.imagebutton_backspace).setVisibility(View.INVISIBLE)
        findViewById<ImageButton>(R.id.imagebutton_backspace).setOnClickListener(PinPadClickListener(1, this))

        // post queues the runnable on the view, so it runs only after onCreate has finished.
        findViewById<ScrollView>(R.id.scrollview_screen_lock_password_parent).post(ScrollDownRunnable(this))
    }

    /**
     * Shows the given string resource; clearMessage empties and hides the line again.
     */
    fun showMessage(messageResourceId: Int) {
        findViewById<TextView>(R.id.textview_screen_lock_password_message).setText(messageResourceId)
        findViewById<TextView>(R.id.textview_screen_lock_password_message).setVisibility(View.VISIBLE)
    }

    fun hideOverKeyboardLayout() {
        findViewById<LinearLayout>(R.id.layout_over_keyboard).setVisibility(View.GONE)
    }

    override fun onMostUsedAppsLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onFavoriteAdded(app: Bookmark) {}
    override fun onAppsLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onFavoritesLoaded(arrResult: ArrayList<Bookmark>) {}
    override fun onRecentAppsLoaded(arrResult: ArrayList<Bookmark>) {}

    /**
     * Logs an "app_open" event for the bookmark, then finishes the screen 99 ms later through a
     * Handler bound to the current thread's looper.
     */
    override fun onAppLaunched(app: Bookmark) {
        AnalyticsLogger.logAppEvent(this, "app_open", app)
        Handler().postDelayed({ finish() }, 99)
    }

    override fun onClear() {}
    override fun onFoldersLoaded(arrResult: ArrayList<Folder>) {}
    override fun onFavoriteRemoved(app: Bookmark) {}
    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each time the screen comes back, it hides the over-keyboard layout and empties the field, so
     * a half-typed PIN is not kept after the screen is left.
     */
    public override fun onResume() {
        super.onResume()
        hideOverKeyboardLayout()
        findViewById<EditText>(R.id.edittext_screen_lock_password).getText().clear()
    }

    companion object {
        /**
         * onCreate adds each opened screen here unless its State is UNLOCK.
         */
        @JvmField
        var instances = ArrayList<ScreenLockPasswordActivity>()


        /**
         * This is the same key that onCreate reads, and show writes the State under it.
         */
        val stateKey: String?
            get() = "state"

        /**
         * Opens the password screen in the given state.
         */
        @JvmStatic
        fun show(activity: Activity, state: State) {
            // Only the state extra is put here, so the opened screen has no first_password.
            val intent = Intent(activity, ScreenLockPasswordActivity::class.java)
            intent.putExtra(stateKey, state)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun appendDigit(activity: ScreenLockPasswordActivity, digit: Int) {
            // Limits the PIN to four characters: with "123", digit 7 gives "1237", and a fifth
            // press leaves the field unchanged.
            if (activity.findViewById<EditText>(R.id.edittext_screen_lock_password).getText().length < 4) {
                activity.findViewById<EditText>(R.id.edittext_screen_lock_password).getText().append(digit.toString())
            }
        }

        @JvmStatic
        fun clearMessage(activity: ScreenLockPasswordActivity) {
            // Restores the state that onCreate starts with: empty text, INVISIBLE.
            activity.findViewById<TextView>(R.id.textview_screen_lock_password_message).setText("")
            activity.findViewById<TextView>(R.id.textview_screen_lock_password_message).setVisibility(android.view.View.INVISIBLE)
        }
    }
}
