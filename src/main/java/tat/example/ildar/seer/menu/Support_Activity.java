package tat.example.ildar.seer.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import okhttp3.ResponseBody;
import tat.example.ildar.seer.R;

/**
 * Support: the button opens a dialog to write a message (DialogOpenClickListener type 1); its Yes
 * sends the message to the server and the screen shows whether it arrived.
 */
public class Support_Activity extends AppCompatActivity {

    public String serverUrl;
    /** The dialog's input field, replaced each time the dialog is built. */
    public EditText messageInput;
    public Button writeButton;
    public TextView statusText;
    public final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        setContentView(R.layout.prof_activity_support);
        writeButton = findViewById(R.id.prof_support_write);
        statusText = findViewById(R.id.prof_support_status);
        writeButton.setOnClickListener(new DialogOpenClickListener(this, 1));
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Before a new message dialog: hides the keyboard and the last send's result. */
    public void prepareDialog() {
        hideKeyboard();
        statusText.setVisibility(View.GONE);
    }

    /** Posts the message; the answer {"result": "ok"} shows as sent, anything else as an error. */
    public void sendMessage(String text) {
        showStatus(R.string.prof_support_sending);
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
                e.printStackTrace();
                runOnUiThread(() -> showStatus(R.string.prof_support_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean sent = false;
                try (ResponseBody body = response.body()) {
                    sent = response.isSuccessful()
                            && new JSONObject(body.string()).getString("result").equals("ok");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                int status = sent ? R.string.prof_support_sent : R.string.prof_support_error;
                runOnUiThread(() -> showStatus(status));
            }
        });
    }

    public void showStatus(int text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }
}
