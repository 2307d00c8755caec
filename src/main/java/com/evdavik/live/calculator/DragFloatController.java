package com.evdavik.live.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch listener and float view manager of a CSV_ListView_Reorder. A touch on a row's handle
 * starts a drag, moves carry the row and lifting the finger drops it. The floating picture of the
 * row is painted on floatColor.
 */
final class DragFloatController implements View.OnTouchListener {
    final CSV_ListView_Reorder list;
    int floatColor;

    DragFloatController(CSV_ListView_Reorder list) {
        this.list = list;
    }

    final Bitmap createFloatView(View row) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(floatColor);
        row.draw(canvas);
        return bitmap;
    }

    /**
     * Touches away from a handle are left to the list, so it still scrolls.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int y = (int) event.getY();
        if (list.dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                list.dragTo(y);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                new SlideBackAnimator(list).start();
            }
            return true;
        }
        // While the dropped row slides into place the list gets no touches, so its rows stay put.
        if (list.floatView != null) {
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN || !list.dragEnabled) {
            return false;
        }
        int x = (int) event.getX();
        int position = list.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }
        View handle = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.listrow_reorder_handle);
        Rect rect = new Rect();
        handle.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(handle, rect);
        if (!rect.contains(x, y)) {
            return false;
        }
        list.startDrag(position, y);
        return true;
    }
}
