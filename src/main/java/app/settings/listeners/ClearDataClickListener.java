package app.settings.listeners;

import android.content.DialogInterface;

import m.a.a.a.e.model.Bookmark;
import app.presenter.MainPresenter;
import app.repository.AppRepository;
import m.a.a.a.g.typetoken.AppStorage;
import br.com.meldedex.allinone.view.settings.SettingsActivity;

import q.n.b.i;

/**
 * Executa a limpeza destrutiva de dados do app:
 * <ul>
 *   <li>Zera <code>sortIndex</code> e <code>createdDate</code> de todos os apps.</li>
 *   <li>Limpa <code>favoriteApps</code> e persiste em <code>AppStorage</code>.</li>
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
        // If dataPresenter is null the call below runs and the method throws before any data is
        // touched.
        MainPresenter presenter = activity.dataPresenter;
        if (presenter == null) {
            i.j("dataPresenter");
            throw null;
        }
        AppRepository repository = presenter.repository;
        // Every app's ordering and creation date are reset. An empty list skips straight to
        // clearing favorites.
        for (Bookmark app : repository.application.apps) {
            app.sortIndex = 0;
            app.createdDate = null;
        }
        // The favorites list is cleared in place and then saved, so the stored copy matches the
        // emptied in-memory list.
        repository.application.favoriteApps.clear();
        AppStorage.INSTANCE.saveFavoriteApps(repository.context, repository.application.favoriteApps);
        // Listeners are notified last, so they see the fully reset state.
        repository.listener.onClear();
    }
}
