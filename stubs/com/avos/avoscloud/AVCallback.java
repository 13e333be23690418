// Stand-in for the LeanCloud SDK (com.avos.avoscloud) callback base: the result hand-off that
// SaveCallback, FindCallback and the others share. The stand-in delivers it on the main thread
// unless mustRunOnUIThread() says otherwise.
package com.avos.avoscloud;

public abstract class AVCallback<T> {

    public void internalDone(T t, AVException e) {
        internalDone0(t, e);
    }

    public void internalDone(AVException e) {
        internalDone(null, e);
    }

    protected boolean mustRunOnUIThread() {
        return true;
    }

    protected abstract void internalDone0(T t, AVException e);
}
