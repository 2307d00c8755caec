package com.evdavik.live.calculator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row container of CSV_ListView_Reorder holding exactly one child. During a drag it opens a gap
 * above or below the child where the dragged row would drop; a fixed height from its layout
 * params (the shrunken dragged row) wins over the child's height.
 */
class ReorderItemView extends ViewGroup {
    int gapAbove;
    int gapBelow;

    ReorderItemView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(gapAbove + child.getMeasuredHeight() + gapBelow, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        child.layout(0, gapAbove, right - left, gapAbove + child.getMeasuredHeight());
    }
}
