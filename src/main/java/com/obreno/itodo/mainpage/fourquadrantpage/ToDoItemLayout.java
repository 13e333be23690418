package com.obreno.itodo.mainpage.fourquadrantpage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.DBController;
import com.obreno.itodo.showitem.SetTopUtils;
import com.obreno.itodo.sortcontroller.AbstractSortSPManager;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.itodo.utils.ToDoItemUtils;
import com.obreno.itodo.warning.alarm.IToDoAlarmManager;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.base.BaseTextUtils;
import com.obreno.library.base.BaseTimeUtils;
import com.obreno.library.utils.AppUtils;
import com.obreno.library.widget.DialogUtils;
import com.obreno.library.widget.MiddleLineTextView;
import com.obreno.library.widget.OvalFinishView;

import skin.support.content.res.SkinCompatResources;

public class ToDoItemLayout extends LinearLayout implements View.OnClickListener {
    ToDoItem mToDoItem;
    Context mContext;

    MiddleLineTextView mTitle;
    MiddleLineTextView mTimePrefix;
    MiddleLineTextView mTime;
    ImageView mLoopIcon;
    MiddleLineTextView mDetail;
    OvalFinishView mIcon;
    ViewGroup mIconContainer;
    TextView mSetTop;
    ImageView mSetTopIcon;
    /**
     * Receives this layout after the finish animation ends, or right away when an item is set back
     * to unfinished.
     */
    ItemFinishClickCallBack mItemFinishClickCallBack;
    private AbstractSortSPManager mSortSPManager;

    View mToDoContainer;
    View mSetTopContainer;

    /**
     * True from the start of the shrink animation until the reverse animation starts; it stops the
     * shrink from running twice and makes the next click only restore the row.
     */
    private boolean isScaleType;

    public ToDoItemLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ToDoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ToDoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null for
     * null input or when the chain ends without an Activity.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void init() {
        // After this, mContext only ever holds an Activity or null, because it is assigned only
        // from scanForActivity from here on; getContext() still returns the original context.
        mContext = scanForActivity(mContext);
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setPadding(0, getResources().getDimensionPixelSize(R.dimen.item_padding_top), getResources().getDimensionPixelSize(R.dimen.item_padding_right), getResources().getDimensionPixelSize(R.dimen.item_padding_bottom));

        mToDoContainer = LayoutInflater.from(mContext).inflate(R.layout.item_to_do, null);
        mSetTopContainer = LayoutInflater.from(mContext).inflate(R.layout.item_set_top_layout, null);

        // The content takes MATCH_PARENT width, so the 50dp pin panel added after it sits beyond
        // the right edge until the long-click animation slides it 50dp into view.
        addView(mToDoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT));
        addView(mSetTopContainer, new LinearLayout.LayoutParams(BaseConfig.dp2px(getContext(), 50)
                , LayoutParams.MATCH_PARENT));

        // Restores the row first, then toggles pinning: a set-top time of 0 means unpinned, so 0
        // becomes the current millis and the pin icon is shown, while any nonzero time becomes 0
        // and the icon is hidden; the item is then saved and SetTopUtils.setTop() is called.
        mSetTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the action available once the toggle below has run.
                if (mToDoItem.getSetTopTime() > 0) {
                    mSetTop.setText(R.string.item_set_top);
                } else {
                    mSetTop.setText(R.string.item_cancel_set_top);
                }
                animateToNormalType();
                if (mToDoItem == null) {
                    return;
                }
                if (mToDoItem.getSetTopTime() == 0) {
                    mToDoItem.setSetTopTime(System.currentTimeMillis());
                    mSetTopIcon.setVisibility(VISIBLE);
                } else {
                    mToDoItem.setSetTopTime(0);
                    mSetTopIcon.setVisibility(GONE);
                }
                DBController.newInstance().updateToDoItem(mToDoItem);
                SetTopUtils.setTop();
            }
        });
    }

    /**
     * Same as the three-argument form, with the pin panel allowed.
     */
    public void setData(ToDoItem toDoItem, ItemFinishClickCallBack clickCallBack) {
        setData(toDoItem, clickCallBack, true);
    }

    /**
     * Looks up the child views on every call, then fills text, colors and visibility from the
     * item; passing showSetTop false hides the pin panel and disables the long-click shrink,
     * whatever the sort manager says.
     */
    public void setData(ToDoItem toDoItem, ItemFinishClickCallBack clickCallBack, boolean showSetTop) {
        Log.d("setData ", "1");

        mToDoItem = toDoItem;
        mItemFinishClickCallBack = clickCallBack;

        mIconContainer = (ViewGroup) findViewById(R.id.item_to_do_icon_container);
        mTitle = (MiddleLineTextView) findViewById(R.id.item_to_do_title);
        mIcon = (OvalFinishView) findViewById(R.id.item_to_do_icon);
        mTimePrefix = (MiddleLineTextView) findViewById(R.id.item_to_do_time_prefix);
        mTime = (MiddleLineTextView) findViewById(R.id.item_to_do_time);
        mLoopIcon = (ImageView) findViewById(R.id.item_to_do_loop_icon);
        mDetail = (MiddleLineTextView) findViewById(R.id.item_to_do_detail);
        mSetTop = (TextView) mSetTopContainer.findViewById(R.id.tv_set_top);
        mSetTopIcon = (ImageView) findViewById(R.id.ic_set_top);

        // Finished items get a line drawn through the title and detail.
        mTitle.setDrawMiddleLine(mToDoItem.getHasFinished());
        mDetail.setDrawMiddleLine(mToDoItem.getHasFinished());

        // The prefix text and its color both follow the sort manager's show-time type.
        mTimePrefix.setText(getShowTimeStrPrefix());
        mTimePrefix.setTextColor(getShowTimeColorPrefix());
        mTime.setText(getShowTimeStr(toDoItem));
        mLoopIcon.setColorFilter(getColorWithIu(toDoItem.getIu()));
        // The loop icon appears for any loop type other than TYPE_NORMAL and is tinted with the
        // same color as the finish icon.
        mLoopIcon.setVisibility(toDoItem.getLoopType() != ToDoItem.TYPE_NORMAL ? VISIBLE : GONE);
        mTitle.setText(toDoItem.getTitle());

        // The detail line is shown only when BaseTextUtils.isContentEmpty reports content;
        // otherwise it is removed from the layout.
        if (!BaseTextUtils.isContentEmpty(toDoItem.getDetail())) {
            mDetail.setText(toDoItem.getDetail());
            mDetail.setVisibility(VISIBLE);
        } else {
            mDetail.setVisibility(GONE);
        }

        if (!showSetTop) {
            mSetTopContainer.setVisibility(GONE);
        }

        // The pin label and icon reflect the current state only when both switches allow pinning;
        // for example, a set-top time above 0 gives the cancel label and a visible pin icon. In
        // every other case the pin icon is hidden.
        if (showSetTop() && showSetTop) {
            if (mToDoItem.getSetTopTime() > 0) {
                mSetTop.setText(R.string.item_cancel_set_top);
                mSetTopIcon.setVisibility(VISIBLE);
            } else {
                mSetTop.setText(R.string.item_set_top);
                mSetTopIcon.setVisibility(GONE);
            }
        } else {
            mSetTopIcon.setVisibility(GONE);
        }

        // The row and the icon container both route to onClick, which tells them apart by the view
        // it receives.
        setOnClickListener(this);
        mIconContainer.setOnClickListener(this);
        // Sets the icon state without animating; the finish path passes true instead.
        mIcon.setStatus(getColorWithIu(toDoItem.getIu()), toDoItem.getHasFinished(), false);

        mSetTopIcon.setImageResource(ToDoItemUtils.getSetTopDrawableIdWithId(mToDoItem.getIu()));

        // The long click is consumed only when an item is bound and both pin switches are on;
        // returning false lets normal handling continue.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mToDoItem != null && showSetTop() && showSetTop) {
                    animateToScaleType();
                    return true;
                }
                return false;
            }
        });

        mTimePrefix.setDrawMiddleLine(toDoItem.getHasFinished());
        mDetail.setDrawMiddleLine(toDoItem.getHasFinished());
        // The alpha is set on every bind, so a row rebound after showing a finished item does not
        // stay at 0.4.
        if (toDoItem.getHasFinished()) {
            setAlpha(0.4f);
            Log.d("setData ", "11");
        } else {
            setAlpha(1f);
            Log.d("setData ", "12");
        }
    }

    /**
     * 将view及其子view的透明度同时设置为相同值
     */
    public static void setAlphaAllView(View rootView, float alpha) {
        // Sets the alpha on the root and on every descendant, depth first; a null root is ignored.
        if (rootView == null) return;
        rootView.setAlpha(alpha);
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0 ; i < viewGroup.getChildCount() ; i ++) {
                setAlphaAllView(viewGroup.getChildAt(i), alpha);
            }
        }
    }

    /**
     * 根据象限返回对应的颜色
     */
    private int getColorWithIu(int iu) {
        // Values 1 to 4 map to four colors resolved through SkinCompatResources, so they follow
        // the active skin; any other value returns 0, which is a fully transparent color int.
        switch (iu) {
            case 1:
                return SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantOne);
            case 2:
                return SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantTwo);
            case 3:
                return SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantThree);
            case 4:
                return SkinCompatResources.getColor(getContext(), R.color.backgroundQuadrantFour);
        }
        return 0;
    }

    public interface ItemFinishClickCallBack {
        void onFinishClick(View view);
    }

    /**
     * False while no sort manager is set.
     */
    private boolean showSetTop() {
        return mSortSPManager != null && mSortSPManager.getShowSetTop();
    }

    /**
     * Runs a 200 ms animation that scales the content to 80% around its left-center and fades it
     * to 0.4 alpha, while moving the pin panel 50dp left. At fraction 0.5, for example, the
     * content is at scale 0.9 and alpha 0.7.
     */
    private void animateToScaleType() {
        if (isScaleType) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
        valueAnimator.removeAllUpdateListeners();
        // The start x is captured once, so every frame offsets from the same origin instead of
        // accumulating.
        final float prefixSetTopX = mSetTopContainer.getX();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                mToDoContainer.setScaleX(1 - 0.2f * f);
                mToDoContainer.setScaleY(1 - 0.2f * f);
                mToDoContainer.setPivotX(0);
                mToDoContainer.setPivotY(mToDoContainer.getHeight() / 2);
                mToDoContainer.setAlpha(1 - 0.6f * f);

                mSetTopContainer.setX(prefixSetTopX - BaseConfig.dp2px(getContext(), 50) * f);
            }
        });
        valueAnimator.start();
        // The flag is set as soon as the animation starts rather than when it ends, so a click
        // during those 200 ms already triggers the reverse.
        if (!isScaleType)
            isScaleType = true;
    }

    /**
     * Mirrors animateToScaleType: it runs only while the row is shrunk and clears the flag first.
     * Over 200 ms it restores scale 1 and takes alpha from 0.4 to 1, while moving the pin panel
     * 50dp right from its current x.
     */
    private void animateToNormalType() {
        if (isScaleType) {
            isScaleType = false;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
            valueAnimator.removeAllUpdateListeners();
            final float prefixSetTopX = mSetTopContainer.getX();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = animation.getAnimatedFraction();
                    mToDoContainer.setScaleX(1 - 0.2f * (1 - f));
                    mToDoContainer.setScaleY(1 - 0.2f * (1 - f));
                    mToDoContainer.setPivotX(0);
                    mToDoContainer.setPivotY(mToDoContainer.getHeight() / 2);
                    mToDoContainer.setAlpha(0.4f + 0.6f * f);

                    mSetTopContainer.setX(prefixSetTopX + BaseConfig.dp2px(getContext(), 50) * f);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Maps show-time types 0, 1 and 2 to three prefix strings. A missing sort manager counts as 0,
     * and any other value also falls back to type 0's string.
     */
    private String getShowTimeStrPrefix() {
        int showTimeType = 0;
        if (getSortSPManager() != null) {
            showTimeType = getSortSPManager().getShowTimeType();
        }
        if (showTimeType == 0) {
            return mContext.getString(R.string.prefix_to_do_time_c);
        } else if (showTimeType == 1) {
            return mContext.getString(R.string.prefix_to_do_time_w);
        } else if (showTimeType == 2) {
            return mContext.getString(R.string.prefix_to_do_time_f);
        }
        // just in case
        return mContext.getString(R.string.prefix_to_do_time_c);
    }

    /**
     * Uses the same type mapping as getShowTimeStrPrefix, so the prefix color always matches its
     * text.
     */
    private int getShowTimeColorPrefix() {
        int showTimeType = 0;
        if (getSortSPManager() != null) {
            showTimeType = getSortSPManager().getShowTimeType();
        }
        if (showTimeType == 0) {
            return mContext.getResources().getColor(R.color.prefix_to_do_time_c);
        } else if (showTimeType == 1) {
            return mContext.getResources().getColor(R.color.prefix_to_do_time_w);
        } else if (showTimeType == 2) {
            return mContext.getResources().getColor(R.color.prefix_to_do_time_f);
        }
        // just in case
        return mContext.getResources().getColor(R.color.prefix_to_do_time_c);
    }

    /**
     * A start time above 0 is formatted short by BaseTimeUtils. Otherwise the default text
     * resource is parsed as HTML and flattened to plain text, which strips its markup.
     */
    private String getShowTimeStr(ToDoItem toDoItem) {
        long time = toDoItem.getStartTime();
        if (time > 0) {
            return BaseTimeUtils.getStringTimeShort(time);
        } else {
            return Html.fromHtml(mContext.getString(R.string.default_to_do_time)).toString();
        }
    }

    @Override
    public void onClick(View v) {
        // While the row is shrunk, any click on the row or icon only restores it.
        if (isScaleType) {
            animateToNormalType();
            return;
        }
        // Gives up when no item is bound or no context of any kind is available.
        if (mToDoItem == null || (mContext == null && getContext() == null
                && AppUtils.getApplicationContext() == null)) {
            return;
        }
        if (v == mIconContainer) {
            Context context = mContext;
            // The cast holds because mContext is only ever an Activity or null; if that Activity
            // is finishing, the view's own context is used for the dialog.
            if (context == null || ((Activity) context).isFinishing()) {
                context = getContext();
            }
            ToDoItemUtils.showFinishDialog(context == null ? AppUtils.getApplicationContext() : context, mToDoItem, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            }, new ToDoItemUtils.OnItemFinishStateChangeCallback() {
                @Override
                public void changeToFinished() {
                    // If the finished item had a system alarm whose warning time is still ahead,
                    // the user is told it cannot be cancelled automatically. Below API 19 this is
                    // only a warning and the alarm flag is cleared; from 19 on, the dialog offers
                    // to open the alarm screen.
                    if (mToDoItem.getHasSetSystemClock() && System.currentTimeMillis() < mToDoItem.getRealWarningTime()) {
                        if (Build.VERSION.SDK_INT < 19) {
                            DialogUtils.showWarningDialog(mContext,
                                    "该todo创建了系统闹钟，系统闹钟不支持自动取消，请自行跳转到系统闹钟页取消闹钟，敬请谅解!");
                            mToDoItem.setHasSetSystemClock(false);
                        } else {
                            DialogUtils.showSingleDialog(mContext,
                                    "该todo创建了系统闹钟，系统闹钟不支持自动取消，需要跳转到系统闹钟页取消吗？", new DialogUtils.OnSingleDialogCallback() {
                                        @Override
                                        public void onOk() {
                                            IToDoAlarmManager.jumpToAlarm(mContext);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }
                    // The strike-through, the row fade and the icon animate together; the callback
                    // fires only when the icon animation finishes.
                    mTitle.setMiddleLineWithAnimate(mToDoItem.getHasFinished());
                    mDetail.setMiddleLineWithAnimate(mToDoItem.getHasFinished());
                    animateDrawAlpha();
                    mIcon.setStatus(getColorWithIu(mToDoItem.getIu()), mToDoItem.getHasFinished(), true, new OvalFinishView.OnAnimateListener() {
                        @Override
                        public void onAnimateFinish() {
                            if (mItemFinishClickCallBack != null) {
                                mItemFinishClickCallBack.onFinishClick(ToDoItemLayout.this);
                            }
                        }
                    });
                }

                /**
                 * 开始完成时的渐变动画
                 */
                private void animateDrawAlpha() {
                    // Fades the row's alpha from 1 to 0.4 over 500 ms, matching the 0.4 that
                    // setData gives finished rows.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setAlpha(1f - 0.6f * animation.getAnimatedFraction());
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }

                @Override
                public void changeToNotfinished() {
                    // Going back to unfinished notifies the callback at once, with no animation
                    // here.
                    if (mItemFinishClickCallBack != null) {
                        mItemFinishClickCallBack.onFinishClick(ToDoItemLayout.this);
                    }
                }
            });
        } else {
            // Opens the detail screen by local id. A finishing Activity is swapped for the view's
            // context, and the ContextWrapper branch scans again for an Activity and passes that
            // Activity's base context; an ActivityNotFoundException is only printed.
            try {
                if (mContext instanceof Activity) {
                    JumpUtils.jumpToShowItemActivity(((Activity) mContext).isFinishing() ? getContext() : mContext, mToDoItem.getLocalId());
                } else if (mContext instanceof ContextWrapper) {
                    mContext = scanForActivity(mContext);
                    if (mContext instanceof Activity) {
                        JumpUtils.jumpToShowItemActivity(((Activity) mContext).getBaseContext(), mToDoItem.getLocalId());
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setData reads this for the time prefix and the pin switch, so the manager must be set before
     * binding.
     */
    public AbstractSortSPManager getSortSPManager() {
        return mSortSPManager;
    }

    public void setSortSPManager(AbstractSortSPManager sortSPManager) {
        mSortSPManager = sortSPManager;
    }
}
