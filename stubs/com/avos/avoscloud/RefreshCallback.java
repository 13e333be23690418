// Stand-in for the LeanCloud SDK (com.avos.avoscloud) RefreshCallback: gets the object re-read
// from the store.
package com.avos.avoscloud;

public abstract class RefreshCallback<T extends AVObject> extends AVCallback<T> {
    public abstract void done(T object, AVException e);

    @Override
    protected final void internalDone0(T object, AVException e) {
        done(object, e);
    }
}
