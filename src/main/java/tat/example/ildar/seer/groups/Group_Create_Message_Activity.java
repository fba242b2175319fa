package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.account.AccountHelper;
import app.handlers.DeleteMessageClickListener;
import app.handlers.MessageInputClickListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import tat.example.ildar.seer.R;

/**
 * Writes a group message with up to nine pictures, or changes one of the user's own messages
 * (extra "messageid"; its text and pictures come along). Pictures are added one by one; a slot's
 * remove button deletes the message's attached content on the server and empties every slot. The
 * send button sends the text and the new pictures, and the screen returns "updatemessage" "true".
 */
public class Group_Create_Message_Activity extends AppCompatActivity {

    /** At most this many pictures go with a message. */
    public static final int MAX_PICTURES = 9;

    public String serverUrl;
    public String groupId;
    /** The message being changed, or "0" for a new one. */
    public String messageId;
    public OkHttpClient client;
    public Toast toast;

    public EditText messageEditText;
    public ImageView sendButton;
    public ProgressBar sendProgress;
    public View attachmentsTitle;
    public View attachmentsPanel;
    public View attachmentsLayout;

    /** How many slots hold a picture; slots fill from the first. */
    public int imageCount;
    /** Each filled slot's picture: a file picked on this device, or the server's URL of one already sent. */
    public final String[] attachments = new String[MAX_PICTURES];

    public ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
    public View removeButton1, removeButton2, removeButton3, removeButton4, removeButton5, removeButton6,
            removeButton7, removeButton8, removeButton9;
    public View slotFrame1, slotFrame2, slotFrame3, slotFrame4, slotFrame5, slotFrame6, slotFrame7, slotFrame8,
            slotFrame9;
    /** Each slot's progress, shown over its picture while it is sent. */
    public ProgressBar slotOverlay1, slotOverlay2, slotOverlay3, slotOverlay4, slotOverlay5, slotOverlay6,
            slotOverlay7, slotOverlay8, slotOverlay9;
    public ImageView[] images;
    public View[] removeButtons;
    public View[] slotFrames;
    public ProgressBar[] slotOverlays;

    public ActivityResultLauncher<String> picturePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        setContentView(R.layout.gmsg_create_message);
        groupId = getIntent().getStringExtra("groupid");
        String editedId = getIntent().getStringExtra("messageid");
        messageId = editedId == null ? "0" : editedId;
        client = new OkHttpClient();

        messageEditText = findViewById(R.id.gmsg_create_text);
        sendButton = findViewById(R.id.gmsg_create_send);
        sendProgress = findViewById(R.id.gmsg_create_progress);
        attachmentsTitle = findViewById(R.id.gmsg_attachments_title);
        attachmentsPanel = findViewById(R.id.gmsg_attachments_panel);
        attachmentsLayout = findViewById(R.id.gmsg_attachments_layout);
        images = new ImageView[]{image1 = findViewById(R.id.gmsg_slot_image1), image2 = findViewById(R.id.gmsg_slot_image2),
                image3 = findViewById(R.id.gmsg_slot_image3), image4 = findViewById(R.id.gmsg_slot_image4),
                image5 = findViewById(R.id.gmsg_slot_image5), image6 = findViewById(R.id.gmsg_slot_image6),
                image7 = findViewById(R.id.gmsg_slot_image7), image8 = findViewById(R.id.gmsg_slot_image8),
                image9 = findViewById(R.id.gmsg_slot_image9)};
        removeButtons = new View[]{removeButton1 = findViewById(R.id.gmsg_slot_remove1),
                removeButton2 = findViewById(R.id.gmsg_slot_remove2), removeButton3 = findViewById(R.id.gmsg_slot_remove3),
                removeButton4 = findViewById(R.id.gmsg_slot_remove4), removeButton5 = findViewById(R.id.gmsg_slot_remove5),
                removeButton6 = findViewById(R.id.gmsg_slot_remove6), removeButton7 = findViewById(R.id.gmsg_slot_remove7),
                removeButton8 = findViewById(R.id.gmsg_slot_remove8), removeButton9 = findViewById(R.id.gmsg_slot_remove9)};
        slotFrames = new View[]{slotFrame1 = findViewById(R.id.gmsg_slot1), slotFrame2 = findViewById(R.id.gmsg_slot2),
                slotFrame3 = findViewById(R.id.gmsg_slot3), slotFrame4 = findViewById(R.id.gmsg_slot4),
                slotFrame5 = findViewById(R.id.gmsg_slot5), slotFrame6 = findViewById(R.id.gmsg_slot6),
                slotFrame7 = findViewById(R.id.gmsg_slot7), slotFrame8 = findViewById(R.id.gmsg_slot8),
                slotFrame9 = findViewById(R.id.gmsg_slot9)};
        slotOverlays = new ProgressBar[]{slotOverlay1 = findViewById(R.id.gmsg_slot_progress1),
                slotOverlay2 = findViewById(R.id.gmsg_slot_progress2), slotOverlay3 = findViewById(R.id.gmsg_slot_progress3),
                slotOverlay4 = findViewById(R.id.gmsg_slot_progress4), slotOverlay5 = findViewById(R.id.gmsg_slot_progress5),
                slotOverlay6 = findViewById(R.id.gmsg_slot_progress6), slotOverlay7 = findViewById(R.id.gmsg_slot_progress7),
                slotOverlay8 = findViewById(R.id.gmsg_slot_progress8), slotOverlay9 = findViewById(R.id.gmsg_slot_progress9)};

        picturePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onPicturePicked);
        findViewById(R.id.gmsg_create_back).setOnClickListener(v -> finish());
        findViewById(R.id.gmsg_create_hash).setOnClickListener(new MessageInputClickListener(this, 1));
        findViewById(R.id.gmsg_create_add).setOnClickListener(v -> addPicture());
        sendButton.setOnClickListener(v -> send());
        // Removing deletes all of the message's attached content at once, on the server too.
        for (View remove : removeButtons) {
            remove.setOnClickListener(new DeleteMessageClickListener(this, 1));
        }

        // A message being changed comes with its text and its pictures (names "1,2,..." in a folder).
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            messageEditText.setText(text);
            messageEditText.setSelection(text.length());
        }
        String names = getIntent().getStringExtra("filename");
        if (names != null && !names.isEmpty()) {
            String folder = getIntent().getStringExtra("filepath");
            String extension = getIntent().getStringExtra("extension");
            for (String name : names.split(",")) {
                fillSlot(folder + name + "." + extension);
            }
        }
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showMessage(String message) {
        runOnUiThread(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        });
    }

    /** The add button: the system picker, while a slot is free. */
    public void addPicture() {
        hideKeyboard();
        if (imageCount >= MAX_PICTURES) {
            showMessage(getString(R.string.gmsg_nine_pictures));
            return;
        }
        picturePicker.launch("image/*");
    }

    /** Copies the picked picture into the cache folder (the picker hands out a content Uri only). */
    public void onPicturePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        File file = new File(getCacheDir(), "gmsg_picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.gmsg_picture_failed));
            return;
        }
        fillSlot(file.getPath());
    }

    /** Puts picture (a file path or a URL) into the next free slot and shows the slots. */
    public void fillSlot(String picture) {
        if (imageCount >= MAX_PICTURES) {
            return;
        }
        int slot = imageCount;
        attachments[slot] = picture;
        imageCount = slot + 1;
        attachmentsTitle.setVisibility(View.VISIBLE);
        attachmentsPanel.setVisibility(View.VISIBLE);
        attachmentsLayout.setVisibility(View.VISIBLE);
        slotFrames[slot].setVisibility(View.VISIBLE);
        slotOverlays[slot].setVisibility(View.GONE);
        removeButtons[slot].setVisibility(View.VISIBLE);
        images[slot].setAlpha(1.0f);
        if (picture.startsWith("http")) {
            Picasso.get().load(picture).placeholder(R.drawable.gmsg_picture_placeholder).into(images[slot]);
        } else {
            Picasso.get().load(new File(picture)).placeholder(R.drawable.gmsg_picture_placeholder).into(images[slot]);
        }
    }

    /** The send button: a message needs a text or a picture. */
    public void send() {
        hideKeyboard();
        if (messageEditText.getText().toString().trim().isEmpty() && imageCount == 0) {
            showMessage(getString(R.string.text_message_empty));
            return;
        }
        SendMessageTask.start(new SendMessageTask());
    }

    /** Hides a slot's progress; the send progress hides with the last one. */
    public static void updateProgressBar(Group_Create_Message_Activity activity, ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
        for (ProgressBar overlay : activity.slotOverlays) {
            if (overlay.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        activity.sendProgress.setVisibility(View.GONE);
    }

    /** Returns to the messages list, which loads anew. */
    public void finishSent() {
        Intent intent = new Intent();
        intent.putExtra("updatemessage", "true");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the message: its text and the pictures picked on this device (those already on the
     * server stay with it). While it goes out, each of those pictures is dimmed under its progress.
     */
    public final class SendMessageTask {
        public final Group_Create_Message_Activity activity = Group_Create_Message_Activity.this;
        public final OkHttpClient client = activity.client;
        /** The slots that were filled when the message went out. */
        public final int count = imageCount;

        public static void start(SendMessageTask task) {
            Group_Create_Message_Activity activity = task.activity;
            activity.sendButton.setEnabled(false);
            activity.sendProgress.setVisibility(View.VISIBLE);
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", activity.deviceUserId())
                    .addFormDataPart("group_id", activity.groupId)
                    .addFormDataPart("message_id", activity.messageId)
                    .addFormDataPart("message_text", activity.messageEditText.getText().toString().trim())
                    .addFormDataPart("media_url", "");
            for (int slot = 0; slot < task.count; slot++) {
                String picture = activity.attachments[slot];
                if (!picture.startsWith("http")) {
                    File file = new File(picture);
                    form.addFormDataPart("file" + (slot + 1), file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
                    activity.images[slot].setAlpha(0.5f);
                    activity.slotOverlays[slot].setVisibility(View.VISIBLE);
                }
            }
            Request request = new Request.Builder()
                    .url(activity.serverUrl + "groups/messages/create_message.php")
                    .post(form.build())
                    .build();
            task.client.newCall(request).enqueue(new SendMessageCallback(task));
        }
    }
}
