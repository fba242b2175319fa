/*
 * Runnable that caches the last signed-in Google account on Main_Activity; the stored value is
 * null when no account has signed in, so code that reads googleAccount must handle null.
 */
package app.handlers;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import tat.example.ildar.seer.Main_Activity;

public final class GoogleSignInInitializer implements Runnable {
    public final Main_Activity activity;

    public GoogleSignInInitializer(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        activity.googleAccount = account;
    }
}
