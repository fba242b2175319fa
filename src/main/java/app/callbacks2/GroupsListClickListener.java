/*
 * Starts the group flow on click. A user with no account is sent to sign-in, and an account holder
 * who hasn't accepted the terms gets the terms dialog. Otherwise proceedRequested is set and
 * proceed runs. In every case the click sound plays after the action.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Groups_List_Activity;

public final class GroupsListClickListener implements View.OnClickListener {

    public final Groups_List_Activity activity;

    public GroupsListClickListener(Groups_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.account != null) {
            if (activity.isTermsAccepted()) {
                activity.proceedRequested = true;
                activity.proceed();
            } else {
                activity.showTermsDialog();
            }
        } else {
            activity.signIn();
        }
        activity.playClickSound();
    }
}
