/*
 * Lets the user send a support message to the server. The write view hands this activity to
 * DialogOpenClickListener with type 1. sendMessage posts a text with the account's user id, and
 * showResult turns the outcome into a long toast on the UI thread. prepareDialog only hides the
 * soft keyboard.
 */
package tat.example.ildar.seer.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.account.AccountHelper;
import app.callbacks2.DialogOpenClickListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tat.example.ildar.seer.R;

/** Support: the button opens the message dialog (DialogOpenClickListener type 1), whose Yes sends it. */
public class Support_Activity extends AppCompatActivity {

    /**
     * Read from the server_url string resource; every request path is appended to it.
     */
    public String serverUrl;
    /** The dialog's input field, replaced each time the dialog is built. */
    public EditText messageInput;
    /**
     * One client for the whole activity, so its requests share one connection pool.
     */
    public final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        setContentView(R.layout.prof_activity_support);
        findViewById(R.id.prof_support_write).setOnClickListener(new DialogOpenClickListener(this, 1));
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void prepareDialog() {
        hideKeyboard();
    }

    /** Posts the message; the answer {"result": "ok"} shows as sent, anything else as an error. */
    public void sendMessage(String text) {
        // A form POST, so the message text is form-encoded by OkHttp and needs no escaping here.
        Request request = new Request.Builder()
                .url(serverUrl + "support/send_message.php")
                .post(new FormBody.Builder()
                        .add("user_id", AccountHelper.getUserId(getContentResolver()))
                        .add("message_text", text)
                        .build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not JSON, or has no "result" key, counts as not sent, the same as
                // a network failure.
                try {
                    showResult(new JSONObject(response.body().string()).getString("result").equals("ok"));
                } catch (JSONException e) {
                    showResult(false);
                }
            }
        });
    }

    public void showResult(boolean sent) {
        // Posted because OkHttp calls back off the UI thread, and a toast has to be made on it.
        runOnUiThread(() -> Toast.makeText(this, sent ? R.string.feedback_sent : R.string.AnErrorOccurredDuringTheOperatio, Toast.LENGTH_LONG).show());
    }
}
