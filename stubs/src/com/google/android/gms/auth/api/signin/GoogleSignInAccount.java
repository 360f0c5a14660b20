// Stand-in for Google Sign-In's GoogleSignInAccount: the account the person picked.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_NAME = "googleSignInAccount.displayName";
    private static final String EXTRA_PHOTO = "googleSignInAccount.photoUrl";

    private final String email, displayName, photoUrl;

    private GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** Host hook: the result Intent of a sign-in in which the person picked this account. */
    public static Intent resultIntent(String email, String displayName, String photoUrl) {
        return new Intent().putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_NAME, displayName)
                .putExtra(EXTRA_PHOTO, photoUrl);
    }

    static GoogleSignInAccount fromResultIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_PHOTO));
    }

    /** An unsigned ID token (header.claims.) carrying the account's claims: email, name, picture. */
    public String getIdToken() {
        // Builds a token whatever the options asked for, unlike Google Sign-In, whose getIdToken
        // gives null unless requestIdToken was set.
        try {
            JSONObject claims = new JSONObject().put("email", email).put("name", displayName).put("picture", photoUrl);
            return encode("{\"alg\":\"none\"}") + "." + encode(claims.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
