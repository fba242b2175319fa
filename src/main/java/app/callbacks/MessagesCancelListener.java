package app.callbacks;

import android.content.DialogInterface;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesCancelListener implements DialogInterface.OnCancelListener {
    private final City_Messages_List_Activity activity;
    public MessagesCancelListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Acts only when the VIP dialog was open and no button has handled it. It then passes
        // defaultTab to tabLayout.selectTab.
        if (activity.vipDialogShown && !activity.dialogHandled) activity.tabLayout.selectTab(activity.defaultTab, true);
    }
}
