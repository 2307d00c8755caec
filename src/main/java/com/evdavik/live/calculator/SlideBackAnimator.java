/*
 * Moves the dragged float view of CSV_ListView_Reorder back to its resting slot over an
 * interpolated animation, then drops it. onStart records the starting offsets, onProgress shrinks
 * them as the fraction rises, and onFinish calls dropFloatView.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class SlideBackAnimator extends InterpolatedAnimator {
   final CSV_ListView_Reorder owner;

   private float deltaX;
   private float deltaY;
   private int endPosition;
   private int startPosition;

   public SlideBackAnimator(CSV_ListView_Reorder listView) {
      super(listView);
      owner = listView;
   }

   /**
    * Gives the top the float view should settle at. For example, with itemHeight 40 and divider 2
    * the half gap is 21: moving down lands 21 pixels above the start row's top, and moving up
    * lands 21 pixels below its bottom minus floatViewHeight.
    */
   private int computeTargetTop() {
      int i = owner.getFirstVisiblePosition();
      int half_gap = (owner.itemHeight + owner.getDividerHeight()) / 2;
      View child = owner.getChildAt(startPosition - i);
      int return_top = -1;

      if(child != null) {
         if(startPosition == endPosition) {
            return_top = child.getTop();
         } else if(startPosition < endPosition) { // go down
            return_top = child.getTop() - half_gap;
         } else { // go up
            return_top = child.getBottom() + half_gap - owner.floatViewHeight;
         }
      } else {
         // If the start row has scrolled off screen, the animation is stopped and -1 is returned.
         stopped = true;
      }

      return return_top;
   }

   @Override
   final public void onStart() {
      startPosition = owner.startPosition;
      endPosition = owner.endPosition;

      owner.prepareDrop();
      deltaY = owner.floatLocation.y - computeTargetTop();
      deltaX = owner.floatLocation.x - owner.getPaddingLeft();
   }

   @Override
   final public void onProgress(float fraction) {
      int targetTop = computeTargetTop();
      int paddingLeft = owner.getPaddingLeft();
      float yDelta = owner.floatLocation.y - targetTop;
      float xDelta = owner.floatLocation.x - paddingLeft;
      float remaining = 1.0F - fraction;

      // The view is only moved while the remaining fraction is smaller than its current offset
      // relative to the start. With deltaY 100 and fraction 0.3, an offset still at 100 gives 1.0
      // > 0.7, so y becomes target + 70.
      if (remaining < Math.abs(yDelta / deltaY) || remaining < Math.abs(xDelta / deltaX)) {
         owner.floatLocation.y = targetTop + (int)(deltaY * remaining);
         owner.floatLocation.x = owner.getPaddingLeft() + (int)(deltaX * remaining);
         owner.updateFloatView();
      }
   }

   @Override
   final public void onFinish() {
      owner.dropFloatView();
   }
}
