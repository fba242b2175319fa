// Stand-in for Google Sign-In's GoogleSignIn: no account until a sign-in result Intent is handed back, then that account for the rest of the run.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the sign-in screen closed without an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /** The account of the last successful sign-in result. */
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account in a sign-in result (extras "id" and "email"), which becomes the last signed-in
     * account; a result without one fails with ApiException SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled")));
        }
        lastSignedInAccount = new GoogleSignInAccount(id, data.getStringExtra("email"));
        return Tasks.forResult(lastSignedInAccount);
    }
}
