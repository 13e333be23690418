/*
 * Shows one to-do item's detail as a horizontal row. setDate looks up the child views that init
 * inflated, tints both side dividers with the item's iu color, and strikes through the title and
 * detail when the item is finished. It hides the detail line when its text is empty. showDivider
 * then picks which side's divider is visible, and a tap opens the item's display screen by its
 * local id.
 */
package com.obreno.itodo.mainpage.timeaxispage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.newui.todocontainer.NewToDoConfig;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.base.BaseTextUtils;
import com.obreno.library.widget.MiddleLineTextView;

public class TimeAxisItemDetailLayout extends LinearLayout implements View.OnClickListener {

    Context mContext;

    MiddleLineTextView mTitle;
    MiddleLineTextView mDetail;

    View mLeftDivider;
    View mRightDivider;

    ToDoItem mToDoItem;

    public TimeAxisItemDetailLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TimeAxisItemDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TimeAxisItemDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Every constructor ends here, so the child views are added to this row as soon as it is
     * built.
     */
    private void init(){
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(mContext).inflate(R.layout.item_time_axis_detail, this);
    }

    /**
     * Only one divider is visible at a time: true shows the left one and hides the right, false
     * does the reverse. The divider fields are set only in setDate, so setDate must run first.
     */
    public void showDivider(boolean isLeft){
        if(isLeft){
            mRightDivider.setVisibility(GONE);
            mLeftDivider.setVisibility(VISIBLE);
        }else{
            mRightDivider.setVisibility(VISIBLE);
            mLeftDivider.setVisibility(GONE);
        }
    }

    public void setDate(ToDoItem item){
        mToDoItem = item;

        // The child views are looked up on every bind rather than in init.
        mTitle = (MiddleLineTextView)findViewById(R.id.item_time_axis_detail_title);
        mDetail = (MiddleLineTextView)findViewById(R.id.item_time_axis_detail_detail);

        mLeftDivider = findViewById(R.id.left_divider);
        mRightDivider = findViewById(R.id.right_divider);

        int iuColor = NewToDoConfig.getColorWithIu(item.getIu());
        mLeftDivider.setBackgroundColor(iuColor);
        mRightDivider.setBackgroundColor(iuColor);

        mTitle.setDrawMiddleLine(mToDoItem.getHasFinished());
        mDetail.setDrawMiddleLine(mToDoItem.getHasFinished());

        mTitle.setText(item.getTitle());

        // An empty detail is set to GONE so it takes no space. Otherwise it is made VISIBLE again,
        // since an earlier call may have hidden it.
        if(!BaseTextUtils.isContentEmpty(item.getDetail())) {
            mDetail.setText(item.getDetail());
            mDetail.setVisibility(VISIBLE);
        } else {
            mDetail.setVisibility(GONE);
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first setDate do nothing. mContext must be an Activity, as it is cast.
        // While that activity is finishing, the view's own context is used for the jump instead.
        if(mToDoItem == null) return;
        Context context = mContext;
        if(((Activity)mContext).isFinishing()){
            context = getContext();
        }
        JumpUtils.jumpToShowItemActivity(context, mToDoItem.getLocalId());
    }

    /**
     * Maps quadrant numbers 1 to 4 to their background color resources; any other value gives 0.
     */
    private int getColorIdWithIu(int iu){
        switch (iu){
            case 1:
                return R.color.backgroundQuadrantOne;
            case 2:
                return R.color.backgroundQuadrantTwo;
            case 3:
                return R.color.backgroundQuadrantThree;
            case 4:
                return R.color.backgroundQuadrantFour;
            default:
                return 0;
        }
    }
}
