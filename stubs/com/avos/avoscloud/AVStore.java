// Stand-in for the LeanCloud SDK (com.avos.avoscloud) cloud store: the rows of every class and
// the current user, kept in one JSON file in the app's files folder on this machine instead of on
// a server. Results go back to callbacks on the main thread.
package com.avos.avoscloud;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

final class AVStore {
    private static final String OBJECT_ID = "objectId", CREATED_AT = "createdAt", UPDATED_AT = "updatedAt";
    private static final String PASSWORD = "password";

    private static File file;
    /** {"classes": {className: [row, ...]}, "currentUser": objectId} */
    private static JSONObject data;
    private static AVUser currentUser;

    private AVStore() {
    }

    static <T> void deliver(final AVCallback<T> callback, final T result, final AVException error) {
        if (callback == null) {
            return;
        }
        if (!callback.mustRunOnUIThread()) {
            callback.internalDone(result, error);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.internalDone(result, error);
            }
        });
    }

    /** The store of the running app; read again when the app (its files folder) changes. */
    private static JSONObject data() throws AVException {
        File f = new File(ActivityThread.currentApplication().getFilesDir(), "avoscloud.json");
        if (!f.equals(file)) {
            try {
                data = f.exists() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                        : new JSONObject().put("classes", new JSONObject());
            } catch (IOException | JSONException e) {
                throw new AVException(AVException.OTHER_CAUSE, "store unreadable: " + e);
            }
            file = f;
            currentUser = null;
        }
        return data;
    }

    private static void write() throws AVException {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AVException(AVException.OTHER_CAUSE, "store not written: " + e);
        }
        if (!tmp.renameTo(file)) {
            throw new AVException(AVException.OTHER_CAUSE, "store not written: " + file);
        }
    }

    private static JSONArray rows(String className) throws AVException {
        try {
            JSONObject classes = data().getJSONObject("classes");
            if (!classes.has(className)) {
                classes.put(className, new JSONArray());
            }
            return classes.getJSONArray(className);
        } catch (JSONException e) {
            throw new AVException(AVException.OTHER_CAUSE, e.toString());
        }
    }

    private static int indexOf(JSONArray rows, String objectId) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(OBJECT_ID).equals(objectId)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds or updates the object's row (its fields merged in) and gives the object its id. */
    static synchronized void save(AVObject object) throws AVException {
        JSONArray rows = rows(object.getClassName());
        long now = System.currentTimeMillis();
        try {
            int index = object.getObjectId() == null || object.getObjectId().isEmpty()
                    ? -1 : indexOf(rows, object.getObjectId());
            JSONObject row = index < 0 ? new JSONObject() : rows.getJSONObject(index);
            if (index < 0) {
                if (object.getObjectId() == null || object.getObjectId().isEmpty()) {
                    object.setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 24));
                }
                row.put(OBJECT_ID, object.getObjectId()).put(CREATED_AT, now);
                rows.put(row);
            }
            for (java.util.Map.Entry<String, Object> field : object.fields.entrySet()) {
                row.put(field.getKey(), toJson(field.getValue()));
            }
            row.put(UPDATED_AT, now);
        } catch (JSONException e) {
            throw new AVException(AVException.OTHER_CAUSE, e.toString());
        }
        write();
    }

    static synchronized void delete(AVObject object) throws AVException {
        JSONArray rows = rows(object.getClassName());
        int index = object.getObjectId() == null ? -1 : indexOf(rows, object.getObjectId());
        if (index >= 0) {
            rows.remove(index);
            write();
        }
    }

    static synchronized void refresh(AVObject object) throws AVException {
        JSONArray rows = rows(object.getClassName());
        int index = object.getObjectId() == null ? -1 : indexOf(rows, object.getObjectId());
        if (index < 0) {
            throw new AVException(AVException.OBJECT_NOT_FOUND, "Object is not found.");
        }
        object.fields.clear();
        fill(object, rows.optJSONObject(index));
    }

    /** The rows meeting every condition of the query, in the order they were first saved. */
    static synchronized List<AVObject> find(AVQuery<?> query, int skip, int limit) throws AVException {
        JSONArray rows = rows(query.className);
        List<AVObject> result = new ArrayList<>();
        int matched = 0;
        for (int i = 0; i < rows.length() && result.size() < limit; i++) {
            JSONObject row = rows.optJSONObject(i);
            if (matches(row, query.conditions) && matched++ >= skip) {
                result.add(fromRow(query.className, row));
            }
        }
        return result;
    }

    private static boolean matches(JSONObject row, List<Object[]> conditions) {
        for (Object[] condition : conditions) {
            Object value = row.opt((String) condition[0]);
            Object wanted = condition[2];
            int type = (Integer) condition[1];
            if (type == AVQuery.EQUAL) {
                if (value == JSONObject.NULL) {
                    value = null;
                }
                boolean equal = value instanceof Number && wanted instanceof Number
                        ? ((Number) value).doubleValue() == ((Number) wanted).doubleValue()
                        : Objects.equals(value, wanted);
                if (!equal) {
                    return false;
                }
            } else {
                Integer order = compare(value, wanted);
                if (order == null || order < 0 || (order == 0 && type == AVQuery.GREATER)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Integer compare(Object value, Object wanted) {
        if (wanted instanceof Date) {
            wanted = ((Date) wanted).getTime();
        }
        if (value instanceof Number && wanted instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) wanted).doubleValue());
        }
        if (value instanceof String && wanted instanceof String) {
            return ((String) value).compareTo((String) wanted);
        }
        return null;
    }

    private static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value instanceof Number || value instanceof Boolean || value instanceof String
                ? value : value.toString();
    }

    private static AVObject fromRow(String className, JSONObject row) {
        AVObject object = AVUser.CLASS_NAME.equals(className) ? new AVUser() : new AVObject(className);
        fill(object, row);
        return object;
    }

    private static void fill(AVObject object, JSONObject row) {
        object.setObjectId(row.optString(OBJECT_ID));
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = row.opt(key);
            if (!key.equals(OBJECT_ID) && !key.equals(CREATED_AT) && !key.equals(UPDATED_AT) && !key.equals(PASSWORD)) {
                object.fields.put(key, value == JSONObject.NULL ? null : value);
            }
        }
    }

    static synchronized AVUser currentUser() {
        try {
            JSONObject store = data();
            if (currentUser == null && store.has("currentUser")) {
                JSONArray users = rows(AVUser.CLASS_NAME);
                int index = indexOf(users, store.getString("currentUser"));
                if (index >= 0) {
                    currentUser = (AVUser) fromRow(AVUser.CLASS_NAME, users.getJSONObject(index));
                }
            }
        } catch (AVException | JSONException e) {
            return null;
        }
        return currentUser;
    }

    static synchronized void setCurrentUser(AVUser user) {
        try {
            data().remove("currentUser");
            if (user != null) {
                data.put("currentUser", user.getObjectId());
            }
            currentUser = user;
            write();
        } catch (AVException | JSONException ignored) {
            currentUser = user;
        }
    }

    static synchronized void signUp(AVUser user, String password) throws AVException {
        if (user.getEmail() == null || user.getEmail().isEmpty() || password == null || password.isEmpty()) {
            throw new AVException(AVException.OTHER_CAUSE, "Email and password are required.");
        }
        // A user name that is already taken is also reported here as EMAIL_TAKEN (203), whereas
        // the LeanCloud service reports a taken user name with its own code, 202.
        if (findUser(user.getEmail()) != null || findUser(user.getUsername()) != null) {
            throw new AVException(AVException.EMAIL_TAKEN, "This account has already been taken.");
        }
        save(user);
        try {
            JSONArray users = rows(AVUser.CLASS_NAME);
            users.getJSONObject(indexOf(users, user.getObjectId())).put(PASSWORD, hash(password));
        } catch (JSONException e) {
            throw new AVException(AVException.OTHER_CAUSE, e.toString());
        }
        setCurrentUser(user);
    }

    static synchronized AVUser logIn(String name, String password) throws AVException {
        JSONObject row = findUser(name);
        if (row == null || password == null || !hash(password).equals(row.optString(PASSWORD))) {
            throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "The username and password mismatch.");
        }
        AVUser user = (AVUser) fromRow(AVUser.CLASS_NAME, row);
        setCurrentUser(user);
        return user;
    }

    private static JSONObject findUser(String name) throws AVException {
        JSONArray users = rows(AVUser.CLASS_NAME);
        for (int i = 0; name != null && i < users.length(); i++) {
            JSONObject row = users.optJSONObject(i);
            if (name.equals(row.optString("username")) || name.equals(row.optString("email"))) {
                return row;
            }
        }
        return null;
    }

    private static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
