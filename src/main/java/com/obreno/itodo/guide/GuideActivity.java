/*
 * Shows a full-screen, swipeable introduction of image pages followed by one narrow trailing page,
 * and moves on to the main screen in two ways: a tap on the cancel text, or a long enough drag
 * past the last image. The adapter supplies an image for each position and a text label for the
 * extra page. The page-change listener keeps the "n/total" counter current and watches how far the
 * last image is dragged to decide when to leave. Both exits go through jumpToMain, which also
 * finishes this activity.
 */
package com.obreno.itodo.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreno.itodo.R;
import com.obreno.library.base.BaseActivity;
import com.obreno.library.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager mGuidePager;

    private TextView mGuideNum;

    private TextView mGuideCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The action bar is hidden and the window made full screen so the pages fill the display.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mGuidePager = findViewById(R.id.guide_pager);
        mGuideNum = findViewById(R.id.guide_pager_num);
        mGuideCancel = findViewById(R.id.guide_pager_cancel);

        Log.d("GuideActivity", "oncreate");

        // The same list feeds the adapter, the counter total and the listener's last-image test,
        // so all three agree on the image count.
        List<Integer> imgIds = new ArrayList<>();
        MyPagerAdapter adapter = new MyPagerAdapter(imgIds, this);
        mGuidePager.setAdapter(adapter);
        mGuideNum.setText("1/" + imgIds.size());
        mGuidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Pixels dragged from the last image toward the trailing page. It is reset to 0
            // whenever the scroll is on any earlier page, so only a drag off the last image
            // counts.
            int mPositionOffsetPixels = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With 3 images the last image is position 2, and dragging it 250 px toward the
                // trailing page stores 250.
                if (position == imgIds.size() - 1) {
                    mPositionOffsetPixels = positionOffsetPixels;
                    Log.d("GuideActivity", "onPageScrolledif" + mPositionOffsetPixels);
                } else {
                    mPositionOffsetPixels = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The trailing page's position equals the list size, so it is skipped and the
                // counter keeps showing the last image, e.g. "3/3" rather than "4/3".
                if (position < imgIds.size()) {
                    mGuideNum.setText(position + 1 + "/" + imgIds.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("GuideActivity", "onPageScrollStateChangedState" + state);
                Log.d("GuideActivity", "onPageScrollStateChanged" + mPositionOffsetPixels);
                // When the pager starts settling, a drag of at least 200 px past the last image
                // leaves the guide. A shorter drag does nothing here.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (mPositionOffsetPixels >= 200) {
                        jumpToMain();
                    }
                }
            }
        });
        mGuideCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
    }

    private void jumpToMain() {
        // The implicit intent is limited to this app's package, so only an activity of this app
        // can answer it. Calling finish removes the guide so Back does not return to it.
        Intent intent = new Intent("com.obreno.action.main");
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    /**
     * Reports one page more than the image list holds. That last page is 30% of the pager width
     * and shows a text view instead of an image.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private List<Integer> imgIds;

        private Context mContext;

        public MyPagerAdapter(List<Integer> imgIds, Context context) {
            super();
            this.imgIds = imgIds;
            this.mContext = context;
        }

        public int getCount() {
            // When CollectionUtils.isEmpty reports the list empty, the pager has no pages, not
            // even the trailing one. Otherwise, for example, 3 images give 4 pages.
            return CollectionUtils.isEmpty(imgIds) ? 0 : imgIds.size() + 1;
        }

        @Override
        public float getPageWidth(int position) {
            if (position == getCount() - 1) {
                return 0.3f;
            } else {
                return super.getPageWidth(position);
            }

        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        public Object instantiateItem(ViewGroup container, int position) {
            // The trailing page is a fixed label 200 px wide and full height. Every other position
            // shows the image resource at the same index.
            if (position == getCount() - 1) {
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setText("跳转到主页");
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                container.addView(textView);
                return textView;
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(imgIds.get(position));
                container.addView(imageView);

                return imageView;
            }
        }


        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each view is added to the container in instantiateItem and returned as its page key.
            // That is why isViewFromObject compares by identity and why the key can be removed
            // here as a view.
            container.removeView((View) object);
        }
    }
}
