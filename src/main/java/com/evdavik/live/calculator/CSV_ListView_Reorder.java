package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows are dragged by their handle (see DragFloatController) to a new place. While a
 * row is dragged, a picture of it floats under the finger, the row itself shrinks to itemHeight and
 * the row where it would drop opens a gap for it. On the drop the listener gets the adapter
 * positions from and to, to counting the rows without the dragged one.
 */
public class CSV_ListView_Reorder extends ListView {
    // Auto-scroll speed in px per ms at the outer end of a scroll zone.
    float scaleFactor;
    // Height the dragged row shrinks to while the float view is over another row.
    int itemHeight;
    int floatViewHeight, floatViewHeightHalf, floatViewMid;
    // startPosition is the row the float view would drop at, endPosition the dragged row; both are
    // -1 while nothing is dragged.
    int startPosition, endPosition;
    // Top left corner of the float view.
    final Point floatLocation = new Point();
    int touchY;
    float upScrollStartY, upScrollHeight, downScrollStartY, downScrollHeight;
    EaseFunction scrollProfile;
    boolean blockLayoutRequests;
    boolean dragEnabled;
    // True from the touch on a handle until the finger is lifted; floatView stays until the drop.
    boolean dragging;
    Bitmap floatView;
    private int touchOffset;
    private final ListScroller scroller;
    private SizeChangeListener dropListener;
    private DragFloatController floatViewManager;

    public CSV_ListView_Reorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleFactor = 0.5F;
        itemHeight = 1;
        startPosition = endPosition = -1;
        scrollProfile = new FloatScaler(this);
        scroller = new ListScroller(this);
    }

    public void setDropListener(SizeChangeListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setFloatViewManager(DragFloatController floatViewManager) {
        this.floatViewManager = floatViewManager;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new ReorderAdapterWrapper(this, adapter));
    }

    /**
     * Lifts the row at the list position under the finger at y.
     */
    void startDrag(int position, int y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        floatView = floatViewManager.createFloatView(row);
        floatViewHeight = row.getHeight();
        floatViewHeightHalf = floatViewHeight / 2;
        floatLocation.x = row.getLeft();
        touchOffset = y - row.getTop();
        // The top and bottom quarters of the list scroll it.
        upScrollHeight = downScrollHeight = getHeight() / 4F;
        upScrollStartY = getPaddingTop() + upScrollHeight;
        downScrollStartY = getHeight() - getPaddingBottom() - downScrollHeight;
        endPosition = position;
        dragging = true;
        dragTo(y);
    }

    /**
     * Moves the float view with the finger, at least half of it inside the list so that its middle
     * can pass the first and last rows, and scrolls the list while it is in a scroll zone.
     */
    void dragTo(int y) {
        touchY = y;
        floatLocation.y = Math.max(getPaddingTop() - floatViewHeightHalf, Math.min(y - touchOffset, getHeight() - getPaddingBottom() - floatViewHeightHalf));
        updateFloatView();
        // Measured as ListScroller does: the lower of finger and float view top, the higher of
        // finger and float view bottom.
        int direction = -1;
        if (Math.max(touchY, floatViewMid - floatViewHeightHalf) < upScrollStartY) {
            direction = 0;
        } else if (Math.min(touchY, floatViewMid + floatViewHeightHalf) > downScrollStartY) {
            direction = 1;
        }
        if (scroller.running && scroller.scrollDirection != direction) {
            scroller.cancel();
        }
        if (direction >= 0) {
            scroller.start(direction);
        }
    }

    /**
     * The float view drops after each row, but the dragged one, whose content middle lies above the
     * float view's middle. A new drop row re-binds the visible rows and redraws.
     */
    void updateFloatView() {
        int first = getFirstVisiblePosition();
        int position = first > endPosition ? first - 1 : first;
        floatViewMid = floatLocation.y + floatViewHeightHalf;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View content = ((ViewGroup) row).getChildAt(0);
            if (first + i != endPosition && row.getTop() + content.getTop() + content.getHeight() / 2 < floatViewMid) {
                position++;
            }
        }
        if (position != startPosition) {
            startPosition = position;
            bindRows();
        }
        invalidate();
    }

    // Called by SlideBackAnimator as the float view starts sliding into its place.
    void prepareDrop() {
        dragging = false;
        scroller.cancel();
        // A drop row just off screen is laid out under the float view, so there is a place to slide
        // to.
        if (startPosition < getFirstVisiblePosition() || startPosition > getLastVisiblePosition()) {
            setSelectionFromTop(startPosition, floatLocation.y - getPaddingTop());
            layoutChildren();
        }
    }

    // Called by SlideBackAnimator once the float view sits in its place.
    void dropFloatView() {
        int from = endPosition;
        int to = startPosition;
        floatView = null;
        startPosition = endPosition = -1;
        bindRows();
        invalidate();
        dropListener.onSizeChanged(from, to);
    }

    private void bindRows() {
        for (int i = 0; i < getChildCount(); i++) {
            bindRowView(this, getFirstVisiblePosition() + i, getChildAt(i));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.drawBitmap(floatView, floatLocation.x, floatLocation.y, null);
        }
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    // Declared here so that ListScroller can lay the rows out at once.
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
    }

    /**
     * After an auto-scroll step the rows moved under the float view (ListScroller anchored row pos,
     * view), so its drop row is worked out again.
     */
    static void onScrollPositionChanged(CSV_ListView_Reorder list, int pos, View view) {
        list.updateFloatView();
    }

    /**
     * Shapes the row at list position pos for the drag: the dragged row hides its content and shrinks
     * to itemHeight unless it is the drop row; the drop row opens the gap on the side the dragged row
     * comes from. Rows and the gap together keep the height they have without a drag.
     */
    static void bindRowView(CSV_ListView_Reorder list, int pos, View view) {
        ReorderItemView row = (ReorderItemView) view;
        int gap = list.floatViewHeight - list.itemHeight;
        row.gapAbove = pos == list.startPosition && pos < list.endPosition ? gap : 0;
        row.gapBelow = pos == list.startPosition && pos > list.endPosition ? gap : 0;
        row.getLayoutParams().height = pos == list.endPosition && pos != list.startPosition ? list.itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        row.getChildAt(0).setVisibility(pos == list.endPosition ? View.INVISIBLE : View.VISIBLE);
        row.requestLayout();
    }
}
