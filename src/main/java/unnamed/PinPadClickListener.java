/*
 * Handles the keys of the PIN pad on a ScreenLockPasswordActivity, chosen by kind. Ten of the
 * kinds append a digit through ScreenLockPasswordActivity.appendDigit, and kind 1 removes the last
 * character from the password field. The listener keeps no state beyond its two final fields.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import br.com.meldedex.allinone.view.screenLock.ScreenLockPasswordActivity;
import br.com.meldedex.allinone.mail.R;
import kotlin.text.StringsKt;

public final class PinPadClickListener implements View.OnClickListener {
    /**
     * Maps to keys as follows: 0 appends 9, 1 deletes, 2 appends 0, and 3 to 10 append kind minus
     * 2, so kind 5 appends 3 and kind 10 appends 8.
     */
    public final int kind;
    public final Object target;
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 9);
                break;
            }
            case 1: {
                // Delete the last entered character.
                final EditText editText = (EditText) ((ScreenLockPasswordActivity) target).findViewById(R.id.edittext_screen_lock_password);
                String text = editText.getText().toString();
                // An empty field is left unchanged: nothing is removed and setText is not called.
                if (text.length() > 0) {
                    // getLastIndex is the length minus 1, so the substring drops exactly the last
                    // character; for example, "1234" becomes "123".
                    text = text.substring(0, StringsKt.getLastIndex(text));
                    ((EditText) ((ScreenLockPasswordActivity) target).findViewById(R.id.edittext_screen_lock_password)).setText(text);
                    break;
                }
                break;
            }
            case 2: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 0);
                break;
            }
            case 3: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 1);
                break;
            }
            case 4: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 2);
                break;
            }
            case 5: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 3);
                break;
            }
            case 6: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 4);
                break;
            }
            case 7: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 5);
                break;
            }
            case 8: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 6);
                break;
            }
            case 9: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 7);
                break;
            }
            case 10: {
                ScreenLockPasswordActivity.appendDigit((ScreenLockPasswordActivity) target, 8);
                break;
            }
            default:
                // throw null raises a NullPointerException for any kind outside 0 to 10.
                throw null;
        }
    }
    public PinPadClickListener(int kind, Object target) {
        this.kind = kind; this.target = target;
    }
}
