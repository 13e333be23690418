// Stand-in for the LeanCloud SDK (com.avos.avoscloud) LogInCallback: gets the user who logged in.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> extends AVCallback<T> {
    public abstract void done(T user, AVException e);

    @Override
    protected final void internalDone0(T user, AVException e) {
        done(user, e);
    }
}
