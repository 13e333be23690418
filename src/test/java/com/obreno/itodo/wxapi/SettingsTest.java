/*
 * Checks that ShareManager.shareImage wraps an ACTION_SEND intent in a chooser. The send intent
 * must carry the bitmap as a content URI of the app's ".fileprovider" authority. The file that URI
 * points to, found in the cache directory, must decode to the 30-pixel-wide image.
 */
package com.obreno.itodo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void screenshotGoesToTheShareSheetAsAContentUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance().shareImage(activity, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        // The file is looked up at the top of getCacheDir under the URI's last path segment, so
        // the test expects the image to be written there under that name.
        File png = new File(activity.getCacheDir(), uri.getLastPathSegment());
        // 30 is the width of the 30 by 20 bitmap that was shared.
        assertEquals(30, BitmapFactory.decodeFile(png.getPath()).getWidth());
    }
}
