/*
 * Dialog button handler that only cancels the dialog, with no sound or other effect.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
