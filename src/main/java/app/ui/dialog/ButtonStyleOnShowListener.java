/*
 * Colours an AlertDialog's buttons and title divider once the dialog is shown. The dialog and the
 * resource ids are fixed at construction; onShow looks up the positive, negative and neutral
 * buttons in turn, sets each one's text colour from its own colour resource, and below API 21 also
 * gives it the shared background resource. Last, it finds the platform title divider by name and
 * tints it with colorPrimary.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import br.com.meldedex.allinone.util.common.ArrayUtils;
import br.com.meldedex.allinone.mail.R;

public final class ButtonStyleOnShowListener implements DialogInterface.OnShowListener {
    public final Context context;
    public final AlertDialog dialog;
    public final int positiveColor;
    /**
     * One background resource shared by all three buttons.
     */
    public final int buttonBackground;
    public final int negativeColor;
    public final int neutralColor;

    public ButtonStyleOnShowListener(Context context, AlertDialog dialog, int positiveColor, int buttonBackground, int negativeColor, int neutralColor) {
        this.context = context;
        this.dialog = dialog;
        this.positiveColor = positiveColor;
        this.buttonBackground = buttonBackground;
        this.negativeColor = negativeColor;
        this.neutralColor = neutralColor;
    }

    /**
     * Runs after the dialog has built its buttons; getButton returns null for any button the
     * dialog was not given, and the checks skip that button.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Botão positivo (POSITIVE)
        AlertDialog alert = dialog;
        Integer positiveColor = this.positiveColor;
        Integer buttonBackground = this.buttonBackground;
        // The background is applied only below API 21.
        if (alert.getButton(DialogInterface.BUTTON_POSITIVE) != null && positiveColor != null) {
            // Each button takes its own colour resource id, resolved against the listener's
            // context.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ArrayUtils.getColor(context, positiveColor));
            if (buttonBackground != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(buttonBackground.intValue());
            }
        }
        // Botão negativo (NEGATIVE)
        AlertDialog alert2 = dialog;
        Integer negativeColor = this.negativeColor;
        Integer buttonBackground2 = this.buttonBackground;
        // The negative button follows the same rules as the positive one.
        if (alert2.getButton(DialogInterface.BUTTON_NEGATIVE) != null && negativeColor != null) {
            alert2.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ArrayUtils.getColor(context, negativeColor));
            if (buttonBackground2 != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                alert2.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(buttonBackground2.intValue());
            }
        }
        // Botão neutro (NEUTRAL)
        AlertDialog alert3 = dialog;
        Integer neutralColor = this.neutralColor;
        Integer buttonBackground3 = this.buttonBackground;
        // The neutral button follows the same rules.
        if (alert3.getButton(DialogInterface.BUTTON_NEUTRAL) != null && neutralColor != null) {
            alert3.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ArrayUtils.getColor(context, neutralColor));
            if (buttonBackground3 != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                alert3.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundResource(buttonBackground3.intValue());
            }
        }
        // Linha divisória (titleDivider)
        AlertDialog alert4 = dialog;
        // This local hides the context field; it is used only for the identifier lookup, while the
        // tint below reads the field through this.context.
        Context context = alert4.getContext();
        // The divider has no public id constant, so its id is looked up by name at runtime.
        View divider = alert4.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(ArrayUtils.getColor(this.context, R.color.colorPrimary));
        }
    }
}
