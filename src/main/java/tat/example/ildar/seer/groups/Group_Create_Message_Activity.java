/*
 * Keeps up to nine picture slots filled in order, with attachments and imageCount as the state
 * every step shares. fillSlot is the single way into a slot, used both for pictures listed in the
 * intent of a changed message and for pictures the user picks, which onPicturePicked first copies
 * into the cache directory. send checks that the message is not empty and starts SendMessageTask,
 * which posts the text and only the locally picked files in one multipart request and hands the
 * reply to SendMessageCallback. updateProgressBar and finishSent clear the slot progress and
 * return the result to the calling screen.
 */
package tat.example.ildar.seer.groups;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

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
 * Writes a group message with up to nine pictures, or changes one of the user's own (extra
 * "messageid", with its text and pictures). A sent message returns "updatemessage" "true".
 */
public class Group_Create_Message_Activity extends AppCompatActivity {

    /**
     * Fixes the length of every slot array and the limit checked in addPicture and fillSlot.
     */
    public static final int MAX_PICTURES = 9;

    public String serverUrl;
    public String groupId;
    /** The message changed, or "0" for a new one. */
    public String messageId;
    /**
     * Created per screen; SendMessageTask reuses it for the request.
     */
    public OkHttpClient client;

    public EditText messageEditText;
    public View sendButton;
    public ProgressBar sendProgress;
    public View attachmentsTitle;
    public View attachmentsPanel;
    public View attachmentsLayout;

    /** How many slots hold a picture, from the first. */
    public int imageCount;
    /** Each filled slot's picture: a file picked here, or the URL of one on the server. */
    public final String[] attachments = new String[MAX_PICTURES];

    public ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
    public View removeButton1, removeButton2, removeButton3, removeButton4, removeButton5, removeButton6,
            removeButton7, removeButton8, removeButton9;
    public View slotFrame1, slotFrame2, slotFrame3, slotFrame4, slotFrame5, slotFrame6, slotFrame7, slotFrame8,
            slotFrame9;
    public ProgressBar slotOverlay1, slotOverlay2, slotOverlay3, slotOverlay4, slotOverlay5, slotOverlay6,
            slotOverlay7, slotOverlay8, slotOverlay9;
    public final ImageView[] images = new ImageView[MAX_PICTURES];
    public final View[] removeButtons = new View[MAX_PICTURES];
    public View[] slotFrames;
    public final ProgressBar[] slotOverlays = new ProgressBar[MAX_PICTURES];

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
        // Each named field is assigned inside the array initializer, so slotFrame1 to slotFrame9
        // and slotFrames hold the same views in the same order.
        slotFrames = new View[]{slotFrame1 = findViewById(R.id.gmsg_slot1), slotFrame2 = findViewById(R.id.gmsg_slot2),
                slotFrame3 = findViewById(R.id.gmsg_slot3), slotFrame4 = findViewById(R.id.gmsg_slot4),
                slotFrame5 = findViewById(R.id.gmsg_slot5), slotFrame6 = findViewById(R.id.gmsg_slot6),
                slotFrame7 = findViewById(R.id.gmsg_slot7), slotFrame8 = findViewById(R.id.gmsg_slot8),
                slotFrame9 = findViewById(R.id.gmsg_slot9)};
        // Each slot (gmsg_slot) holds its picture, remove button and progress. Removing deletes all
        // of the message's attached content at once, on the server too.
        for (int i = 0; i < MAX_PICTURES; i++) {
            // The casts depend on the child order in each slot layout: image at 0, remove button
            // at 1, progress bar at 2; any other order fails here with a ClassCastException.
            ViewGroup slot = (ViewGroup) slotFrames[i];
            images[i] = (ImageView) slot.getChildAt(0);
            removeButtons[i] = slot.getChildAt(1);
            removeButtons[i].setOnClickListener(new DeleteMessageClickListener(this, 1));
            slotOverlays[i] = (ProgressBar) slot.getChildAt(2);
        }
        // The numbered fields mirror the arrays filled above and refer to the same views.
        image1 = images[0]; image2 = images[1]; image3 = images[2]; image4 = images[3]; image5 = images[4];
        image6 = images[5]; image7 = images[6]; image8 = images[7]; image9 = images[8];
        removeButton1 = removeButtons[0]; removeButton2 = removeButtons[1]; removeButton3 = removeButtons[2];
        removeButton4 = removeButtons[3]; removeButton5 = removeButtons[4]; removeButton6 = removeButtons[5];
        removeButton7 = removeButtons[6]; removeButton8 = removeButtons[7]; removeButton9 = removeButtons[8];
        slotOverlay1 = slotOverlays[0]; slotOverlay2 = slotOverlays[1]; slotOverlay3 = slotOverlays[2];
        slotOverlay4 = slotOverlays[3]; slotOverlay5 = slotOverlays[4]; slotOverlay6 = slotOverlays[5];
        slotOverlay7 = slotOverlays[6]; slotOverlay8 = slotOverlays[7]; slotOverlay9 = slotOverlays[8];

        // GetContent hands onPicturePicked a content Uri, or null when the picker is cancelled.
        picturePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onPicturePicked);
        findViewById(R.id.gmsg_create_hash).setOnClickListener(new MessageInputClickListener(this, 1));
        findViewById(R.id.gmsg_create_add).setOnClickListener(v -> addPicture());
        sendButton.setOnClickListener(v -> send());

        // A message being changed comes with its text and its pictures (names "1,2,..." in a folder).
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            messageEditText.setText(text);
            // Places the cursor after the loaded text.
            messageEditText.setSelection(text.length());
        }
        String names = getIntent().getStringExtra("filename");
        if (names != null && !names.isEmpty()) {
            String folder = getIntent().getStringExtra("filepath");
            String extension = getIntent().getStringExtra("extension");
            // Each name becomes folder + name + "." + extension: with folder "F/", names "1,2" and
            // extension "jpg" the slots get "F/1.jpg" and "F/2.jpg"; names beyond the ninth are
            // dropped by fillSlot.
            for (String name : names.split(",")) {
                fillSlot(folder + name + "." + extension);
            }
        }
    }

    public String deviceUserId() {
        return AccountHelper.getUserId(getContentResolver());
    }

    public void hideKeyboard() {
        Group_Messages_List_Activity.hideKeyboard(this);
    }

    public void showMessage(String message) {
        // Posts to the UI thread, so it can be called from network callback threads.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_LONG).show());
    }

    /** The add button: the system picker, while a slot is free. */
    public void addPicture() {
        hideKeyboard();
        // imageCount equal to MAX_PICTURES means every slot is filled, so a message replaces the
        // picker.
        if (imageCount >= MAX_PICTURES) {
            showMessage(getString(R.string.gmsg_nine_pictures));
        } else {
            picturePicker.launch("image/*");
        }
    }

    /** Copies the picked picture (a content Uri) into a file to send. */
    public void onPicturePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        // The copy lands in the cache directory under a name made unique by the current time; it
        // is named .jpg and later sent as image/jpeg whatever the picked format.
        File file = new File(getCacheDir(), "gmsg_picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // Files.copy throws if the target already exists or the stream fails; either is an
            // IOException that ends here with a message, leaving the slots unchanged.
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(getString(R.string.gmsg_picture_failed));
            return;
        }
        fillSlot(file.getPath());
    }

    /** Puts picture (a file path or a URL) into the next free slot and shows the slots. */
    public void fillSlot(String picture) {
        // Guards the edit path too, where the intent can list more than nine names.
        if (imageCount >= MAX_PICTURES) {
            return;
        }
        // Slots fill from 0 in order, so attachments[0] to attachments[imageCount - 1] are the
        // filled ones.
        int slot = imageCount++;
        attachments[slot] = picture;
        attachmentsTitle.setVisibility(View.VISIBLE);
        attachmentsPanel.setVisibility(View.VISIBLE);
        attachmentsLayout.setVisibility(View.VISIBLE);
        slotFrames[slot].setVisibility(View.VISIBLE);
        removeButtons[slot].setVisibility(View.VISIBLE);
        // Resets the dimming that SendMessageTask applies to a slot being sent.
        images[slot].setAlpha(1.0f);
        (picture.startsWith("http") ? Picasso.get().load(picture) : Picasso.get().load(new File(picture))).into(images[slot]);
    }

    /** The send button: a message needs a text or a picture. */
    public void send() {
        hideKeyboard();
        // Whitespace-only text counts as empty, so a message of spaces with no picture is refused.
        if (messageEditText.getText().toString().trim().isEmpty() && imageCount == 0) {
            showMessage(getString(R.string.text_message_empty));
        } else {
            SendMessageTask.start(new SendMessageTask());
        }
    }

    /** Hides a slot's progress; the send progress hides with the last one. */
    public static void updateProgressBar(Group_Create_Message_Activity activity, ProgressBar progressBar) {
        // The send progress hides only once no slot overlay is still visible: with overlays 2 and
        // 3 shown, hiding 2 returns early, and hiding 3 then hides sendProgress.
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
        setResult(Activity.RESULT_OK, new Intent().putExtra("updatemessage", "true"));
        finish();
    }

    /** Sends the text and the pictures picked here, each dimmed under its progress while it goes out. */
    public final class SendMessageTask {
        public final Group_Create_Message_Activity activity = Group_Create_Message_Activity.this;
        public final OkHttpClient client = activity.client;
        /**
         * Snapshot of imageCount when the task is created; send creates it and starts it at once.
         */
        public final int count = imageCount;

        public static void start(SendMessageTask task) {
            Group_Create_Message_Activity activity = task.activity;
            // The send button is disabled so a second tap cannot start another request; this
            // method does not enable it again.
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
                // Only local files are uploaded, and slots holding a server URL add no part. Part
                // names follow the slot number, so slots [URL, file, file] produce file2 and file3
                // with no file1.
                if (!picture.startsWith("http")) {
                    File file = new File(picture);
                    form.addFormDataPart("file" + (slot + 1), file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
                    // The half alpha and the visible overlay mark the slot as in transit;
                    // updateProgressBar hides the overlay again.
                    activity.images[slot].setAlpha(0.5f);
                    activity.slotOverlays[slot].setVisibility(View.VISIBLE);
                }
            }
            Request request = new Request.Builder()
                    .url(activity.serverUrl + "groups/messages/create_message.php")
                    .post(form.build())
                    .build();
            // enqueue returns at once and runs the call on OkHttp's threads; the outcome goes to
            // SendMessageCallback together with this task.
            task.client.newCall(request).enqueue(new SendMessageCallback(task));
        }
    }
}
