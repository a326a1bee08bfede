/*
 * Handles clicks on settings entries by switching on an integer action code paired with a target
 * that is cast to SettingsActivity. Codes 0 and 1 each build a radio-button dialog in place. Each
 * inflates a layout and styles it with the application's theme, then checks the button that
 * matches the current stored value. It then attaches option listeners that share a mutable dialog
 * reference, and finally builds and shows the dialog and fills that reference. Codes 2 and 3 hand
 * off to static dialog helpers on SettingsActivity. Every click creates a fresh view, listeners
 * and dialog, so no state is kept between clicks.
 */
package unnamed

import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import br.com.meldedex.allinone.app.MyApplication
import br.com.meldedex.allinone.mail.R
import br.com.meldedex.allinone.view.settings.SettingsActivity
import app.ui.dialog.DialogBuilder
import app.ui.bridge.ScreenLockNoneListener
import app.ui.bridge.ScreenLockPasswordListener
import app.ui.bridge.ScreenLockDialogListener
import app.ui.bridge.ScreenLockSystemListener
import app.settings.listeners.ThirdOptionClickListener
import app.ui.bridge.ActivityBridge
import app.settings.listeners.ActivityHolder
import app.settings.listeners.FirstOptionClickListener
import app.settings.listeners.NoOpCancelClickListener
import app.settings.listeners.SecondOptionClickListener
import kotlin.jvm.internal.Ref

/**
 * action selects the branch in onClick, and target is cast to SettingsActivity in each branch that
 * uses it, so a target of another type fails with ClassCastException only when the view is
 * clicked.
 */
public class SettingsOptionListener(@JvmField val action: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        if (this.action == 0) {
            val activity = this.target as SettingsActivity;
            // The same activity fills both constructor arguments; the holder then supplies the
            // context and application used below.
            val activityHolder: ActivityHolder = ActivityHolder(activity, activity);
            // The holder starts empty and is shared with the option listeners before the dialog
            // exists; it is filled only after buildDialog returns, so the listeners must read
            // element at click time rather than at construction.
            val dialog: Ref.ObjectRef<Dialog?> = Ref.ObjectRef<Dialog?>();
            dialog.element = null;
            val layoutInflater: LayoutInflater = activityHolder.context.getSystemService("layout_inflater") as LayoutInflater;
            val dialogView: View = layoutInflater.inflate(R.layout.dialog_theme, null);
            val app: MyApplication = activityHolder.application;
            val context: Context = activityHolder.context;
            val themeDialogLayout = dialogView.findViewById<LinearLayout>(R.id.layout_dialog_theme_parent);
            // The theme is applied to the dialog's root layout before any button is checked or the
            // dialog is shown.
            app.theme.applyTo(context, null, themeDialogLayout);
            // Maps the stored theme value to a radio button. For example, 2 checks the dark
            // button, while any value outside 0..2, such as 7, falls back to medium, so one button
            // is still checked.
            val checkId = when (app.theme.theme) {
                0 -> R.id.radiobutton_theme_light
                1 -> R.id.radiobutton_theme_medium
                2 -> R.id.radiobutton_theme_dark
                else -> R.id.radiobutton_theme_medium
            }
            val themeGroup = dialogView.findViewById<RadioGroup>(R.id.radiogroup_theme);
            themeGroup.check(checkId);
            val lightThemeButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_theme_light);
            // Each option listener gets the same holder and the same dialog reference, so
            // whichever button is clicked can reach the dialog once it has been built.
            lightThemeButton.setOnClickListener(FirstOptionClickListener(activityHolder, dialog));
            val mediumThemeButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_theme_medium);
            mediumThemeButton.setOnClickListener(SecondOptionClickListener(activityHolder, dialog));
            val darkThemeButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_theme_dark);
            darkThemeButton.setOnClickListener(ThirdOptionClickListener(activityHolder, dialog));
            // Cancel uses one shared instance rather than a new listener per dialog.
            val cancelListener = NoOpCancelClickListener.INSTANCE;
            // Only the cancel button and the custom view are set; everything else keeps the builder's defaults
            val dialogInstance: Dialog = DialogBuilder.buildDialog(
                context,
                true,
                context.getString(R.string.theme_title),
                negativeButtonText = context.getString(R.string.cancel),
                negativeButtonTextColor = R.color.dark_red,
                negativeButtonClickListener = cancelListener,
                customView = dialogView
            );
            // The reference is set before show, so by the time the user can click an option the
            // listeners see this dialog.
            dialog.element = dialogInstance;
            dialogInstance.show();
        } else if (this.action != 1) {
            if (this.action != 2) {
                if (this.action != 3) {
                    throw NullPointerException();
                } else {
                    // Action 3 is handled entirely by the activity's static restore-defaults
                    // helper.
                    SettingsActivity.showRestoreDefaultDialog(this.target as SettingsActivity);
                }
            } else {
                // Action 2 is handled entirely by the activity's static delete-statistics helper.
                SettingsActivity.showDeleteStatisticsDialog(this.target as SettingsActivity);
            }
        } else {
            // Action 1 follows the same build pattern as action 0 for the screen-lock setting,
            // with a bridge object in place of the holder.
            val activity = this.target as SettingsActivity;
            val bridge: ActivityBridge = ActivityBridge(activity, activity);
            val dialog: Ref.ObjectRef<Dialog?> = Ref.ObjectRef<Dialog?>();
            dialog.element = null;
            val inflater: LayoutInflater = bridge.context.getSystemService("layout_inflater") as LayoutInflater;
            val dialogView: View = inflater.inflate(R.layout.dialog_screen_lock, null);
            val app: MyApplication = bridge.application;
            val context: Context = bridge.context;
            val screenLockDialogLayout = dialogView.findViewById<LinearLayout>(R.id.layout_dialog_sceen_lock_parent);
            app.theme.applyTo(context, null, screenLockDialogLayout);
            // Unknown lock values fall back to the none option; for example, a stored 5 checks
            // radiobutton_screen_lock_none.
            val checkId = when (app.screenLock.value) {
                0 -> R.id.radiobutton_screen_lock_none
                1 -> R.id.radiobutton_screen_lock_system
                2 -> R.id.radiobutton_screen_lock_password
                else -> R.id.radiobutton_screen_lock_none
            }
            val lockRadioGroup = dialogView.findViewById<RadioGroup>(R.id.radiogroup_screen_lock);
            lockRadioGroup.check(checkId);
            val noLockButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_screen_lock_none);
            noLockButton.setOnClickListener(ScreenLockNoneListener(bridge, dialog));
            val systemLockButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_screen_lock_system);
            systemLockButton.setOnClickListener(ScreenLockSystemListener(bridge, dialog));
            val passwordLockButton = dialogView.findViewById<RadioButton>(R.id.radiobutton_screen_lock_password);
            passwordLockButton.setOnClickListener(ScreenLockPasswordListener(bridge, dialog));
            // Unlike the theme dialog, cancel here gets a new listener built with the bridge
            // instead of a shared instance.
            val cancelListener = ScreenLockDialogListener(bridge);
            // The system lock option is only offered when the device has a secure keyguard
            val keyguardSecure: Int;
            // Below Lollipop the keyguard is not queried and counts as not secure, so the system
            // option is hidden there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val keyguardService: KeyguardManager = context.getSystemService("keyguard") as KeyguardManager;
                if (keyguardService.isKeyguardSecure()) {
                    keyguardSecure = 1;
                } else {
                    keyguardSecure = 0;
                }
            } else {
                keyguardSecure = 0;
            }
            if (keyguardSecure == 0) {
                // This is the same view as systemLockButton; its click listener stays attached,
                // but a hidden button cannot be clicked.
                val systemLockRadio = dialogView.findViewById<RadioButton>(R.id.radiobutton_screen_lock_system);
                // Gone, the system radio button and its divider line take up no space
                // in the dialog.
                systemLockRadio.setVisibility(View.GONE);
                val systemLockLine = dialogView.findViewById<View>(R.id.view_screen_lock_system_line);
                systemLockLine.setVisibility(View.GONE);
            }
            // Built with the same arguments as the theme dialog apart from the title and the
            // cancel listener.
            val lockDialog: Dialog = DialogBuilder.buildDialog(
                context,
                true,
                context.getString(R.string.screen_lock_title),
                negativeButtonText = context.getString(R.string.cancel),
                negativeButtonTextColor = R.color.dark_red,
                negativeButtonClickListener = cancelListener,
                customView = dialogView
            );
            // As with the theme dialog, the reference is filled before show so the lock option
            // listeners find the dialog when clicked.
            dialog.element = lockDialog;
            lockDialog.show();
        }
    }
}
