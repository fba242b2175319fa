package app.callbacks2;

import android.content.DialogInterface;

/**
 * For dialog buttons that need a listener but no action.
 */
public final class DialogNoOpListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog closes by itself; nothing else to do.
    }
}
