/*
 * Dialog button handler that does nothing itself; the alert dialog still closes on the click.
 */
package app.handlers;

import android.content.DialogInterface;

public final class DialogNoOpListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
