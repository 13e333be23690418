/*
 * Builds ACTION_SEND intents and hands them to the system chooser. share sends a plain-text
 * invitation; shareImage first writes the bitmap to a new PNG in the cache folder, then sends a
 * content URI for it with read access granted to the receiver.
 */
package com.obreno.itodo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.obreno.itodo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the app, or a screenshot of a screen, through Android's share sheet. Images go out as PNG
 * files in the cache folder, handed on by the app's FileProvider.
 */
public class ShareManager {

    private static ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            // Created on the first call; later calls return the same object.
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }

    public void shareImage(Activity activity, Bitmap bitmap) {
        // The millisecond timestamp gives each shared image its own file name.
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If the file cannot be written, nothing is shared and the caller is not told.
            return;
        }
        // The authority must match a FileProvider whose paths cover the cache folder, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
    }
}
