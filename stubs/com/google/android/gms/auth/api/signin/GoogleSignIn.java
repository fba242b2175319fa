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
    /**
     * Kept only in a static field for this run, whereas the real GoogleSignIn restores the last
     * account from storage after a restart.
     */
    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The result's extras "id" and "email" become the signed-in account; without them it fails as cancelled (code 12501). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(12501, "sign in cancelled")));
        }
        lastSignedInAccount = new GoogleSignInAccount(id, data.getStringExtra("email"));
        return Tasks.forResult(lastSignedInAccount);
    }
}
