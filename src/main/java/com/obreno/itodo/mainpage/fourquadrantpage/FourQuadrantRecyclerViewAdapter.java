/*
 * Shows the four quadrant cards of the page, each with a title row, an add button and a nested
 * list of to-do items for one quadrant. Data arrives as a map keyed by quadrant number 1 to 4.
 * Screen slots map to a zero-based quadrant index through a sort list, and holders are stored by
 * that index, so getItem and mItems work in quadrant indexes, not screen slots. A title tap
 * expands that card through the shared animation controller. The controller calls back onAnimation
 * to fade the dim overlays of the other cards, while those cards' containers stop passing touches.
 */
package com.obreno.itodo.mainpage.fourquadrantpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreno.itodo.R;
import com.obreno.itodo.bean.IToDoConfig;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.database.SharedPreferencesManager;
import com.obreno.itodo.guide.GuideManager;
import com.obreno.itodo.sortcontroller.quadrantsort.QuadrantSortSPManager;
import com.obreno.itodo.utils.JumpUtils;
import com.obreno.library.anim.MasOverviewAnimationController;
import com.obreno.library.base.CollectionUtils;
import com.obreno.library.utils.ChangeColorThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class FourQuadrantRecyclerViewAdapter extends RecyclerView.Adapter<FourQuadrantRecyclerViewAdapter.MainViewHolder> implements MasOverviewAnimationController.AnimationListener {
    private Context                                mContext;
    private Map<Integer, List<ToDoItem>>           mData;
    /**
     * Card holders keyed by zero-based quadrant index, not screen slot. They are filled as cards
     * are bound and read by the touch, guide and animation code.
     */
    private SparseArray<MainViewHolder>            mItems;
    private MasOverviewAnimationController         mMasOverviewAnimationController;
    /**
     * Quadrant index of the expanded card, or -1 when all four are shown. It is seeded from the
     * controller so both start in the same mode.
     */
    private int                                    mCurrentPosition = -1;
    /**
     * The outer RecyclerView, taken from the first onCreateViewHolder call and handed to the
     * animation controller when cards are expanded or restored.
     */
    private RecyclerView                           mParent;
    /**
     * Zero means no start time, and the add button then opens the add screen without one.
     */
    private long startTime = 0;

    /**
     * Quadrant numbers (1 to 4) in screen order. When this is null or empty, the order saved in
     * shared preferences is used instead.
     */
    private List<Integer> mQuadrantSortList;
    ToDoItemLayout.ItemFinishClickCallBack mItemFinishClickCallBack;

    public FourQuadrantRecyclerViewAdapter(Context context, Map<Integer, List<ToDoItem>> data, MasOverviewAnimationController masOverviewAnimationController) {
        mContext = context;
        mData = data;
        mItems = new SparseArray<MainViewHolder>();
        mMasOverviewAnimationController = masOverviewAnimationController;
        mCurrentPosition = masOverviewAnimationController.mCurrentPosition;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Context getContext() {
        return mContext;
    }

    public void setItemFinishClickCallBack(ToDoItemLayout.ItemFinishClickCallBack callBack){
        mItemFinishClickCallBack = callBack;
    }

    /**
     * Gives each already bound card its quadrant's list (key = index + 1) before the full refresh.
     * Cards not yet bound read the new map in onBindViewHolder.
     */
    public void setData(Map<Integer, List<ToDoItem>> data) {
        mData = data;
        for (int i = 0; i < 4; i++) {
            if (getItem(i) != null) {
                QuadrantItemRecyclerViewAdapter adapter = (QuadrantItemRecyclerViewAdapter)getItem(i).recyclerView.getAdapter();
                if(adapter == null) continue;
                adapter.setData(data.get(getKeyFromPosition(i)));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) return null;
        if(mParent == null){
            mParent = (RecyclerView) parent;
        }
        View           v           = LayoutInflater.from(mContext).inflate(R.layout.item_quadrant_page, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Each card takes half the parent's height minus one divider, so two rows of cards fill
        // the list. For example, a 1000 px parent with a 10 px divider gives 490 px cards. This
        // relies on the parent already being measured.
        layoutParams.height = parent.getHeight() / 2 - (int) mContext.getResources().getDimension(R.dimen.item_quadrant_divider_height);
        v.setLayoutParams(layoutParams);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        // Maps the screen slot to a quadrant index. With sort list [3, 1, 2, 4], slot 0 shows
        // quadrant 3, which is index 2, and its list is mData key 3.
        final int settingPosition = getSettingLocation(position);
        // Nested list setup runs only on the first bind of a holder. Later binds keep the existing
        // adapter and hand it the list of the card's current quadrant (the order may have changed).
        if (holder.recyclerView.getAdapter() != null) {
            ((QuadrantItemRecyclerViewAdapter) holder.recyclerView.getAdapter()).setData(new ArrayList<>(mData.get(settingPosition + 1)));
        } else {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
            // Removes a decoration left at index 0 before adding the divider decoration, so
            // dividers are not stacked on the nested list.
            RecyclerView.ItemDecoration itemDecoration = (holder.recyclerView.getItemDecorationCount() > 0) ? holder.recyclerView.getItemDecorationAt(0) : null;
            if (itemDecoration != null) {
                holder.recyclerView.removeItemDecoration(itemDecoration);
            }
            holder.recyclerView.addItemDecoration(new ToDoItemDecoration(mContext));
            // The nested adapter receives the map's own list, not a copy, and its setData later
            // clears and refills whatever list it holds.
            QuadrantItemRecyclerViewAdapter adapter = new QuadrantItemRecyclerViewAdapter(mContext, mData.get(settingPosition+1));
            if(mItemFinishClickCallBack != null){
                adapter.setItemFinishClickCallBack(mItemFinishClickCallBack);
            }
            adapter.setSortSPManager(QuadrantSortSPManager.getInstance());
            holder.recyclerView.setAdapter(adapter);
        }

        String title = "";
        int iconResource = 0;
        int addResource = 0;
        int textStyle = R.style.ToDoTitleStyle1;
        int textColor = 0;
        switch (settingPosition) {
            case 0:
                title = IToDoConfig.getFirstQuadrantTitle();
                iconResource = R.drawable.ic_both;
                addResource = R.drawable.ic_add_red;
                textStyle = R.style.ToDoTitleStyle1;
                textColor = R.color.backgroundQuadrantOne;
                break;

            case 1:
                title = IToDoConfig.getSecondQuadrantTitle();
                iconResource = R.drawable.ic_important;
                addResource = R.drawable.ic_add_orange;
                textStyle = R.style.ToDoTitleStyle2;
                textColor = R.color.backgroundQuadrantTwo;
                break;

            case 2:
                title = IToDoConfig.getThirdQuadrantTitle();
                iconResource = R.drawable.ic_urgent;
                addResource = R.drawable.ic_add_blue;
                textStyle = R.style.ToDoTitleStyle3;
                textColor = R.color.backgroundQuadrantThree;
                break;

            case 3:
                title = IToDoConfig.getFourthQuadrantTitle();
                iconResource = R.drawable.ic_none;
                addResource = R.drawable.ic_add_green;
                textStyle = R.style.ToDoTitleStyle4;
                textColor = R.color.backgroundQuadrantFour;
                break;
        }
        holder.iconView.setImageDrawable(mContext.getResources().getDrawable(iconResource));
        holder.titleView.setText(title);
        holder.titleView.setTextAppearance(mContext,textStyle);
        // The color is resolved through SkinCompatResources, so the value of the current skin
        // applies.
        holder.titleView.setTextColor(SkinCompatResources.getInstance().getColor(textColor));
        holder.addView.setImageDrawable(mContext.getResources().getDrawable(addResource));
        holder.itemView.setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor());
        // Opens the add screen for this card's quadrant number (index + 1), passing startTime only
        // when one was set. mContext must be an Activity because of the cast, and a missing target
        // activity is only logged.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    int quadrant = settingPosition + 1;
                    if (startTime == 0) {
                        if(((Activity) mContext).isFinishing())
                        JumpUtils.jumpToAddItemActivityV2(getContext(), quadrant);
                        else  JumpUtils.jumpToAddItemActivityV2(mContext, quadrant);
                    } else {
                        if(((Activity) mContext).isFinishing())
                        JumpUtils.jumpToAddItemActivityV2(getContext(), quadrant, startTime);
                        else JumpUtils.jumpToAddItemActivityV2(mContext, quadrant, startTime);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // While another card is expanded, this card consumes every touch, so nothing inside it
        // reacts. Only the finger lift toggles, and since mCurrentPosition is not -1 that returns
        // to all four.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on a dimmed quadrant leaves the expanded one
                if(mCurrentPosition != -1 && mCurrentPosition != settingPosition) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        updateViewsModeAndTouchStatus(holder.itemView, settingPosition);
                    }
                    return true;
                }
                return false;
            }
        });
        // A title tap expands this card when none is expanded; otherwise it returns to showing all
        // four.
        holder.titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateViewsModeAndTouchStatus(holder.itemView, settingPosition);
            }
        });
        // Entries are keyed by quadrant index, so a reused holder overwrites the entry for its new
        // quadrant.
        mItems.put(settingPosition, holder);
        // Once the last screen slot is bound, the guide receives the holders. Posting waits for
        // the title view's layout pass. The guide's click reports a quadrant index, which is
        // looked up in mItems.
        if (position == 3) {
            holder.titleTextContainer.post(new Runnable() {
                @Override
                public void run() {
                    GuideManager.newInstance().setFQData(mContext, mItems, new GuideManager.FQGuideHighLightClickListener() {
                        @Override
                        public void onClick(int position) {
                            updateViewsModeAndTouchStatus(mItems.get(position).itemView, position);
                        }
                    });
                    GuideManager.newInstance().showFQAddGuide();
                }
            });
        }
        // Rebinding keeps the dim state: non-expanded cards get the 0.75 overlay and refuse
        // touches, the same value onAnimation reaches at value 1.
        if(mCurrentPosition != -1 && mCurrentPosition != settingPosition ) {
            holder.recover.setAlpha(0.75f);
            holder.container.setCanTouch(false);
        } else {
            holder.recover.setAlpha(0.0f);
            holder.container.setCanTouch(true);
        }
    }

    /**
     * position is a quadrant index, and the controller gets the matching screen slot. The mode
     * flips before the animation starts, and touch rules are applied right after it is started.
     */
    private void updateViewsModeAndTouchStatus(View itemView,int position){
        if(mCurrentPosition  == -1) { //true  -> false  enter ALL mode
            mCurrentPosition = position;
        } else {    //false -> true back to current status
            mCurrentPosition = -1;
        }
        mMasOverviewAnimationController.updateOverviewViews(mParent, itemView,
                getScreenLocation(position), this);
        updateTouchStatus();
    }

    private void updateTouchStatus(){
        // Expects a holder bound for each of the four quadrant indexes. Only the expanded card, or
        // all cards when none is expanded, passes touches to its children.
        for (int i = 0; i < 4; i++) {      //update  can touch
            if(i == mCurrentPosition || mCurrentPosition == -1) getItem(i).container.setCanTouch(true);
            else getItem(i).container.setCanTouch(false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts map entries, while the switch and loops here handle exactly four quadrants.
        return mData.size();
    }

    public MainViewHolder getItem(int position) {
        return mItems.get(position);
    }


    @Override
    public void onAnimation(int offset, boolean isToMax, float value) {
        for (int i = 0; i < mItems.size(); i++) {
            if(i != mCurrentPosition){
                MainViewHolder viewHolder = mItems.get(i);
                if (isToMax) {
                    if (viewHolder.recover.getAlpha() != 0) {
                        viewHolder.recover.setAlpha((0.75f - 3 * value / 4f));
                    }
                } else {
                    viewHolder.recover.setAlpha(3 * value / 4f);
                }
            }
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        /**
         * Overlay whose alpha dims a card that is not expanded.
         */
        public View recover;
        public QuadrantItemLinearContainer container;
        public ViewGroup          titleContainer;
        public ViewGroup          titleTextContainer;
        public ImageView          iconView;
        public RecyclerView       recyclerView;
        public TextView           titleView;
        public ImageView          addView;
        public View itemView;

        public MainViewHolder(View view) {
            super(view);
            itemView = view;
            container = (QuadrantItemLinearContainer) view.findViewById(R.id.main_recycler_container);
            titleContainer = (ViewGroup) view.findViewById(R.id.main_recycler_title_container);
            titleTextContainer = (ViewGroup) view.findViewById(R.id.main_recycler_title_text_container);
            iconView = (ImageView) view.findViewById(R.id.main_recycler_icon);
            recyclerView = (RecyclerView) view.findViewById(R.id.main_recycler_item);
            titleView = (TextView) view.findViewById(R.id.main_recycler_title);
            addView = (ImageView) view.findViewById(R.id.main_recycler_add);
            recover = view.findViewById(R.id.quadrant_recover);
            // The top part of the overlay takes the theme background color.
            view.findViewById(R.id.recover_top).setBackgroundColor(ChangeColorThemeManager.newInstance().getThemeBGColor());
        }
    }

    /**
     * Maps a screen slot to a zero-based quadrant index through the sort list. Without a
     * four-entry list, the slot is returned unchanged. With [2, 4, 1, 3], slot 1 gives 4 - 1 = 3.
     */
    private int getSettingLocation(int screenLocation) {
        List<Integer> quadrantList = CollectionUtils.isEmpty(mQuadrantSortList) ?
                SharedPreferencesManager.getSettingFourQuadrantSort() : mQuadrantSortList;

        if (quadrantList == null || quadrantList.size() != 4) return screenLocation;
        return quadrantList.get(screenLocation) - 1;
    }

    /**
     * Inverse of getSettingLocation: finds where quadrant number index + 1 sits in the list. With
     * [2, 4, 1, 3], index 3 gives slot 1. A list lacking that number yields -1.
     */
    private int getScreenLocation(int settingLocation) {
        List<Integer> quadrantList = CollectionUtils.isEmpty(mQuadrantSortList) ?
                SharedPreferencesManager.getSettingFourQuadrantSort() : mQuadrantSortList;

        if (quadrantList == null || quadrantList.size() != 4) return settingLocation;
        return quadrantList.indexOf(settingLocation + 1);
    }

    public void setQuadrantSortList(List<Integer> quadrantSortList) {
        mQuadrantSortList = quadrantSortList;
    }

    /**
     * Map keys are quadrant numbers, one above the zero-based index.
     */
    private int getKeyFromPosition(int position) {
        return position + 1;
    }
}
