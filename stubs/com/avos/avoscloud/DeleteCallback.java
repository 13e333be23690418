// Stand-in for the LeanCloud SDK (com.avos.avoscloud) DeleteCallback: told when a delete ends.
package com.avos.avoscloud;

public abstract class DeleteCallback extends AVCallback<Void> {
    public abstract void done(AVException e);

    @Override
    protected final void internalDone0(Void v, AVException e) {
        done(e);
    }
}
