/*
 * Builds a fixed list of two raw GIF backgrounds and passes it to a chooser dialog. When the user
 * confirms, the chosen resource id is saved as the user background and played in the given view.
 * The saved value is written before the view changes.
 */
package com.obreno.itodo.utils;

import android.app.FragmentManager;

import com.obreno.itodo.R;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.library.gifchoose.GifChooseFragment;
import com.obreno.library.gifchoose.GifChooseItemBean;
import com.obreno.library.widget.GifView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user page's and drawer header's background: choosing one saves it as the user background and
 * plays it in the given view.
 */
public final class UserEditUtils {

    public static void showGifChooseDialog(FragmentManager fragmentManager, final GifView gifView) {
        List<GifChooseItemBean> gifs = new ArrayList<>();
        gifs.add(new GifChooseItemBean(R.raw.bg_dark_star, "星空"));
        gifs.add(new GifChooseItemBean(R.raw.bg_pink_star, "粉色星空"));
        GifChooseFragment fragment = new GifChooseFragment();
        fragment.setGifList(gifs);
        fragment.setOnGifChooseCallback(new GifChooseFragment.OnGifChooseCallback() {
            @Override
            public void onConfirm(GifChooseItemBean item) {
                // A confirm with no item leaves both the saved background and the view unchanged.
                if (item == null) {
                    return;
                }
                SharedPreferencesManager.setCurrentUserBackground(item.id);
                gifView.setMovieResource(item.id);
            }
        });
        // "gif_choose" is the tag the fragment is added under in the given manager.
        fragment.show(fragmentManager, "gif_choose");
    }
}
