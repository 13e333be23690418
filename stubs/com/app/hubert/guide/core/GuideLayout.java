// Part of the NewbieGuide stand-in (com.app.hubert.guide): the overlay of one guide page, a dark
// cover with the highlights left clear, the page layout and the layouts beside highlights.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

class GuideLayout extends FrameLayout {
    private final GuidePage mPage;
    private final Controller mController;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        mPage = page;
        mController = controller;
        setWillNotDraw(false);
        setClickable(true);
        mPaint.setColor(0xB0000000);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (page.getLayoutRes() != 0) {
            View content = inflater.inflate(page.getLayoutRes(), this, false);
            addView(content);
            for (int id : page.getClickToDismissIds()) {
                View v = content.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mController.onPageDismissed();
                        }
                    });
                }
            }
        }
        for (GuidePage.Highlight h : page.getHighlights()) {
            if (h.options != null && h.options.getRelativeGuide() != null) {
                View beside = inflater.inflate(h.options.getRelativeGuide().getLayoutRes(), this, false);
                beside.setTag(h);
                addView(beside);
            }
        }
    }

    /** A highlight's place in this layout. */
    private RectF localRect(GuidePage.Highlight h) {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        RectF r = h.getScreenRect();
        r.offset(-loc[0], -loc[1]);
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof GuidePage.Highlight)) {
                continue;
            }
            GuidePage.Highlight h = (GuidePage.Highlight) child.getTag();
            RelativeGuide rg = h.options.getRelativeGuide();
            RectF r = localRect(h);
            int w = child.getMeasuredWidth(), ht = child.getMeasuredHeight();
            int x = (int) r.left, y = (int) r.bottom;
            switch (rg.getGravity()) {
                case Gravity.TOP:
                    y = (int) r.top - ht;
                    break;
                case Gravity.LEFT:
                case Gravity.START:
                    x = (int) r.left - w;
                    y = (int) r.top;
                    break;
                case Gravity.RIGHT:
                case Gravity.END:
                    x = (int) r.right;
                    y = (int) r.top;
                    break;
                default:
                    break;
            }
            child.layout(x, y, x + w, y + ht);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (GuidePage.Highlight h : mPage.getHighlights()) {
            path.addRect(localRect(h), Path.Direction.CW);
        }
        canvas.drawPath(path, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (GuidePage.Highlight h : mPage.getHighlights()) {
            if (h.options != null && h.options.getOnClickListener() != null
                    && localRect(h).contains(event.getX(), event.getY())) {
                h.options.getOnClickListener().onClick(h.view != null ? h.view : this);
                return true;
            }
        }
        if (mPage.isEverywhereCancelable()) {
            mController.onPageDismissed();
        }
        return true;
    }
}
