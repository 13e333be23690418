/*
 * Runs a chain of one-time NewbieGuide overlays over the four-quadrant screen. A starting guide
 * (menu, drawer or about-reward) marks the menu step done and opens the add guide. The add guide
 * opens the change guide, and a click on one quadrant title there opens the changed guide, whose
 * removal opens the sort-config guide. Each step checks the persisted flags in GuideShowedManager,
 * so it runs only after the earlier steps are marked and is skipped once its own is. The shared
 * instance holds the context, item holders and listener from setFQData, plus the controllers that
 * click handlers use to close overlays.
 */
package com.obreno.itodo.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.obreno.itodo.R;
import com.obreno.itodo.mainpage.fourquadrantpage.FourQuadrantRecyclerViewAdapter;
import com.obreno.library.base.BaseConfig;
import com.obreno.library.utils.AppUtils;

public final class GuideManager {

    public interface GuideHighLightClickListener {
        void onClick();
    }

    /**
     * Told which quadrant, 0 to 3, the user clicked in the change guide, just before the changed
     * guide is shown for it.
     */
    public interface FQGuideHighLightClickListener {
        void onClick(int index);
    }

    private Context mFQContext;

    /**
     * Holders keyed 0 to 3, one per quadrant. The quadrant steps call get for each key and use the
     * result directly, so all four must be present.
     */
    private SparseArray<FourQuadrantRecyclerViewAdapter.MainViewHolder> mItems;

    private FQGuideHighLightClickListener mFQChangeClickListener;

    /**
     * Each label names one guide to NewbieGuide, which together with setShowCounts(1) limits that
     * guide to a single showing.
     */
    private static String LABEL_FQ_ADD = "label_fq_add";

    private static String LABEL_FQ_MENU = "label_fq_menu";

    private static String LABEL_FQ_CHANGE = "label_fq_change";

    private static String LABEL_FQ_CHANGED = "label_fq_changed";

    private static String LABEL_CALENDAR = "label_calendar";

    private static String LABEL_FQ_SORT_CONFIG = "label_fq_sort_config";

    private static String LABEL_DRAWER = "label_drawer";

    private static String LABEL_ABOUT_REWARD = "label_about_reward";

    /**
     * Created on the first call to newInstance and shared after that, so state set through
     * setFQData and setFQSortConfigView reaches every later step.
     */
    private static GuideManager instance;

    private final int SHOW_NUM = 1;

    private GuideManager() {
    }

    public static GuideManager newInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /**
     * Must run before showFQAddGuide or showFQChangeGuide, which otherwise return early. The
     * context is cast to Activity whenever a guide is built.
     */
    public void setFQData(Context context, SparseArray<FourQuadrantRecyclerViewAdapter.MainViewHolder> itemViews, FQGuideHighLightClickListener highLightClickListener) {
        mFQContext = context;
        mItems = itemViews;
        mFQChangeClickListener = highLightClickListener;
    }

    /**
     * Third step: it runs only once the menu and add steps are marked and the change step is not.
     */
    public void showFQChangeGuide() {
        if (mFQContext == null) {
            return;
        }
        if (mItems == null) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQMenuShowed()) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQAddShowed()) {
            return;
        }
        if (GuideShowedManager.newInstance().isFQChangeShowed()) {
            return;
        }
        // The four options differ only in the index they report. Each one closes this overlay,
        // tells the listener which quadrant was picked and then opens the changed guide for it;
        // with a null listener the click only closes the overlay.
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field is read at click time, when it already holds the controller
                        // assigned below.
                        mFQChangeController.remove();
                        if (mFQChangeClickListener != null) {
                            mFQChangeClickListener.onClick(0);
                            showFQChangedGuide(0);
                        }
                    }
                })
                .build();
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFQChangeController.remove();
                        if (mFQChangeClickListener != null) {
                            mFQChangeClickListener.onClick(1);
                            showFQChangedGuide(1);
                        }
                    }
                })
                .build();
        HighlightOptions options3 = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFQChangeController.remove();
                        if (mFQChangeClickListener != null) {
                            mFQChangeClickListener.onClick(2);
                            showFQChangedGuide(2);
                        }
                    }
                })
                .build();
        HighlightOptions options4 = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFQChangeController.remove();
                        if (mFQChangeClickListener != null) {
                            mFQChangeClickListener.onClick(3);
                            showFQChangedGuide(3);
                        }
                    }
                })
                .build();
        // Highlights all four quadrant titles. setEverywhereCancelable(false) stops a tap outside
        // them from closing the overlay, so a title must be picked.
        mFQChangeController = NewbieGuide.with((Activity) mFQContext)
                .setLabel(LABEL_FQ_CHANGE)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLightWithOptions(mItems.get(0).titleTextContainer, options1)
                                .addHighLightWithOptions(mItems.get(1).titleTextContainer, options2)
                                .addHighLightWithOptions(mItems.get(2).titleTextContainer, options3)
                                .addHighLightWithOptions(mItems.get(3).titleTextContainer, options4)
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.layout_guide_fq_change)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The change flag is set when the overlay is removed, not when it is
                        // shown.
                        GuideShowedManager.newInstance().setFQChangeShowed();
                    }
                })
                .show();
    }

    /**
     * Kept so the highlight click handlers can close the change overlay.
     */
    Controller mFQChangeController;

    /**
     * Fourth step: it highlights the clicked quadrant's title plus padded rectangles around the
     * other three quadrants. Any of them closes the overlay and clicks the chosen quadrant's title
     * container. It has no flag check of its own and is reached only from the change guide's
     * handlers.
     */
    private void showFQChangedGuide(final int clickIndex) {
        if (mFQContext == null) {
            return;
        }
        if (mItems == null) {
            return;
        }
        // Window position of the quadrants' parent. Its y is the top used for rectangles of views
        // at the top, and together with the parent's bottom it sets the bottom limit.
        int[] statusBarLocation = new int[2];
        final View view0 = (View) (mItems.get(0).itemView.getParent());
        view0.getLocationInWindow(statusBarLocation);
        // Lowest y a rectangle may reach before padding, e.g. a parent bottom of 1500 with window
        // y 100 gives 1600.
        final int parentBottom1 = view0.getBottom() + statusBarLocation[1];
        // Measuring and showing are deferred through AppUtils.postDelayed with 300, after the
        // click listener has run, so the rectangles come from the layout at that later time.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast applies to the dimension alone, so a 1.5 divider gives 1 * 2 + 5 = 7 px
                // of padding on each side.
                int offset = (int)mFQContext.getResources().getDimension(R.dimen.item_divider_height) * 2 + 5;
                RectF rectF1 = new RectF();
                // The other three quadrants follow the clicked one modulo 4, e.g. clickIndex 2
                // picks items 3, 0 and 1.
                View view1 = mItems.get((clickIndex + 1) % 4).itemView;

                int[] location = new int[2];
                view1.getLocationOnScreen(location);
                rectF1.left = location[0] - offset;
                // The right edge is the view's parent-relative right plus its screen x, plus the
                // padding.
                rectF1.right = view1.getRight() + location[0] + offset;
                rectF1.bottom = view1.getBottom() + location[1] + offset;
                // The bottom is clamped to the padded parent bottom, e.g. a view ending at 1700
                // with parentBottom1 1600 and offset 7 ends at 1607.
                if (rectF1.bottom > parentBottom1) {
                    rectF1.bottom = parentBottom1 + offset;
                }
                // A view at the top of its parent starts its rectangle at the parent's window y
                // instead of its own screen y.
                if (view1.getTop() <= 0) {
                    rectF1.top = statusBarLocation[1] - offset;
                } else {
                    rectF1.top = location[1] - offset;
                }

                // Same padding and clamping as rectF1, here for the second quadrant after the
                // clicked one.
                RectF rectF2 = new RectF();
                View view2 = mItems.get((clickIndex + 2) % 4).itemView;

                int[] location2 = new int[2];
                view2.getLocationOnScreen(location2);
                rectF2.left = location2[0] - offset;
                rectF2.right = view2.getRight() + location2[0] + offset;
                rectF2.bottom = view2.getBottom() + location2[1] + offset;
                if (rectF2.bottom > parentBottom1) {
                    rectF2.bottom = parentBottom1 + offset;
                }
                if (view2.getTop() <= 0) {
                    rectF2.top = statusBarLocation[1] - offset;
                } else {
                    rectF2.top = location2[1] - offset;
                }

                // Same rules again, for the third quadrant after the clicked one.
                RectF rectF3 = new RectF();
                View view3 = mItems.get((clickIndex + 3) % 4).itemView;

                int[] location3 = new int[2];
                view3.getLocationOnScreen(location3);
                rectF3.left = location3[0] - offset;
                rectF3.right = view3.getRight() + location3[0] + offset;
                rectF3.bottom = view3.getBottom() + location3[1] + offset;
                if (rectF3.bottom > parentBottom1) {
                    rectF3.bottom = parentBottom1 + offset;
                }
                if (view3.getTop() <= 0) {
                    rectF3.top = statusBarLocation[1] - offset;
                } else {
                    rectF3.top = location3[1] - offset;
                }

                // Only the clicked title carries the explanatory layout, placed below it. The
                // three rectangles share options2, which has no layout.
                HighlightOptions options1 = new HighlightOptions.Builder()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mFQChangedController.remove();
                                // Both handlers close the overlay and then click the chosen
                                // quadrant's title container, passing the tap on to it.
                                mItems.get(clickIndex).titleContainer.performClick();
                            }
                        })
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_fq_changed, Gravity.BOTTOM))
                        .build();
                HighlightOptions options2 = new HighlightOptions.Builder()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mFQChangedController.remove();
                                mItems.get(clickIndex).titleContainer.performClick();
                            }
                        })
                        .build();
                mFQChangedController = NewbieGuide.with((Activity) mFQContext)
                        .setLabel(LABEL_FQ_CHANGED)
                        .addGuidePage(
                                GuidePage.newInstance()
                                        .addHighLightWithOptions(mItems.get(clickIndex).titleTextContainer, options1)
                                        .addHighLightWithOptions(rectF1, options2)
                                        .addHighLightWithOptions(rectF2, options2)
                                        .addHighLightWithOptions(rectF3, options2)
                                        .setEverywhereCancelable(false)
                        )
                        .setShowCounts(1)
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                // Removal always moves on to the sort-config step with the view
                                // from setFQSortConfigView. That method uses the view directly, so
                                // it must be set by then.
                                showFQSortConfigGuide(mFQSortConfigView);
                            }
                        })
                        .show();
            }
        }, 300);
    }

    /**
     * Kept so the changed guide's click handlers can close it.
     */
    Controller mFQChangedController;

    private View mFQSortConfigView;

    /**
     * Stores the view the sort-config step measures. Call it before the changed guide closes.
     */
    public void setFQSortConfigView(View view) {
        mFQSortConfigView = view;
    }

    /**
     * Second step: it needs the menu step marked. If this step is already marked it passes
     * straight to the change step, so the chain resumes where it stopped.
     */
    public void showFQAddGuide() {
        if (mFQContext == null) {
            return;
        }
        if (mItems == null) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQMenuShowed()) {
            return;
        }
        if (GuideShowedManager.newInstance().isFQAddShowed()) {
            showFQChangeGuide();
            return;
        }
        // Highlights the add view of each quadrant. Tapping elsewhere is disabled, so the R.id.ok
        // view in the layout is what closes it.
        mFQAddController = NewbieGuide.with((Activity) mFQContext)
                .setLabel(LABEL_FQ_ADD)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(mItems.get(0).addView)
                                .addHighLight(mItems.get(1).addView)
                                .addHighLight(mItems.get(2).addView)
                                .addHighLight(mItems.get(3).addView)
                                .setLayoutRes(R.layout.layout_guide_fq_add, R.id.ok)
                                .setEverywhereCancelable(false)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The flag is marked before the change step is called, because that step
                        // returns early unless this flag is set.
                        GuideShowedManager.newInstance().setFQAddShowed();
                        showFQChangeGuide();
                    }
                })
                .show();
    }

    /**
     * Last step: it runs only when the menu, add and change steps are all marked. The sort-config
     * flag is set on removal but is not checked here.
     */
    public void showFQSortConfigGuide(View sortConfigView) {
        if (mFQContext == null) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQMenuShowed()) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQAddShowed()) {
            return;
        }
        if (!GuideShowedManager.newInstance().isFQChangeShowed()) {
            return;
        }
        // The rectangle is pinned to the right screen edge and shifted down by the status bar
        // height. For example, width 1080, a 120 x 100 view at top 20 and a status bar of 60 give
        // left 950, right 1080, top 70 and bottom 180.
        RectF rectF = new RectF();
        rectF.left = BaseConfig.width - sortConfigView.getWidth() - 10;
        rectF.right = BaseConfig.width;
        rectF.top = sortConfigView.getTop() + BaseConfig.statusBarHeight - 10;
        rectF.bottom = rectF.top + sortConfigView.getHeight() + 10;
        mFQSortConfigController = NewbieGuide.with((Activity) mFQContext)
                .setLabel(LABEL_FQ_SORT_CONFIG)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(rectF)
                                .setLayoutRes(R.layout.layout_guide_fq_sort_config, R.id.ok)
                                .setEverywhereCancelable(false)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        GuideShowedManager.newInstance().setFQSortConfigShowed();
                    }
                })
                .show();
    }

    Controller mFQSortConfigController;

    /**
     * First step for the quadrant screen, shown without any flag check. Closing it marks the menu
     * step and starts the add step, and its controller is stored in the shared mFQAddController
     * field.
     */
    public void showFQMenuGuide(Context context, RectF rectF) {
        mFQAddController = NewbieGuide.with((Activity) context)
                .setLabel(LABEL_FQ_MENU)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(rectF)
                                .setLayoutRes(R.layout.layout_guide_fq_menu, R.id.ok)
                                .setEverywhereCancelable(false)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        GuideShowedManager.newInstance().setFQMenuShowed();
                        showFQAddGuide();
                    }
                })
                .show();
    }

    /**
     * A stand-alone guide: it starts no other step, stores no controller and leaves tap-anywhere
     * cancelling at the library default.
     */
    public void showCalendarGuide(Context context, RectF rectF) {
        NewbieGuide.with((Activity) context)
                .setLabel(LABEL_CALENDAR)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(rectF)
                                .setLayoutRes(R.layout.layout_guide_calendar, R.id.ok)
                )
                .setShowCounts(1)
                .show();
    }

    /**
     * 显示抽屉位置的引导
     */
    public void showDrawerGuide(Context context, View view) {
        // Ends the same way as showFQMenuGuide: removal marks the menu step done and starts the
        // add step, which then needs setFQData to have been called.
        mFQAddController = NewbieGuide.with((Activity) context)
                .setLabel(LABEL_DRAWER)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(view)
                                .setLayoutRes(R.layout.layout_guide_drawer, R.id.ok)
                                .setEverywhereCancelable(false)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        GuideShowedManager.newInstance().setFQMenuShowed();
                        showFQAddGuide();
                    }
                })
                .show();
    }

    /**
     * Shared by the menu, drawer, about-reward and add guides. Each one overwrites it, so it
     * refers to whichever was built most recently.
     */
    Controller mFQAddController;

    /**
     * 显示赞赏方式制作指引
     */
    public void showAboutRewardGuide(Context context, View view) {
        // Also leads into the quadrant chain: removal marks the menu step and calls
        // showFQAddGuide, which returns early if setFQData has not been called.
        mFQAddController = NewbieGuide.with((Activity) context)
                .setLabel(LABEL_ABOUT_REWARD)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(view)
                                .setLayoutRes(R.layout.layout_guide_about_reward, R.id.ok)
                                .setEverywhereCancelable(false)
                )
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        GuideShowedManager.newInstance().setFQMenuShowed();
                        showFQAddGuide();
                    }
                })
                .show();
    }
}
