/*
 * Stand-in for the Facebook Android SDK, which is not available here: no network and no real
 * sign-in. authorize signs in at once with a token made on the spot that expires in an hour, and
 * dialog completes at once while the session is valid.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Facebook {

    private static final long HOUR = 60L * 60L * 1000L;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /**
     * A session is valid with a token that has not expired; an expiry of 0 never expires.
     */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = appId + "-" + Long.toHexString(System.nanoTime());
        accessExpires = System.currentTimeMillis() + HOUR;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (isSessionValid()) {
            listener.onComplete(new Bundle(parameters));
        } else {
            listener.onFacebookError(new FacebookError("Not signed in for " + action));
        }
    }
}
