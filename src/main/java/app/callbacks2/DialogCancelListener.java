/*
 * Closes the clicked dialog through cancel(), which also runs the dialog's cancel listener if one
 * is set.
 */
package app.callbacks2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
