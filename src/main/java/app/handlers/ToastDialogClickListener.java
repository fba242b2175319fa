package app.handlers;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import tat.example.ildar.seer.Open_Image_Activity;
import tat.example.ildar.seer.R;

/**
 * Shows a toast when the first option of the dialog is chosen;
 * the other options do nothing.
 */
public final class ToastDialogClickListener implements DialogInterface.OnClickListener {

    public final Open_Image_Activity activity;

    public ToastDialogClickListener(Open_Image_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first option does anything: it copies the image's link and shows the message.
        if (which == 0) {
            activity.handleButtonTap();
            activity.copyImageUrl();
            String message = activity.getResources().getString(R.string.the_text_copied_to_the_clipboard_you_can_paste_it_in_the_place_you_need_with_long_click);
            try {
                if (!activity.isFinishing()) {
                    // Uses the application context. A BadTokenException is still caught, and the
                    // toast is then skipped.
                    Toast toast = Toast.makeText(
                            activity.getApplicationContext(), message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (WindowManager.BadTokenException badTokenException) {
            }
        }
    }
}
