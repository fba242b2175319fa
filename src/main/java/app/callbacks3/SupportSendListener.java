package app.callbacks3;

import android.content.DialogInterface;
import android.widget.Toast;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.menu.Support_Activity;

/**
 * Yes of the support dialog: sends the typed message. An empty message sends nothing and says so.
 */
public final class SupportSendListener implements DialogInterface.OnClickListener {
    public final Support_Activity activity;

    public SupportSendListener(Support_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = activity.messageInput.getText().toString().trim();
        activity.hideKeyboard();
        if (text.isEmpty()) {
            Toast.makeText(activity, R.string.prof_support_empty, Toast.LENGTH_SHORT).show();
        } else {
            activity.sendMessage(text);
        }
    }
}
