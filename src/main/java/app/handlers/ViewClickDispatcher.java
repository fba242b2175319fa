package app.handlers;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.calls.Calls;
import app.requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Create_Message_Activity;
import tat.example.ildar.seer.cities.CreateMessageCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

/**
 * type picks the action and the required target class: 0 Main_Activity, 1
 * City_Create_Message_Activity, 2 Group_Change_Activity, and anything else Group_Create_Activity.
 * A mismatched target throws ClassCastException.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    private final FragmentActivity target;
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
                main.playClickSound();
                BottomSheetBehavior sheetBehavior = main.bottomSheetBehavior;
                int state = sheetBehavior.J;
                // Only 4 and 3, BottomSheetBehavior's collapsed and expanded constants, are
                // swapped. Any other value, such as mid-drag, leaves the sheet as it is.
                if (state == 4) {
                    sheetBehavior.M(3);
                } else if (state == 3) {
                    sheetBehavior.M(4);
                }
                break;
            case 1:
                City_Create_Message_Activity cityMsg = (City_Create_Message_Activity) this.target;
                if (cityMsg.soundEnabled) {
                    // Arguments: 0.12 volume on both channels, priority 1, no loop, normal rate.
                    cityMsg.soundPool.play(cityMsg.clickSoundId, 0.12F, 0.12F, 1, 0, 1.0F);
                }

                // Empty text shows text_message_empty and sends nothing.
                if (!cityMsg.messageInput.getText().toString().equals("")) {
                    if (cityMsg.messageInput.getText().toString().length() > 0) {
                        // sending is set before the request goes out, so further taps are ignored
                        // while it is true. This handler never clears it.
                        if (!cityMsg.sending) {
                            cityMsg.sending = true;
                            cityMsg.progressView.setVisibility(0);
                            cityMsg.messageText = cityMsg.messageInput.getText().toString();
                            City_Create_Message_Activity.CreateMessageTask createMsgTask = cityMsg.new CreateMessageTask();
                            q6.u_2.a_2 formBuilder = new q6.u_2.a_2();
                            formBuilder.d(q6.u_2.g);
                            formBuilder.a("user_id", cityMsg.getUserId());
                            formBuilder.a("lat", String.valueOf(cityMsg.latitude));
                            formBuilder.a("lon", String.valueOf(cityMsg.longitude));
                            // radius is always sent as "2". The other fields come from the
                            // activity's current state.
                            formBuilder.a("radius", "2");
                            formBuilder.a("text_message", cityMsg.messageText);
                            formBuilder.a("vip_status", cityMsg.vipStatus);
                            formBuilder.a("media_server", cityMsg.mediaServer);
                            q6.u_2 postData = formBuilder.c();
                            q6.x_2.a_2 requestBuilder = new q6.x_2.a_2();
                            RequestUrls.appendUrl(new StringBuilder(), cityMsg.baseUrl, "cities/messages/create_message.php", requestBuilder);
                            requestBuilder.c("POST", postData);
                            q6.x_2 request = requestBuilder.a();
                            q6.v_2 client = createMsgTask.client;
                            (Calls.newCall(client, client, request, false)).e(new CreateMessageCallback(createMsgTask));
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
                // Nothing happens while an upload is running.
                if (!groupChange.uploading) {
                    // 33 is Android 13, where media reads use READ_MEDIA_IMAGES and
                    // READ_MEDIA_VIDEO.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // pickImage() runs as soon as any z.a_2.a check returns 0. Only when all
                        // return non-zero is y.b_2.f called with these names and code 808. If the
                        // activity is finishing, nothing happens.
                        if (z.a_2.a(groupChange, "android.permission.READ_MEDIA_IMAGES") != 0) {
                            if (z.a_2.a(groupChange, "android.permission.READ_MEDIA_VIDEO") != 0) {
                                if (z.a_2.a(groupChange, "android.permission.READ_MEDIA_IMAGES") != 0) {
                                    if (!groupChange.isFinishing()) {
                                        String[] permission = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                        y.b_2.f(groupChange, permission, 808);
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
                    } else if (z.a_2.a(groupChange, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        if (z.a_2.a(groupChange, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            if (!groupChange.isFinishing()) {
                                String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                y.b_2.f(groupChange, permission, 808);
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
                // Mirrors case 2 for Group_Create_Activity, using the same 808 request code.
                Group_Create_Activity groupImage = (Group_Create_Activity) this.target;
                if (!groupImage.uploading) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (z.a_2.a(groupImage, "android.permission.READ_MEDIA_IMAGES") != 0) {
                            if (z.a_2.a(groupImage, "android.permission.READ_MEDIA_VIDEO") != 0) {
                                if (z.a_2.a(groupImage, "android.permission.READ_MEDIA_IMAGES") != 0) {
                                    if (!groupImage.isFinishing()) {
                                        String[] permission = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                        y.b_2.f(groupImage, permission, 808);
                                        break;
                                    }
                                } else {
                                    groupImage.pickImage();
                                }
                            } else {
                                groupImage.pickImage();
                            }
                        } else {
                            groupImage.pickImage();
                        }
                    } else if (z.a_2.a(groupImage, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        if (z.a_2.a(groupImage, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            if (!groupImage.isFinishing()) {
                                String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                                y.b_2.f(groupImage, permission, 808);
                            }
                        } else {
                            groupImage.pickImage();
                        }
                    } else {
                        groupImage.pickImage();
                    }
                }
                break;
        }
    }
}
