package app.settings.listeners;

import android.content.DialogInterface;

import m.a.a.a.e.model.Bookmark;
import app.presenter.MainPresenter;
import app.repository.AppRepository;
import m.a.a.a.g.typetoken.AppStorage;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

/**
 * Executa a limpeza destrutiva de dados do app:
 * <ul>
 *   <li>Zera <code>launchCount</code> e <code>lastLaunchDate</code> de todos os apps.</li>
 *   <li>Limpa <code>appStats</code> e persiste em <code>AppStorage</code>.</li>
 *   <li>Notifica o listener do repositório via <code>onClear()</code>.</li>
 * </ul>
 *
 */
public final class ClearDataClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ClearDataClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainPresenter presenter = activity.presenter;
        AppRepository repository = presenter.getRepository();
        // Every app's launch count and last launch date are reset. An empty list skips straight to
        // clearing the stats.
        for (Bookmark app : repository.getApplication().getApps()) {
            app.launchCount = 0;
            app.lastLaunchDate = null;
        }
        // The stats list is cleared in place and then saved, so the stored copy matches the
        // emptied in-memory list.
        repository.getApplication().getAppStats().clear();
        AppStorage.saveAppStats(repository.getContext(), repository.getApplication().getAppStats());
        // Listeners are notified last, so they see the fully reset state.
        repository.getListener().onClear();
    }
}
