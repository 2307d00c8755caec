/*
 * Stand-in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout), which
 * the framework lacks. A FrameLayout whose child with layout_gravity start is a drawer that slides
 * over the content: open and close it in code, with a swipe from the start edge, or by a tap on
 * the dimmed content. The listener hears every open and every close.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Keeps the drawer's state in open and its shown fraction in onScreen, which sets the drawer's
 * translation and the scrim drawn over the other children. Unlike the library's DrawerLayout, this
 * stub supports only a start drawer, and opening or closing jumps straight to the end without
 * animating the slide. It reports STATE_SETTLING and then STATE_IDLE together in that one step.
 */
public class DrawerLayout extends FrameLayout {
    /** Elevation gives the drawer its shadow, so no shadow drawable is needed. */
    private static final boolean SET_DRAWER_SHADOW_FROM_ELEVATION = Build.VERSION.SDK_INT >= 21;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int LOCK_MODE_LOCKED_CLOSED = 1;
    private static final int LOCK_MODE_LOCKED_OPEN = 2;
    private static final int SCRIM_COLOR = 0x99000000;
    private static final int EDGE_DP = 20;

    /** Shadow drawn at the drawer's edge where elevation is missing. */
    private Drawable shadow;

    /** The callbacks the drawer toggle receives. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;
    private int lockMode;
    private boolean open;
    private float onScreen;
    private boolean dragging;
    private float downX, downY;
    private final int touchSlop;
    private final int edgeSize;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setWillNotDraw(false);
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        listener = drawerListener;
    }

    /** 0 unlocked, 1 locked closed, 2 locked open. */
    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        if (mode == LOCK_MODE_LOCKED_CLOSED && open) closeDrawers();
        else if (mode == LOCK_MODE_LOCKED_OPEN && !open) openDrawer(drawerChild());
    }

    public boolean isDrawerOpen(View drawerView) {
        // Returns false for a view that is not the drawer, where the library's DrawerLayout throws
        // IllegalArgumentException.
        return open && drawerView == drawerChild();
    }

    public void openDrawer(View drawerView) {
        // A view that is not the drawer is silently ignored here, where the library's DrawerLayout
        // throws IllegalArgumentException.
        if (drawerView == null || drawerView != drawerChild() || open) return;
        settle(true);
    }

    public void closeDrawers() {
        if (open) settle(false);
    }

    /** The shadow at the drawer's edge, drawn only where elevation gives none. */
    public void setDrawerShadow(Drawable shadowDrawable, int gravity) {
        if (SET_DRAWER_SHADOW_FROM_ELEVATION) return;
        shadow = shadowDrawable;
        shadow.setLayoutDirection(getLayoutDirection());
        invalidate();
    }

    /** The drawer: the child with layout_gravity start, or null. */
    public View drawerChild() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != -1 && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) return child;
        }
        return null;
    }

    private void settle(boolean toOpen) {
        View drawer = drawerChild();
        if (drawer == null) return;
        boolean changed = open != toOpen;
        if (listener != null) listener.onDrawerStateChanged(STATE_SETTLING);
        open = toOpen;
        setOnScreen(drawer, toOpen ? 1f : 0f);
        if (listener != null) {
            if (changed && toOpen) listener.onDrawerOpened(drawer);
            else if (changed) listener.onDrawerClosed(drawer);
            listener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    private void setOnScreen(View drawer, float offset) {
        onScreen = offset;
        drawer.setTranslationX(-drawer.getWidth() * (1f - offset));
        drawer.setVisibility(offset > 0f ? View.VISIBLE : View.INVISIBLE);
        if (listener != null) listener.onDrawerSlide(drawer, offset);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View drawer = drawerChild();
        if (drawer != null) {
            drawer.setTranslationX(-drawer.getWidth() * (1f - onScreen));
            drawer.setVisibility(onScreen > 0f ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        View drawer = drawerChild();
        if (drawer == null || child == drawer || onScreen <= 0f) return result;
        int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xFF) * onScreen);
        int drawerRight = (int) (drawer.getRight() + drawer.getTranslationX());
        canvas.save();
        canvas.clipRect(drawerRight, 0, getWidth(), getHeight());
        canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xFFFFFF));
        canvas.restore();
        if (shadow != null) {
            shadow.setBounds(drawerRight, drawer.getTop(), drawerRight + shadow.getIntrinsicWidth(), drawer.getBottom());
            shadow.draw(canvas);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = drawerChild();
        if (drawer == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap or a drag that starts on the dimmed content belongs to the drawer.
                if (open && downX > drawer.getRight() + drawer.getTranslationX()) return true;
                return !open && lockMode == 0 && downX <= edgeSize;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    private boolean startsDrag(MotionEvent ev) {
        if (lockMode != 0) return false;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        boolean towardState = open ? dx < -touchSlop : dx > touchSlop && downX <= edgeSize;
        if (!dragging && towardState && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (listener != null) listener.onDrawerStateChanged(STATE_DRAGGING);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = drawerChild();
        if (drawer == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    float start = open ? 1f : 0f;
                    float offset = start + (ev.getX() - downX) / Math.max(1, drawer.getWidth());
                    setOnScreen(drawer, Math.max(0f, Math.min(1f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(onScreen > 0.5f);
                } else if (open && lockMode != LOCK_MODE_LOCKED_OPEN && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeDrawers();
                }
                return true;
            default:
                return true;
        }
    }
}
