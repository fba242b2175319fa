/*
 * Dialog button handler whose behaviour is fixed at construction: mode 0 cancels the dialog, and
 * any other mode leaves the click without effect.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class CancelOrNoopClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelOrNoopClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.cancel();
                return;
            default:
                return;
        }
    }
}
