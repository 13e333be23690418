/*
 * Single tile in the GIF row, stacking a thumbnail, a title and a state marker vertically. setData
 * decodes the first frame of the bean's raw GIF on a background thread and posts the bitmap and
 * the title back to the UI thread. setSelected passes the selected flag to all three children so
 * that their state drawables follow the tile.
 */
package com.obreno.library.gifchoose;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obreno.library.R;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.utils.GifImageDecoder;

import java.io.IOException;

public class GifChooseItemView extends LinearLayout {

    private ImageView image;
    private TextView title;
    private ImageView state;

    public GifChooseItemView(Context context) {
        super(context);
        init();
    }

    public GifChooseItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifChooseItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Five dp of horizontal padding on each side spaces neighbouring tiles; BaseConfig.dp2px
        // converts dp to pixels for the current density.
        setPadding(BaseConfig.dp2px(getContext(), 5), 0, BaseConfig.dp2px(getContext(), 5), 0);

        // Inflates into this layout itself, so the three ids below are found among this view's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_gif_choose, this);

        image = findViewById(R.id.item_image);
        title = findViewById(R.id.item_title);
        state = findViewById(R.id.item_state);
    }

    /**
     * The children's selected state is set directly so that selector drawables on the image, title
     * and marker switch together with the tile.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        image.setSelected(selected);
        title.setSelected(selected);
        state.setSelected(selected);
    }

    public void setData(GifChooseItemBean itemBean) {
        // Decoding is kept off the main thread because reading a GIF stream can be slow; each call
        // starts one new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GifImageDecoder impl = new GifImageDecoder();
                Bitmap frame = null;
                try {
                    impl.read(getResources().openRawResource(itemBean.id));

                    // Only frame 0 is kept, as the thumbnail.
                    frame = impl.getFrame(0);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (frame != null) {
                    Bitmap finalBitmap = frame;
                    // View.post moves the update onto the main thread, the only thread allowed to
                    // touch these views.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(finalBitmap);
                            title.setText(itemBean.title);
                        }
                    });
                }
            }
        }).start();
    }

}
