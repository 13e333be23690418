// Stand-in for the LeanCloud SDK (com.avos.avoscloud) SaveCallback: told when a save ends.
package com.avos.avoscloud;

public abstract class SaveCallback extends AVCallback<Void> {
    public abstract void done(AVException e);

    @Override
    protected final void internalDone0(Void v, AVException e) {
        done(e);
    }
}
