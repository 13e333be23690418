// Stand-in for the LeanCloud SDK (com.avos.avoscloud) AVUser: accounts of class "_User" in
// AVStore, sign-up and log-in by email (or user name) and password, and the current user, kept
// across starts. With no mail service here, an account counts as email-verified once created.
package com.avos.avoscloud;

public class AVUser extends AVObject {
    static final String CLASS_NAME = "_User";

    private String password;

    public AVUser() {
        super(CLASS_NAME);
    }

    public static AVUser getCurrentUser() {
        return AVStore.currentUser();
    }

    public static <T extends AVUser> AVQuery<T> getQuery() {
        return new AVQuery<>(CLASS_NAME);
    }

    public static void logOut() {
        AVStore.setCurrentUser(null);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Creates the account (user name defaults to the email) and makes it the current user. */
    public void signUpInBackground(SignUpCallback callback) {
        AVException error = null;
        try {
            if (getUsername() == null) {
                setUsername(getEmail());
            }
            put("emailVerified", true);
            AVStore.signUp(this, password);
            password = null;
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, null, error);
    }

    /** Logs in by user name or email; the user becomes the current user. */
    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        try {
            user = AVStore.logIn(username, password);
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, user, error);
    }
}
