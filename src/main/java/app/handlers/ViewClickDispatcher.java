/*
 * Click listener shared by four screens. It chooses its action by an int type fixed at
 * construction and casts the target to the screen that type needs, so a mismatch throws
 * ClassCastException. Type 0 toggles Main_Activity's bottom sheet, and type 1 sends the typed city
 * message as a multipart POST through OkHttp. Type 2 and any other value let Group_Change_Activity
 * or Group_Create_Activity pick an image, requesting media or storage permissions with code 808
 * when none is granted.
 */
package app.handlers;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Create_Message_Activity;
import tat.example.ildar.seer.cities.CreateMessageCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

public final class ViewClickDispatcher implements View.OnClickListener {
    private final FragmentActivity target;
    /**
     * Chosen once in the constructor; values other than 0, 1 and 2 take the default branch.
     */
    private final int type;

    public ViewClickDispatcher(FragmentActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Main_Activity main = (Main_Activity) this.target;
                // The click sound plays on every tap, even when the sheet's state is left alone.
                main.playClickSound();
                BottomSheetBehavior sheetBehavior = main.bottomSheetBehavior;
                int state = sheetBehavior.getState();
                // Only the collapsed and expanded states are swapped. Any other state, such as
                // mid-drag, leaves the sheet as it is.
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case 1:
                City_Create_Message_Activity cityMsg = (City_Create_Message_Activity) this.target;
                // The click sound plays only after it has loaded, at volume 0.12 on both channels,
                // priority 1, no loop and normal rate.
                if (cityMsg.soundLoaded) {
                    cityMsg.soundPool.play(cityMsg.clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
                }

                // Empty text shows text_message_empty from both branches and sends nothing.
                if (!cityMsg.messageInput.getText().toString().equals("")) {
                    if (cityMsg.messageInput.getText().toString().length() > 0) {
                        // While a send is in progress, another tap is dropped silently, with no
                        // toast.
                        if (!cityMsg.sending) {
                            // sending and the progress view are set before the request is built,
                            // so taps that arrive while it is in flight fail the check above.
                            cityMsg.sending = true;
                            cityMsg.progressView.setVisibility(View.VISIBLE);
                            // messageText is read from the input at send time and is what goes
                            // into text_message.
                            cityMsg.messageText = cityMsg.messageInput.getText().toString();
                            City_Create_Message_Activity.CreateMessageTask createMsgTask = cityMsg.new CreateMessageTask();
                            // The form fields are user_id from AccountHelper, lat and lon as
                            // String.valueOf of the activity's coordinates (55.79 becomes
                            // "55.79"), a fixed radius of "2", the message text, vip_status and
                            // media_server.
                            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                            formBuilder.setType(MultipartBody.FORM);
                            formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(cityMsg.getContentResolver()));
                            formBuilder.addFormDataPart("lat", String.valueOf(cityMsg.latitude));
                            formBuilder.addFormDataPart("lon", String.valueOf(cityMsg.longitude));
                            formBuilder.addFormDataPart("radius", "2");
                            formBuilder.addFormDataPart("text_message", cityMsg.messageText);
                            formBuilder.addFormDataPart("vip_status", cityMsg.vipStatus);
                            formBuilder.addFormDataPart("media_server", cityMsg.mediaServer);
                            MultipartBody form = formBuilder.build();
                            Request.Builder requestBuilder = new Request.Builder();
                            // The URL is set by RequestUrls.setUrl from baseUrl and the
                            // create_message.php path; the form is then attached as the POST body.
                            RequestUrls.setUrl(new StringBuilder(), cityMsg.baseUrl, "cities/messages/create_message.php", requestBuilder);
                            requestBuilder.method("POST", form);
                            Request request = requestBuilder.build();
                            // The call uses the client held by the CreateMessageTask. enqueue
                            // returns at once, and CreateMessageCallback, wrapping that task,
                            // handles the response on an OkHttp worker thread.
                            OkHttpClient client = createMsgTask.client;
                            (new RealCall(client, request, false)).enqueue(new CreateMessageCallback(createMsgTask));
                        }
                    } else {
                        cityMsg.showToast(cityMsg.getResources().getString(R.string.text_message_empty));
                    }
                } else {
                    cityMsg.showToast(cityMsg.getResources().getString(R.string.text_message_empty));
                }
                break;
            case 2:
                Group_Change_Activity groupChange = (Group_Change_Activity) this.target;
                // While uploading, the tap is ignored and neither a picker nor a permission prompt
                // appears.
                if (!groupChange.uploading) {
                    // From Android 13 (TIRAMISU) on, media reads use READ_MEDIA_IMAGES and
                    // READ_MEDIA_VIDEO.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // pickImage() runs as soon as any checkSelfPermission returns 0. Only when
                        // all return non-zero is requestPermissions called with these names and
                        // code 808. If the activity is finishing, nothing happens.
                        if (ContextCompat.checkSelfPermission(groupChange, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(groupChange, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                                if (ContextCompat.checkSelfPermission(groupChange, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                                    if (!groupChange.isFinishing()) {
                                        // WRITE_EXTERNAL_STORAGE is asked for along with the two
                                        // media permissions.
                                        String[] permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                        ActivityCompat.requestPermissions(groupChange, permissions, 808);
                                        break;
                                    }
                                } else {
                                    groupChange.pickImage();
                                }
                            } else {
                                groupChange.pickImage();
                            }
                        } else {
                            groupChange.pickImage();
                        }
                    } else if (ContextCompat.checkSelfPermission(groupChange, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(groupChange, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (!groupChange.isFinishing()) {
                                String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                // No image is picked on this tap once the request is made.
                                ActivityCompat.requestPermissions(groupChange, permissions, 808);
                            }
                        } else {
                            groupChange.pickImage();
                        }
                    } else {
                        groupChange.pickImage();
                    }
                }
                break;
            default:
                // Same permission flow as type 2, applied to Group_Create_Activity.
                Group_Create_Activity groupCreate = (Group_Create_Activity) this.target;
                // An upload in progress makes the tap do nothing.
                if (!groupCreate.uploading) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // As in type 2, any granted media permission picks at once, and the
                        // request is made only when every check returns non-zero.
                        if (ContextCompat.checkSelfPermission(groupCreate, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(groupCreate, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                                if (ContextCompat.checkSelfPermission(groupCreate, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                                    if (!groupCreate.isFinishing()) {
                                        String[] permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                        ActivityCompat.requestPermissions(groupCreate, permissions, 808);
                                        break;
                                    }
                                } else {
                                    groupCreate.pickImage();
                                }
                            } else {
                                groupCreate.pickImage();
                            }
                        } else {
                            groupCreate.pickImage();
                        }
                    } else if (ContextCompat.checkSelfPermission(groupCreate, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(groupCreate, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (!groupCreate.isFinishing()) {
                                String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                ActivityCompat.requestPermissions(groupCreate, permissions, 808);
                            }
                        } else {
                            groupCreate.pickImage();
                        }
                    } else {
                        groupCreate.pickImage();
                    }
                }
                break;
        }
    }
}
