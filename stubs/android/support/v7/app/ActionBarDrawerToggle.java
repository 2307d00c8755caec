/*
 * Stand-in for the support library's ActionBarDrawerToggle
 * (android.support.v7.app.ActionBarDrawerToggle). It puts a drawer indicator on the toolbar whose click opens or closes
 * the drawer; with the indicator off the toolbar shows an up arrow that runs clickListener.
 */
package android.support.v7.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Puts a fixed icon on the toolbar, three bars or an arrow, and turns a navigation click into
 * opening or closing the drawer. In this stub the four DrawerListener callbacks are empty, unlike
 * the library's toggle, so the icon never morphs while the drawer slides. Opening or closing also
 * changes no content description.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final android.widget.Toolbar toolbar;
    private final Drawable drawerIndicator;
    private final Drawable upIndicator;
    private boolean indicatorEnabled = true;
    /** Runs on a toolbar click while the indicator is off. */
    public View.OnClickListener clickListener;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, android.widget.Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        float density = activity.getResources().getDisplayMetrics().density;
        drawerIndicator = new IndicatorDrawable(false, density);
        upIndicator = new IndicatorDrawable(true, density);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indicatorEnabled) toggle();
                else if (clickListener != null) clickListener.onClick(v);
            }
        });
        syncState();
    }

    private void toggle() {
        View drawer = drawerLayout.drawerChild();
        if (drawer == null) return;
        if (drawerLayout.isDrawerOpen(drawer)) drawerLayout.closeDrawers();
        else drawerLayout.openDrawer(drawer);
    }

    /** setDrawerIndicatorEnabled. */
    public void setIndicatorEnabled(boolean enabled) {
        // Only stores the flag, so the icon changes at the next syncState, where the library's
        // setDrawerIndicatorEnabled swaps it at once.
        indicatorEnabled = enabled;
    }

    /** Puts the current indicator on the toolbar. */
    public void syncState() {
        toolbar.setNavigationIcon(indicatorEnabled ? drawerIndicator : upIndicator);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /** Three bars for the drawer, or a left arrow for up. */
    private static final class IndicatorDrawable extends Drawable {
        private final boolean arrow;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorDrawable(boolean arrow, float density) {
            this.arrow = arrow;
            this.size = (int) (24 * density + 0.5f);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float left = b.left + b.width() * 0.17f, right = b.right - b.width() * 0.17f;
            float mid = b.exactCenterY(), gap = b.height() * 0.25f;
            Path path = new Path();
            if (arrow) {
                path.moveTo(left, mid);
                path.lineTo(right, mid);
                path.moveTo(left + gap, mid - gap);
                path.lineTo(left, mid);
                path.lineTo(left + gap, mid + gap);
            } else {
                for (int bar = -1; bar <= 1; bar++) {
                    path.moveTo(left, mid + bar * gap);
                    path.lineTo(right, mid + bar * gap);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
