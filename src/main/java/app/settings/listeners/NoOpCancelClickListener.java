/*
 * A dialog click handler that ignores the click; the stateless INSTANCE can be shared by every
 * dialog.
 */
package app.settings.listeners;

import android.content.DialogInterface;

/**
 * No-op — descarta o clique sem executar ação.
 *
 */
public final class NoOpCancelClickListener implements DialogInterface.OnClickListener {
    public static final NoOpCancelClickListener INSTANCE = new NoOpCancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {}
}
