// Stand-in for the LeanCloud SDK (com.avos.avoscloud) AVObject: a row of a named class with an
// object id, kept by AVStore in a file on this machine.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVObject {
    private final String className;
    private String objectId;
    final Map<String, Object> fields = new LinkedHashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = new AVObject(className);
        object.setObjectId(objectId);
        return object;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    /** Null for a field never set (Kotlin callers see the result as nullable). */
    @androidx.annotation.Nullable
    public Object get(String key) {
        return fields.get(key);
    }

    public String getString(String key) {
        Object value = fields.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = fields.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(fields.get(key));
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        List<AVObject> one = new ArrayList<>();
        one.add(this);
        saveAllInBackground(one, callback);
    }

    /**
     * The saves run here on the calling thread, with one file write per object, and the first
     * failure stops the rest. The SDK does this work off the calling thread, and only the callback
     * comes back on the main thread.
     */
    public static void saveAllInBackground(List<? extends AVObject> objects, SaveCallback callback) {
        AVException error = null;
        try {
            for (AVObject object : objects) {
                AVStore.save(object);
            }
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, null, error);
    }

    public void deleteInBackground(DeleteCallback callback) {
        List<AVObject> one = new ArrayList<>();
        one.add(this);
        deleteAllInBackground(one, callback);
    }

    public static void deleteAllInBackground(List<? extends AVObject> objects, DeleteCallback callback) {
        AVException error = null;
        try {
            for (AVObject object : objects) {
                AVStore.delete(object);
            }
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, null, error);
    }

    public void refreshInBackground(RefreshCallback<AVObject> callback) {
        AVException error = null;
        try {
            AVStore.refresh(this);
        } catch (AVException e) {
            error = e;
        }
        AVStore.deliver(callback, error == null ? this : null, error);
    }
}
