/*
 * Handles three buttons of an AboutActivity, chosen by kind: 0 opens the app's store page, 1
 * shares a text about the app, and 2 opens the privacy policy. A link is opened only after
 * ArrayUtils.canOpenUrl accepts it; otherwise the no-browser dialog is shown.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.meldedex.allinone.mail.R;
import br.com.meldedex.allinone.view.about.AboutActivity;
import app.ui.dialog.DialogBuilder;
import br.com.meldedex.allinone.util.common.ArrayUtils;

public final class AboutClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be an AboutActivity, since every branch casts it.
     */
    public final Object target;
    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                final String packageName = ((AboutActivity) target).getPackageName();
                final String playStoreAppIntent = ((AboutActivity) target).getString(R.string.playstore_app_intent_prefix) + packageName;
                final String playStoreAppUrl = ((AboutActivity) target).getString(R.string.playstore_app_url_prefix) + packageName;
                // The app link built from playstore_app_intent_prefix is tried first. If
                // canOpenUrl rejects it, the web URL from playstore_app_url_prefix is tried next,
                // and the dialog is shown only when both fail.
                if (ArrayUtils.canOpenUrl((AboutActivity) target, playStoreAppIntent)) {
                    ((AboutActivity) target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playStoreAppIntent)));
                    break;
                }
                if (ArrayUtils.canOpenUrl((AboutActivity) target, playStoreAppUrl)) {
                    ((AboutActivity) target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playStoreAppUrl)));
                    break;
                }
                DialogBuilder.INSTANCE.buildNoBrowserDialog((AboutActivity) target).show();
                break;
            }
            case 1: {
                final String playStoreAppUrl = ((AboutActivity) target).getString(R.string.playstore_app_url_prefix) + ((AboutActivity) target).getPackageName();
                // The shared text is the app name, the description and the store URL, separated by
                // blank lines.
                final String shareDescription = ((AboutActivity) target).getString(R.string.app_name) + "\n\n" + ((AboutActivity) target).getString(R.string.about_share_app_description) + "\n\n" + playStoreAppUrl;
                // A plain-text SEND intent goes through a chooser titled with title_share_via, so
                // the user picks the receiving app each time.
                final Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", ((AboutActivity) target).getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", shareDescription);
                ((AboutActivity) target).startActivity(Intent.createChooser(intent, ((AboutActivity) target).getString(R.string.title_share_via)));
                break;
            }
            case 2: {
                final String privacyPolicyUrl = ((AboutActivity) target).getString(R.string.privacy_policy_url);
                if (!ArrayUtils.canOpenUrl((AboutActivity) target, "https://" + privacyPolicyUrl)) {
                    DialogBuilder.INSTANCE.buildNoBrowserDialog((AboutActivity) target).show();
                    break;
                }
                final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://" + privacyPolicyUrl));
                ((AboutActivity) target).startActivity(intent);
                break;
            }
            default:
                // throw null raises a NullPointerException, so any kind outside 0 to 2 fails here.
                throw null;
        }
    }
    public AboutClickListener(int kind, Object target) {
        this.kind = kind; this.target = target;
    }
}
