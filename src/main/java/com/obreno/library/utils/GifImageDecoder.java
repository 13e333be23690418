package com.obreno.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a GIF stream for its still preview: the platform decoder gives the first frame.
 */
public class GifImageDecoder {
    private Bitmap mFirstFrame;

    public void read(InputStream is) throws IOException {
        try {
            mFirstFrame = BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
        if (mFirstFrame == null) {
            throw new IOException("not a readable GIF");
        }
    }

    /** Frame 0 is the preview; no other frame is kept. */
    public Bitmap getFrame(int n) {
        return n == 0 ? mFirstFrame : null;
    }
}
