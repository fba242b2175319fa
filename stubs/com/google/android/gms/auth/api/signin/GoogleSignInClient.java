// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in Intent for the app to start for a result, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Names the Play services sign-in screen; the result Intent handed back to
     * GoogleSignIn.getSignedInAccountFromIntent carries the chosen account as the extras "id", "email" and "displayName".
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("requestEmail", options.isEmailRequested());
    }

    /** Forgets the signed-in account: GoogleSignIn.getLastSignedInAccount answers null again. */
    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
