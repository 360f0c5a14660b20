// Stand-in for Firebase Auth's FirebaseAuth: signs in with a Google credential, keeps the current user.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Reads the Google ID token's claims; the account becomes the current user. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Firebase checks the token with its servers; this stub just decodes the token's middle
        // segment locally, and the task completes at once.
        try {
            String[] parts = credential.idToken.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE)));
            String picture = claims.optString("picture", null);
            currentUser = new FirebaseUser(claims.optString("name", null), claims.getString("email"),
                    picture == null ? null : Uri.parse(picture));
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
