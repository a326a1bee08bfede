/*
 * A dialog click handler that does nothing; having no state, the single INSTANCE can serve every
 * caller.
 */
package app.settings.listeners;

import android.content.DialogInterface;

/**
 * No-op — descarta o clique sem executar ação.
 *
 */
public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    public static final IgnoreClickListener INSTANCE = new IgnoreClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {}
}
