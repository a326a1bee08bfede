/*
 * Keeps the open-current-app flag in step with a switch: each toggle sets the value on the
 * application object and then saves that same value to storage.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import m.a.a.a.g.typetoken.AppStorage;
import br.com.meldedex.allinone.app.MyApplication;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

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
        MyApplication application = activity.myApplication;
        // Both writes take the same isChecked, so the in-memory and stored flags match after every
        // toggle.
        application.setOpenCurrentApp(isChecked);
        AppStorage.INSTANCE.saveOpenCurrentApp(activity, isChecked);
    }
}
