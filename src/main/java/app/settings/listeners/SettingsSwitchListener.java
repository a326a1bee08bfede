package app.settings.listeners;

import android.widget.CompoundButton;

import m.a.a.a.g.typetoken.AppStorage;
import br.com.meldedex.allinone.app.MyApplication;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

import q.n.b.i;

/**
 * Atualiza a flag <code>openCurrentApp</code> em <code>MyApplication</code>
 * e a persiste via <code>AppStorage.saveOpenCurrentApp</code>.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // If myApplication is null the call below runs and the method throws. The in-memory flag
        // is never set and nothing is persisted.
        MyApplication application = activity.myApplication;
        if (application == null) {
            i.j("myApplication");
            throw null;
        }
        // The in-memory flag is set before saving so the running app sees the new value even if
        // persisting is slow.
        application.openCurrentApp = isChecked;
        AppStorage.INSTANCE.saveOpenCurrentApp(activity, isChecked);
    }
}
