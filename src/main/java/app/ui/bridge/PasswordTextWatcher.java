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

/**
 * Drives the four-digit lock screen. Each complete entry is handled according to the activity's
 * state, either in place or by starting the next activity in the flow.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final ScreenLockPasswordActivity activity;

    public PasswordTextWatcher(ScreenLockPasswordActivity screenLockPasswordActivity) {
        this.activity = screenLockPasswordActivity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Clears any shown message before each edit, so an error disappears as soon as the user
        // types again.
        ScreenLockPasswordActivity.clearMessage(this.activity);
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        boolean z = false;
        // With an empty field the backspace button is INVISIBLE. It keeps its space, so the
        // layout does not shift when it reappears.
        if (String.valueOf(editable).length() == 0) {
            ImageButton imageButton = (ImageButton) this.activity.findViewById(R.id.imagebutton_backspace);
            imageButton.setVisibility(View.INVISIBLE);
        } else {
            ImageButton imageButton2 = (ImageButton) this.activity.findViewById(R.id.imagebutton_backspace);
            imageButton2.setVisibility(View.VISIBLE);
        }
        // A complete four-digit entry triggers the action of the current state.
        if (String.valueOf(editable).length() == 4) {
            ScreenLockPasswordActivity.State state = ScreenLockPasswordActivity.State.NEW_PASSWORD;
            LinearLayout linearLayout = (LinearLayout) this.activity.findViewById(R.id.layout_over_keyboard);
            // The over-keyboard layout is shown for every full entry. Every rejection path hides
            // it again before showing its message.
            linearLayout.setVisibility(View.VISIBLE);
            // The branches depend on the declaration order of State: ordinals 0 and 4 run
            // identical new-password checks, 1 confirms, 2 unlocks, and 3 verifies the current
            // password before a change.
            int i = this.activity.state.ordinal();
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.message_unlock_the_app);
                        EditText editText = (EditText) this.activity.findViewById(R.id.edittext_screen_lock_password);
                        String obj = editText.getText().toString();
                        MyApplication myApplication = this.activity.myApplication;
                        // The entry must equal the in-memory password exactly. On a match with a
                        // remembered last app, that app is opened instead of the main screen.
                        if (obj.equals(myApplication.getScreenLockPassword())) {
                            MyApplication myApplication2 = this.activity.myApplication;
                            Bookmark lastApp = myApplication2.getLastApp();
                            if (lastApp != null) {
                                MyApplication.Companion companion2 = MyApplication.Companion;
                                ScreenLockPasswordActivity screenLockPasswordActivity = this.activity;
                                companion2.openApp(screenLockPasswordActivity, lastApp);
                                // A fresh MainPresenter is built here only so the launch of
                                // lastApp can be recorded.
                                this.activity.presenter = new MainPresenter(this.activity, this.activity);
                                MainPresenter mainPresenter = this.activity.presenter;
                                MyApplication myApplication4 = this.activity.myApplication;
                                mainPresenter.recordLaunch(myApplication4.getLastApp());
                                return;
                            } else {
                                ScreenLockPasswordActivity screenLockPasswordActivity2 = this.activity;
                                // With no last app the main tabbed screen is started, and this
                                // lock screen finishes so back does not return to it.
                                screenLockPasswordActivity2.startActivity(new Intent(screenLockPasswordActivity2, MainTabbedActivity.class));
                                this.activity.finish();
                            }
                        } else {
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password);
                        }
                    } else if (i == 3) {
                        ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.screen_lock_password_change);
                        EditText editText2 = (EditText) this.activity.findViewById(R.id.edittext_screen_lock_password);
                        String obj2 = editText2.getText().toString();
                        MyApplication myApplication5 = this.activity.myApplication;
                        // On a match, a new activity in NEW_PASSWORD state is started. This one is
                        // not finished here; the whole stack is finished once the new password is
                        // confirmed.
                        if (obj2.equals(myApplication5.getScreenLockPassword())) {
                            ScreenLockPasswordActivity screenLockPasswordActivity3 = this.activity;
                            ScreenLockPasswordActivity.State state2 = ScreenLockPasswordActivity.State.NEW_PASSWORD;
                            Intent intent = new Intent(screenLockPasswordActivity3, ScreenLockPasswordActivity.class);
                            intent.putExtra("state", state2);
                            screenLockPasswordActivity3.startActivity(intent);
                        } else {
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password);
                        }
                    } else if (i == 4) {
                        EditText editText3 = (EditText) this.activity.findViewById(R.id.edittext_screen_lock_password);
                        String obj3 = editText3.getText().toString();
                        if (obj3.length() != 4) {
                            z = true;
                        }
                        if (z) {
                            this.activity.hideOverKeyboardLayout();
                            this.activity.showMessage(R.string.screen_lock_password_invalid_password_size);
                        } else if (this.activity.state != ScreenLockPasswordActivity.State.NEW_PASSWORD) {
                            ScreenLockPasswordActivity screenLockPasswordActivity4 = this.activity;
                            Bundle bundle = new Bundle();
                            // The first entry travels under "first_password", together with the
                            // CONFIRM_PASSWORD state, to the activity that asks for it again.
                            bundle.putString("first_password", obj3);
                            ScreenLockPasswordActivity.State state3 = ScreenLockPasswordActivity.State.CONFIRM_PASSWORD;
                            Intent intent2 = new Intent(screenLockPasswordActivity4, ScreenLockPasswordActivity.class);
                            intent2.putExtra("state", state3);
                            intent2.putExtras(bundle);
                            screenLockPasswordActivity4.startActivity(intent2);
                        } else {
                            MyApplication myApplication6 = this.activity.myApplication;
                            // In NEW_PASSWORD state, choosing the current password again is
                            // rejected.
                            if (obj3.equals(myApplication6.getScreenLockPassword())) {
                                this.activity.hideOverKeyboardLayout();
                                this.activity.showMessage(R.string.screen_lock_password_password_equals_before);
                            } else {
                                ScreenLockPasswordActivity screenLockPasswordActivity5 = this.activity;
                                ScreenLockPasswordActivity.State state4 = ScreenLockPasswordActivity.State.CONFIRM_PASSWORD;
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("first_password", obj3);
                                Intent intent3 = new Intent(screenLockPasswordActivity5, ScreenLockPasswordActivity.class);
                                intent3.putExtra("state", state4);
                                intent3.putExtras(bundle2);
                                screenLockPasswordActivity5.startActivity(intent3);
                            }
                        }
                    }
                } else {
                    ((TextView) this.activity.findViewById(R.id.textview_screen_lock_password_action)).setText(R.string.screen_lock_password_confirm);
                    EditText editText4 = (EditText) this.activity.findViewById(R.id.edittext_screen_lock_password);
                    String obj4 = editText4.getText().toString();
                    ScreenLockPasswordActivity screenLockPasswordActivity6 = this.activity;
                    // Null-safe equality with the first entry.
                    if (screenLockPasswordActivity6.firstPassword == null ? obj4 == null : screenLockPasswordActivity6.firstPassword.equals(obj4)) {
                        MyApplication myApplication7 = this.activity.myApplication;
                        // The lock mode is set and saved before the password is set and saved.
                        // Both are kept in memory and in storage.
                        myApplication7.setScreenLock(new Count(2));
                        AppStorage appStorage = AppStorage.INSTANCE;
                        ScreenLockPasswordActivity screenLockPasswordActivity7 = this.activity;
                        MyApplication myApplication8 = this.activity.myApplication;
                        appStorage.saveScreenLock(screenLockPasswordActivity7, myApplication8.getScreenLock());
                        MyApplication myApplication9 = this.activity.myApplication;
                        myApplication9.setScreenLockPassword(obj4);
                        AppStorage.saveScreenLockPassword(this.activity, obj4);
                        // isDestroyed exists only from API 17. Older versions rely on isFinishing
                        // alone to skip activities already on their way out.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Iterator<ScreenLockPasswordActivity> it = ScreenLockPasswordActivity.instances.iterator();
                            while (it.hasNext()) {
                                ScreenLockPasswordActivity instance2 = it.next();
                                if (!instance2.isDestroyed() && !instance2.isFinishing()) {
                                    instance2.finish();
                                }
                            }
                        } else {
                            Iterator<ScreenLockPasswordActivity> it2 = ScreenLockPasswordActivity.instances.iterator();
                            while (it2.hasNext()) {
                                ScreenLockPasswordActivity instance3 = it2.next();
                                if (!instance3.isFinishing()) {
                                    instance3.finish();
                                }
                            }
                        }
                        // The loop only finishes activities, so the list is cleared afterwards to
                        // drop the references it still holds.
                        ScreenLockPasswordActivity.instances.clear();
                        return;
                    }
                    // Reached only when the second entry differs from the first, since a match
                    // returns above.
                    this.activity.hideOverKeyboardLayout();
                    this.activity.showMessage(R.string.screen_lock_password_passwords_dont_match);
                }
            } else {
                EditText editText5 = (EditText) this.activity.findViewById(R.id.edittext_screen_lock_password);
                String obj5 = editText5.getText().toString();
                if (obj5.length() != 4) {
                    z = true;
                }
                if (z) {
                    this.activity.hideOverKeyboardLayout();
                    this.activity.showMessage(R.string.screen_lock_password_invalid_password_size);
                } else if (this.activity.state != ScreenLockPasswordActivity.State.NEW_PASSWORD) {
                    ScreenLockPasswordActivity screenLockPasswordActivity8 = this.activity;
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("first_password", obj5);
                    ScreenLockPasswordActivity.State state5 = ScreenLockPasswordActivity.State.CONFIRM_PASSWORD;
                    Intent intent4 = new Intent(screenLockPasswordActivity8, ScreenLockPasswordActivity.class);
                    intent4.putExtra("state", state5);
                    intent4.putExtras(bundle3);
                    screenLockPasswordActivity8.startActivity(intent4);
                } else {
                    MyApplication myApplication10 = this.activity.myApplication;
                    // The same rejection of an unchanged password as in the ordinal-4 branch.
                    if (obj5.equals(myApplication10.getScreenLockPassword())) {
                        this.activity.hideOverKeyboardLayout();
                        this.activity.showMessage(R.string.screen_lock_password_password_equals_before);
                    } else {
                        ScreenLockPasswordActivity screenLockPasswordActivity9 = this.activity;
                        ScreenLockPasswordActivity.State state6 = ScreenLockPasswordActivity.State.CONFIRM_PASSWORD;
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("first_password", obj5);
                        Intent intent5 = new Intent(screenLockPasswordActivity9, ScreenLockPasswordActivity.class);
                        intent5.putExtra("state", state6);
                        intent5.putExtras(bundle4);
                        screenLockPasswordActivity9.startActivity(intent5);
                    }
                }
            }
        }
    }
}
