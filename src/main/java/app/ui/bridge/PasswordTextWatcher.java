/*
 * Drives the four-digit keypad of ScreenLockPasswordActivity by reacting to each edit of its
 * password field. Every edit first clears the activity's message. After the edit, the backspace
 * button is shown or hidden, and once the text reaches four characters the activity's state
 * ordinal picks one action: unlock, check the current code before a change, take a new code, or
 * confirm it. Steps that need a second entry start another ScreenLockPasswordActivity that carries
 * a state extra and, for confirmation, the first entry under "first_password". A matching
 * confirmation stores the code and finishes the tracked screens in the shared static instances
 * list.
 */
package app.ui.bridge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.meldedex.allinone.app.MyApplication;
import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.view.mainTabbed.MainTabbedActivity;
import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;

import java.util.Iterator;

import m.a.a.a.e.count.Count;

import m.a.a.a.e.model.Bookmark;

import m.a.a.a.g.typetoken.AppStorage;

import app.presenter.MainPresenter;

public final class PasswordTextWatcher implements TextWatcher {
    /**
     * The activity whose views, state, stored password and message area every callback reads and
     * changes; the watcher keeps no state of its own.
     */
    public final ScreenLockPasswordActivity activity;

    public PasswordTextWatcher(ScreenLockPasswordActivity screenLockPasswordActivity) {
        this.activity = screenLockPasswordActivity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Clears the message before each change, deletions included, so a rejection shown after
        // one four-digit attempt does not carry into the next.
        ScreenLockPasswordActivity.clearMessage(this.activity);
    }

    /**
     * Left empty: the clearing happens before the change and the evaluation of the full text
     * happens after it.
     */
    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Only the new-code branches set this, when the text read back from the field is not four
        // characters long.
        boolean invalidSize = false;
        // With an empty field the backspace button is INVISIBLE. It keeps its space, so the
        // layout does not shift when it reappears.
        if (String.valueOf(editable).length() == 0) {
            ImageButton imageButton = this.activity.findViewById(R.id.imagebutton_backspace);
            imageButton.setVisibility(View.INVISIBLE);
        } else {
            ImageButton imageButton = this.activity.findViewById(R.id.imagebutton_backspace);
            imageButton.setVisibility(View.VISIBLE);
        }
        // A complete four-digit entry triggers the action of the current state.
        if (String.valueOf(editable).length() == 4) {
            // Shown once four digits are in; each rejection path below calls
            // hideOverKeyboardLayout before showing its message.
            LinearLayout linearLayout = this.activity.findViewById(R.id.layout_over_keyboard);
            linearLayout.setVisibility(View.VISIBLE);
            // Ordinal 0 and 4 take a new code, 1 confirms it, 2 unlocks and 3 checks the current
            // code before a change; reordering the State constants changes which branch runs.
            int ordinal = this.activity.state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.message_unlock_the_app);
                        EditText editText = this.activity.findViewById(R.id.edittext_screen_lock_password);
                        // Reads the field directly; on a match the app either reopens the last
                        // recorded app or falls back to the main tabbed screen.
                        String password = editText.getText().toString();
                        MyApplication myApplication = this.activity.myApplication;
                        if (password.equals(myApplication.getScreenLockPassword())) {
                            Bookmark lastApp = myApplication.getLastApp();
                            // With a last app on record, it is opened, a fresh MainPresenter is
                            // attached to the activity and the launch is recorded; this screen is
                            // not finished on this path.
                            if (lastApp != null) {
                                MyApplication.Companion.openApp(this.activity, lastApp);
                                this.activity.presenter = new MainPresenter(this.activity, this.activity);
                                this.activity.presenter.recordLaunch(myApplication.getLastApp());
                                return;
                            } else {
                                // With no last app, start MainTabbedActivity and finish this
                                // screen so Back does not return to the keypad.
                                this.activity.startActivity(new Intent(this.activity, MainTabbedActivity.class));
                                this.activity.finish();
                            }
                        } else {
                            // Wrong code: the entry stays in the field, and the next edit's
                            // beforeTextChanged clears this message.
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password);
                        }
                    } else if (ordinal == 3) {
                        ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.screen_lock_password_change);
                        // A change needs the current code first; a match opens a new
                        // ScreenLockPasswordActivity in NEW_PASSWORD state while this one is left
                        // running.
                        EditText editText = this.activity.findViewById(R.id.edittext_screen_lock_password);
                        String password = editText.getText().toString();
                        MyApplication myApplication = this.activity.myApplication;
                        if (password.equals(myApplication.getScreenLockPassword())) {
                            Intent intent = new Intent(this.activity, ScreenLockPasswordActivity.class);
                            intent.putExtra("state", ScreenLockPasswordActivity.State.NEW_PASSWORD);
                            this.activity.startActivity(intent);
                        } else {
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password);
                        }
                    } else if (ordinal == 4) {
                        // Runs the same new-code steps as ordinal 0, whose branch carries the
                        // worked example.
                        EditText editText = this.activity.findViewById(R.id.edittext_screen_lock_password);
                        String password = editText.getText().toString();
                        if (password.length() != 4) {
                            invalidSize = true;
                        }
                        if (invalidSize) {
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password_size);
                        } else if (this.activity.state != ScreenLockPasswordActivity.State.NEW_PASSWORD) {
                            // Outside NEW_PASSWORD the entry goes straight to confirmation without
                            // being compared with the stored code.
                            Bundle bundle = new Bundle();
                            bundle.putString("first_password", password);
                            Intent intent = new Intent(this.activity, ScreenLockPasswordActivity.class);
                            intent.putExtra("state", ScreenLockPasswordActivity.State.CONFIRM_PASSWORD);
                            intent.putExtras(bundle);
                            this.activity.startActivity(intent);
                        } else {
                            MyApplication myApplication = this.activity.myApplication;
                            // In NEW_PASSWORD a code equal to the stored one is rejected, so a
                            // change must pick a different code.
                            if (password.equals(myApplication.getScreenLockPassword())) {
                                this.activity.hideOverKeyboardLayout();
                                this.activity.showMessage(R.string.screen_lock_password_password_equals_before);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("first_password", password);
                                Intent intent = new Intent(this.activity, ScreenLockPasswordActivity.class);
                                intent.putExtra("state", ScreenLockPasswordActivity.State.CONFIRM_PASSWORD);
                                intent.putExtras(bundle);
                                this.activity.startActivity(intent);
                            }
                        }
                    }
                } else {
                    ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.screen_lock_password_confirm);
                    // Null-safe comparison with firstPassword; toString never returns null, so a
                    // null firstPassword never matches.
                    EditText editText = this.activity.findViewById(R.id.edittext_screen_lock_password);
                    String password = editText.getText().toString();
                    if (this.activity.firstPassword == null ? password == null : this.activity.firstPassword.equals(password)) {
                        MyApplication myApplication = this.activity.myApplication;
                        // Stores Count(2), the value ScreenLockPasswordListener passes for
                        // "define_password", in MyApplication and through AppStorage, then stores
                        // the code itself the same way.
                        myApplication.setScreenLock(new Count(2));
                        AppStorage.saveScreenLock(this.activity, myApplication.getScreenLock());
                        myApplication.setScreenLockPassword(password);
                        AppStorage.saveScreenLockPassword(this.activity, password);
                        // isDestroyed exists only from API 17, so older devices check isFinishing
                        // alone; either way each tracked screen not already closing is finished.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Iterator<ScreenLockPasswordActivity> it = ScreenLockPasswordActivity.instances.iterator();
                            while (it.hasNext()) {
                                ScreenLockPasswordActivity instance = it.next();
                                if (!instance.isDestroyed() && !instance.isFinishing()) {
                                    instance.finish();
                                }
                            }
                        } else {
                            Iterator<ScreenLockPasswordActivity> it = ScreenLockPasswordActivity.instances.iterator();
                            while (it.hasNext()) {
                                ScreenLockPasswordActivity instance = it.next();
                                if (!instance.isFinishing()) {
                                    instance.finish();
                                }
                            }
                        }
                        // Emptied after finishing so the static list holds no references to the
                        // closed activities.
                        ScreenLockPasswordActivity.instances.clear();
                        return;
                    }
                    // Mismatch: the user stays on the confirm screen to retry, and firstPassword
                    // is left unchanged.
                    this.activity.hideOverKeyboardLayout();
                    this.activity.showMessage(R.string.screen_lock_password_passwords_dont_match);
                }
            } else {
                // Example: entering 1234 in NEW_PASSWORD state while 5678 is stored passes both
                // checks and starts a confirm screen with first_password "1234"; entering 5678
                // instead is rejected as equal to the old code.
                EditText editText = this.activity.findViewById(R.id.edittext_screen_lock_password);
                String password = editText.getText().toString();
                if (password.length() != 4) {
                    invalidSize = true;
                }
                if (invalidSize) {
                    this.activity.hideOverKeyboardLayout();
                    this.activity.showMessage(R.string.screen_lock_password_invalid_password_size);
                } else if (this.activity.state != ScreenLockPasswordActivity.State.NEW_PASSWORD) {
                    Bundle bundle = new Bundle();
                    bundle.putString("first_password", password);
                    // The first entry travels as a string in a Bundle merged into the Intent, next
                    // to the CONFIRM_PASSWORD state extra.
                    Intent intent = new Intent(this.activity, ScreenLockPasswordActivity.class);
                    intent.putExtra("state", ScreenLockPasswordActivity.State.CONFIRM_PASSWORD);
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                } else {
                    MyApplication myApplication = this.activity.myApplication;
                    if (password.equals(myApplication.getScreenLockPassword())) {
                        this.activity.hideOverKeyboardLayout();
                        this.activity.showMessage(R.string.screen_lock_password_password_equals_before);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("first_password", password);
                        Intent intent = new Intent(this.activity, ScreenLockPasswordActivity.class);
                        intent.putExtra("state", ScreenLockPasswordActivity.State.CONFIRM_PASSWORD);
                        intent.putExtras(bundle);
                        this.activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
