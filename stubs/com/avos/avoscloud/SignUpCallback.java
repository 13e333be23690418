// Stand-in for the LeanCloud SDK (com.avos.avoscloud) SignUpCallback: told when a sign-up ends.
package com.avos.avoscloud;

public abstract class SignUpCallback extends AVCallback<Void> {
    public abstract void done(AVException e);

    @Override
    protected final void internalDone0(Void v, AVException e) {
        done(e);
    }
}
