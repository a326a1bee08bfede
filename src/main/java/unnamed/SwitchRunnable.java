/*
 * Runs or cancels the pending save of an AllFragment: kind 0 runs getPendingSave() at once, and
 * kind 1 removes it from getHandler() so that a posted instance of it does not run later.
 */
package unnamed;

import app.ui.all.AllFragment;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((AllFragment) target).getPendingSave().run();
                break;
            }
            case 1: {
                ((AllFragment) target).getHandler().removeCallbacks(((AllFragment) target).getPendingSave());
                break;
            }
            default:
                throw null;
        }
    }
    public SwitchRunnable(int kind, Object target) {
        this.kind = kind; this.target = target;
    }
}
