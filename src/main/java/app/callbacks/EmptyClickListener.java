/*
 * Dialog button handler that does nothing, so the click has no effect beyond the dialog's own
 * behaviour.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
