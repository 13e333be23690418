/*
 * Animates a container and its children between the all-views layout and the overview layout,
 * switching direction on each call. The short overload sets mCurrentPosition and then delegates
 * with a 2x2 grid, a 0.9 scale and 300 ms. The long overload captures the first child size once as
 * the size to restore. It then runs a 0-to-1 ValueAnimator whose listener, on every frame, resizes
 * every child and the container, moves the container, and reports progress to the listener. The
 * mode flag flips before the animation starts, so a call made mid-animation runs the opposite way
 * from the current sizes.
 */
package com.obreno.library.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 总览模式 动画控制类。
 */
public class MasOverviewAnimationController {
  /**
   * Captured on the first call where either value is still zero; leaving overview shrinks items
   * back to this size.
   */
  private int mDefaultItemWidth; // 初始item的宽度
  private int mDefaultItemHeight; // 初始item的高度

  // 接口，用于用户回调。
  public interface AnimationListener {
    /**
     * 展开列表item或收起
     * @param currentPositon 当前item的位置。
     * @param isAllViewsMode true 表示正在从总览模式切换回所有views并排的模式；false 表示正在从所有views并排的模式进入总览模式。
     * @param animationValue 0~1
     */
    void onAnimation(int currentPositon, boolean isAllViewsMode, float animationValue);
  }

  /**
   * True while the all-views layout is shown; flipped when an animation starts, not when it ends.
   */
  private boolean mIsAllViewsMode = true;
  /**
   * Set to the clicked position on entering overview and to -1 on leaving, but only by the short
   * overload.
   */
  public int mCurrentPosition;

  /**
   * These defaults are used only by the four-argument overload.
   */
  private final int mDefaultRowCount = 2; // 默认的总览时的行数
  private final int mDefaultColumnCount = 2; // 默认的总览时的列数
  /**
   * With the 2x2 defaults, a child grows to 0.9*2 = 1.8 times its width and height on entering
   * overview.
   */
  private float mDefaultScale = 0.9f; // 默认的缩放比例
  private final int mDefaultDuration = 300; // 默认的动画时长

  public MasOverviewAnimationController() {
    mCurrentPosition = -1;
    mIsAllViewsMode = true;
  }

  /**
   * Reads the mode before delegating, because the long overload flips mIsAllViewsMode.
   */
  public void updateOverviewViews(View viewGroup, View childView, int clickedViewPosition, AnimationListener listener) {
    if (mIsAllViewsMode) {
      mCurrentPosition = clickedViewPosition;
    } else {
      mCurrentPosition = -1;
    }
    updateOverviewViews(viewGroup, childView, clickedViewPosition, mDefaultRowCount, mDefaultColumnCount,
        mDefaultDuration, mDefaultScale, listener);
  }

  /**
   * 从多个view并排切换到总览模式。或从总览模式切换到多个view并排。
   * @param viewGroup 用户要把viewgroup宽度/高度设定成screen宽度/高度的mDefaultColumnCount/mDefaultRowCount 倍
   * @param childView 用户需把childView宽度/高度 设置成screen宽度/高度
   * @param clickedViewPosition 被点击的item的位置
   * @param rowCount 总览模式的一共位多少行
   * @param columnCount 总览模式的一共有多少列
   * @param duration 动画时长
   * @param scale 一般用0.9
   * @param animationListener 动画回调接口
   */
  public void updateOverviewViews(View viewGroup, View childView, int clickedViewPosition, int rowCount, int columnCount, int duration, float scale, AnimationListener animationListener) {
    // 如果还没有获取childView的宽度/高度，先获取。
    if (mDefaultItemWidth == 0 || mDefaultItemHeight == 0) {
      // Captured before any resizing, so later calls keep the original size. If the child is not
      // laid out yet (size 0), the capture repeats on the next call.
      mDefaultItemWidth = childView.getWidth();
      mDefaultItemHeight = childView.getHeight();
    }
    if (mIsAllViewsMode) { // all views mode 进入 overview mode.
      mIsAllViewsMode = false;
      // Read once here; each frame interpolates from these fixed start values, not from live
      // sizes.
      int viewGroupWidth = viewGroup.getWidth();
      int viewGroupHeight = viewGroup.getHeight();
      int oldChildWidth = childView.getWidth();
      int oldChildHeight = childView.getHeight();

      // 由于child是按照wrap content的原则对齐；因此当clickedViewPosition位置为第1列时，我们要给child定位到最左侧对其；
      // 当clickedViewPosition位置为中间列时，我们要定位到中间对齐；
      // 当clickedViewPosition位置为最后1列时，我们要定位到最右侧对齐。
      float translationX;
      // The column comes from position % columnCount, and the first column keeps X at 0. Example:
      // with 2 columns, position 3 is column 1 (the last) and row 1.
      if (clickedViewPosition % columnCount == 0) {
        translationX = 0;
      } else if (clickedViewPosition % columnCount == columnCount - 1) {
        // viewGroupWidth / columnCount is integer division done before the float multiply.
        // Example: width 2000, 2 columns, scale 0.9 gives slot 1000*1.8 = 1800, so translationX =
        // -(1*1800 - (2000-1800)) = -1600.
        float freeSpaceForStartView = viewGroupWidth / columnCount * (scale * columnCount);
        translationX = -((columnCount - 1) * freeSpaceForStartView - (viewGroupWidth - freeSpaceForStartView));
      } else {
        float freeSpaceForStartView = viewGroupWidth / columnCount * (scale * columnCount);
        // For a middle column, the shift is the column index times the slot width, less half the
        // leftover width; only reachable when columnCount > 2.
        translationX = - (clickedViewPosition % columnCount * freeSpaceForStartView - (viewGroupWidth - freeSpaceForStartView) / 2);
      }

      // 由于child是按照wrap content的原则对齐；因此当clickedViewPosition位置为第1行时，我们要给child定位到最上侧对其；
      // 当clickedViewPosition位置为中间行时，我们要定位到中间对齐；
      // 当clickedViewPosition位置为最后1行时，我们要定位到最下侧对齐。
      float translationY;
      // The row is position / columnCount (the index is divided by columns, not rows), and the
      // first row keeps Y at 0.
      if (clickedViewPosition / columnCount == 0) {
        translationY = 0;
      } else if (clickedViewPosition / columnCount == rowCount - 1) {
        float freeSpaceForTopView = viewGroupHeight / rowCount * (scale * rowCount);
        translationY = -((rowCount - 1) * freeSpaceForTopView - (viewGroupHeight - freeSpaceForTopView));
      } else {
        float freeSpaceForTopView = viewGroupHeight / rowCount * (scale * rowCount);
        translationY = -(clickedViewPosition / columnCount * freeSpaceForTopView - (viewGroupHeight - freeSpaceForTopView) / 2);
      }
      // Copies are needed because the anonymous listener can only capture effectively final
      // locals.
      float finalTranslationX = translationX;
      float finalTranslationY = translationY;

      ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
      animator.removeAllUpdateListeners();
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float animationValue = animation.getAnimatedFraction();
          ViewGroup.LayoutParams itemLp = childView.getLayoutParams();
          // Width goes linearly from oldChildWidth at fraction 0 to
          // oldChildWidth*scale*columnCount at fraction 1; the cast truncates each frame's
          // increment.
          itemLp.width = oldChildWidth + (int) (oldChildWidth * animationValue * (scale * columnCount - 1));
          itemLp.height = oldChildHeight + (int) (oldChildHeight * animationValue * (scale * rowCount - 1));
          ViewGroup.LayoutParams vgLp = viewGroup.getLayoutParams();
          // The container grows by the child's growth times the column (or row) count, so it keeps
          // room for the whole grid of enlarged children.
          vgLp.width = (int) (viewGroupWidth + (itemLp.width - oldChildWidth) * columnCount);
          vgLp.height = (int) (viewGroupHeight + (itemLp.height - oldChildHeight) * rowCount);
          // 同步更新这组views中每个子view的宽度/高度。
          int i = 0;
          // Every child, childView included, gets the same size, since childLp reduces to itemLp's
          // width and height.
          while (i < ((ViewGroup) viewGroup).getChildCount()) {
            View child = ((ViewGroup) viewGroup).getChildAt(i);
            ViewGroup.LayoutParams childLp = child.getLayoutParams();
            childLp.width = oldChildWidth + (itemLp.width - oldChildWidth);
            childLp.height = oldChildHeight + (itemLp.height - oldChildHeight);
            child.setLayoutParams(childLp);
            i++;
          }
          viewGroup.setLayoutParams(vgLp);
          // Absolute position scaled by the fraction, so the container ends exactly at the
          // computed offset.
          viewGroup.setX(finalTranslationX * animationValue);
          viewGroup.setY(finalTranslationY * animationValue);
          // Reports false, meaning the layout is leaving all-views mode. animationListener is
          // called on every frame, so it must be non-null.
          animationListener.onAnimation(clickedViewPosition, false, animationValue);
        }
      });
      animator.start();
    } else { // overview mode 进入 all views mode
      // Starts from the current sizes and position, so this path also works from a partly finished
      // enlargement.
      mIsAllViewsMode = true;
      int oldChildWidth = childView.getWidth();
      int oldChildHeight = childView.getHeight();
      int viewGroupWidth = viewGroup.getWidth();
      int viewGroupHeight = viewGroup.getHeight();
      float beginTranslationX = viewGroup.getX();
      float beginTranslationY = viewGroup.getY();
      ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
      animator.removeAllUpdateListeners();
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float animationValue = animation.getAnimatedFraction();
          ViewGroup.LayoutParams itemLp = childView.getLayoutParams();
          // Goes linearly from the current size to the captured default; at fraction 1 the child
          // is mDefaultItemWidth by mDefaultItemHeight.
          itemLp.width = oldChildWidth - (int) ((oldChildWidth - mDefaultItemWidth) * animationValue);
          itemLp.height = oldChildHeight - (int) ((oldChildHeight - mDefaultItemHeight) * animationValue);
          ViewGroup.LayoutParams vgLp = viewGroup.getLayoutParams();
          // The container shrinks by the child's shrink times the column (or row) count, mirroring
          // the enlargement.
          vgLp.width = (int) (viewGroupWidth - (oldChildWidth - itemLp.width) * columnCount);
          vgLp.height = (int) (viewGroupHeight - (oldChildHeight - itemLp.height) * rowCount);
          // 同步更新这组views中每个子view的宽度/高度。
          for (int i = 0; i < ((ViewGroup) viewGroup).getChildCount(); i++) {
            View child = ((ViewGroup) viewGroup).getChildAt(i);
            ViewGroup.LayoutParams childLp = child.getLayoutParams();
            childLp.width = oldChildWidth - (oldChildWidth - itemLp.width);
            childLp.height = oldChildHeight - (oldChildHeight - itemLp.height);
            child.setLayoutParams(childLp);
          }
          viewGroup.setLayoutParams(vgLp);
          // Position moves from where it started back to 0,0.
          viewGroup.setX((1 - animationValue) * beginTranslationX);
          viewGroup.setY((1 - animationValue) * beginTranslationY);
          // Reports true, meaning the layout is returning to all-views mode.
          animationListener.onAnimation(clickedViewPosition, true, animationValue);
        }
      });
      animator.start();
    }
  }
}
