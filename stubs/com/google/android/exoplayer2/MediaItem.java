// Stand-in for com.google.android.exoplayer2.MediaItem (ExoPlayer): one piece of media, by URI.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
