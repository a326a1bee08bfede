package app.settings.listeners;

import android.content.DialogInterface;

/**
 * No-op — descarta o clique sem executar ação.
 *
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared stateless instance for a button that only closes the dialog.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {}
}
