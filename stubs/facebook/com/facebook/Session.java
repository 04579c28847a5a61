/*
 * Stand-in for the Facebook SDK 3.x Session: the real sign-in needs Facebook's servers. openForRead
 * signs in with the token in the system property facebook.access_token, set by whoever runs it in
 * place of the person signing in; with none set, sign-in fails.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;
    private static Session cachedSession;
    private SessionState state;
    private String accessToken;

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** The last opened session, made the active one; null when there is none. */
    public static Session openActiveSessionFromCache(Context context) {
        if (cachedSession != null) {
            activeSession = cachedSession;
        }
        return cachedSession;
    }

    public void openForRead(OpenRequest request) {
        accessToken = System.getProperty("facebook.access_token");
        if (accessToken == null) {
            state = SessionState.CLOSED_LOGIN_FAILED;
            request.callback.call(this, state, new Exception("Facebook sign-in is not available"));
        } else {
            state = SessionState.OPENED;
            cachedSession = this;
            request.callback.call(this, state, null);
        }
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        accessToken = null;
        if (cachedSession == this) {
            cachedSession = null;
        }
    }
}
