/*
 * Dialog button handler that ignores every click; one shared static instance serves all callers.
 */
package app.webview.chrome;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) { }

}
