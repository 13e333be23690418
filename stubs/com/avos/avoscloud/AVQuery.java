// Stand-in for the LeanCloud SDK (com.avos.avoscloud) AVQuery: finds or deletes the rows of a
// class that meet its conditions, a page at a time (limit, skip), from AVStore.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.List;

public class AVQuery<T extends AVObject> {
    static final int EQUAL = 0, GREATER = 1, GREATER_OR_EQUAL = 2;

    final String className;
    final List<Object[]> conditions = new ArrayList<>();
    private int limit = 100;
    private int skip = 0;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, EQUAL, value});
        return this;
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        conditions.add(new Object[]{key, GREATER, value});
        return this;
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, GREATER_OR_EQUAL, value});
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /**
     * Rows are read from the file on the calling thread before the callback is posted, whereas the
     * SDK runs the query against the server off the calling thread.
     */
    @SuppressWarnings("unchecked")
    public void findInBackground(FindCallback<T> callback) {
        List<T> result = new ArrayList<>();
        AVException error = null;
        try {
            for (AVObject object : AVStore.find(this, skip, limit)) {
                result.add((T) object);
            }
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, error == null ? result : null, error);
    }

    /** Deletes the rows that findInBackground would return now (one page). */
    public void deleteAllInBackground(DeleteCallback callback) {
        AVException error = null;
        try {
            for (AVObject object : AVStore.find(this, skip, limit)) {
                AVStore.delete(object);
            }
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, null, error);
    }
}
