/*
 * Receives the result of an activity launched for a result and routes it by action code. Action 0
 * takes a picked image for Group_Change_Activity: it resolves the content URI to a file path
 * through the media store and keeps that path. For a known image extension and an existing file,
 * it loads the image into the group picture with Picasso, cropped to a circle. Any other action
 * reads string extras returned to Group_Messages_List_Activity, then reloads messages, closes the
 * screen or reloads the group. A result that isn't RESULT_OK does nothing.
 */
package app.callbacks2;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import java.io.File;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final int action;
    public final AppCompatActivity target;

    public ActivityResultHandler(final AppCompatActivity target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onActivityResult(final Object callback) {
        switch (action) {
            case 0:
                final Group_Change_Activity changeActivity = (Group_Change_Activity) target;
                final ActivityResult activityResult = (ActivityResult) callback;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // A null result Intent makes getData throw NullPointerException, which the
                        // outer catch swallows, so the handler then does nothing.
                        final Uri uri = activityResult.getData().getData();
                        String selectedImagePath = null;
                        try {
                            final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            // Only the first row is read, and a null cursor or empty result leaves
                            // the path null. The try-with-resources closes the cursor either way.
                            try (final Cursor cursor = changeActivity.getContentResolver().query(uri, filePathColumn, null, null, null)) {
                                if (cursor != null && cursor.moveToFirst()) {
                                    // getColumnIndexOrThrow raises IllegalArgumentException when
                                    // the provider has no DATA column. The catch below takes it
                                    // and the path stays null.
                                    final int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                    selectedImagePath = cursor.getString(columnIndex);
                                }
                            }
                        } catch (final IllegalArgumentException e) {
                        }
                        // A picture with no file path can't be sent: the earlier pick stays.
                        if (selectedImagePath == null) {
                            changeActivity.showMessage(changeActivity.getResources().getString(R.string.groups_pick_image_unsupported));
                            break;
                        }
                        // The path is stored before the extension is checked, so a rejected file
                        // still replaces imagePath, while imageChanged keeps its earlier value.
                        changeActivity.imagePath = selectedImagePath;
                        // Takes the text after the last dot: "/pics/cat.jpeg" gives "jpeg". A path
                        // with no dot has lastIndexOf -1, so the whole path is kept and fails the
                        // check below.
                        final String fileExtension = selectedImagePath
                                .substring(selectedImagePath.lastIndexOf(".") + 1);
                        // The comparison is case-sensitive, so "photo.JPG" gets the unsupported
                        // message.
                        if (fileExtension.equals("img") || fileExtension.equals("jpg")
                                || fileExtension.equals("jpeg") || fileExtension.equals("gif")
                                || fileExtension.equals("png") || fileExtension.equals("bmp")) {
                            final File file = new File(changeActivity.imagePath);
                            // A missing file ends silently, with no message, no flag and no image
                            // load.
                            if (file.exists()) {
                                changeActivity.imageChanged = true;
                                final RequestCreator imageRequest = Picasso.get().load(file);
                                imageRequest.placeholder(R.drawable.group);
                                imageRequest.transform(new CropCircleTransformation());
                                imageRequest.into(changeActivity.groupImage, new ChangeGroupCallback(changeActivity));
                            }
                        } else {
                            changeActivity.showMessage(changeActivity.getResources().getString(R.string.groups_pick_image_unsupported));
                        }
                    } catch (final NullPointerException e) {
                    }
                }
                break;
            default:
                final Group_Messages_List_Activity messagesActivity = (Group_Messages_List_Activity) target;
                final ActivityResult result = (ActivityResult) callback;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // String.valueOf turns a missing extra into "null", so an absent flag
                        // compares false instead of throwing. Only a null Intent reaches the
                        // NullPointerException catch.
                        if (String.valueOf(
                                result.getData().getStringExtra("updatemessage"))
                                .equals("true")) {
                            messagesActivity.loadingView.setVisibility(View.VISIBLE);
                            messagesActivity.loadOffset = 0;
                            messagesActivity.loadMessages();
                        }
                        // Group_Change_Activity's answer: a deleted group's screen closes, a
                        // changed one loads its header anew.
                        if (String.valueOf(result.getData().getStringExtra("deletegroup")).equals("true")) {
                            messagesActivity.finish();
                        } else if (String.valueOf(result.getData().getStringExtra("updategroup")).equals("true")) {
                            messagesActivity.loadGroup();
                        }
                    } catch (final NullPointerException e) {
                    }
                }
                break;
        }
    }
}
