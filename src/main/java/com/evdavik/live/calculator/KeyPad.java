/*
 * Builds a keypad of twenty slots from one inflated layout and places it in a given frame. Every
 * slot holds both a text Button and an ImageButton. The constructor hides all of them, and
 * setTextButton or setImageButton then styles one of the two, tags it, wires its listener and
 * shows it; slots never set stay hidden. Colors come from ThemeColors for the theme given at
 * construction, and attach must be called to add the finished layout to the frame.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public final class KeyPad {
    /**
     * Image slots in row order, four per row: slot (x, y) is index y*4+x, so x runs 0..3 and y
     * 0..4; e.g. x=2, y=3 gives 14.
     */
    private static final int[] imageIds = {R.id.pad_img_a_a, R.id.pad_img_a_b, R.id.pad_img_a_c, R.id.pad_img_a_d, R.id.pad_img_b_a, R.id.pad_img_b_b, R.id.pad_img_b_c, R.id.pad_img_b_d, R.id.pad_img_c_a, R.id.pad_img_c_b, R.id.pad_img_c_c, R.id.pad_img_c_d, R.id.pad_img_d_a, R.id.pad_img_d_b, R.id.pad_img_d_c, R.id.pad_img_d_d, R.id.pad_img_e_a, R.id.pad_img_e_b, R.id.pad_img_e_c, R.id.pad_img_e_d};
    /**
     * Text slots in the same order, so a Button and an ImageButton share each index.
     */
    private static final int[] buttonIds = {R.id.pad_btn_a_a, R.id.pad_btn_a_b, R.id.pad_btn_a_c, R.id.pad_btn_a_d, R.id.pad_btn_b_a, R.id.pad_btn_b_b, R.id.pad_btn_b_c, R.id.pad_btn_b_d, R.id.pad_btn_c_a, R.id.pad_btn_c_b, R.id.pad_btn_c_c, R.id.pad_btn_c_d, R.id.pad_btn_d_a, R.id.pad_btn_d_b, R.id.pad_btn_d_c, R.id.pad_btn_d_d, R.id.pad_btn_e_a, R.id.pad_btn_e_b, R.id.pad_btn_e_c, R.id.pad_btn_e_d};
    /**
     * Fifteen spacers whose width applyMinSize sets.
     */
    private static final int[] cellMarginIds = {R.id.pad_mar_a_a, R.id.pad_mar_a_b, R.id.pad_mar_a_c, R.id.pad_mar_b_a, R.id.pad_mar_b_b, R.id.pad_mar_b_c, R.id.pad_mar_c_a, R.id.pad_mar_c_b, R.id.pad_mar_c_c, R.id.pad_mar_d_a, R.id.pad_mar_d_b, R.id.pad_mar_d_c, R.id.pad_mar_e_a, R.id.pad_mar_e_b, R.id.pad_mar_e_c};
    /**
     * Four spacers whose height applyMinSize sets.
     */
    private static final int[] rowMarginIds = {R.id.pad_mar_a, R.id.pad_mar_b, R.id.pad_mar_c, R.id.pad_mar_d};
    private Context context;
    private FrameLayout container;
    private LinearLayout layout;
    private int theme;

    /**
     * The parent is passed only for layout parameters, with attach false; the frame receives the
     * layout only in attach.
     */
    public KeyPad(Context context, ViewGroup viewGroup, FrameLayout frameLayout, int theme) {
        this.layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_pad, viewGroup, false);
        this.context = context;
        this.theme = theme;
        this.container = frameLayout;
        // Hiding every slot first means a slot never filled stays invisible.
        for (int id : buttonIds) {
            this.layout.findViewById(id).setVisibility(View.GONE);
        }
        for (int id2 : imageIds) {
            this.layout.findViewById(id2).setVisibility(View.GONE);
        }
        applyMinSize(this.layout);
    }

    /**
     * Gives every spacer the same pad_min size in pixels, as width for the fifteen and height for
     * the four, so the gaps stay even whatever the layout file sets.
     */
    private void applyMinSize(LinearLayout linearLayout) {
        int newSize = this.context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        for (int marId : cellMarginIds) {
            View view = linearLayout.findViewById(marId);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = newSize;
            view.setLayoutParams(params);
        }
        for (int marId2 : rowMarginIds) {
            View view2 = linearLayout.findViewById(marId2);
            ViewGroup.LayoutParams params2 = view2.getLayoutParams();
            params2.height = newSize;
            view2.setLayoutParams(params2);
        }
    }

    /**
     * Removes two fixed child views from the pad's root layout.
     */
    public final void removeDecorations() {
        this.layout.removeView(this.layout.findViewById(R.id.pad_line_e));
        this.layout.removeView(this.layout.findViewById(R.id.pad_mar_d));
    }

    /**
     * Fills slot (x, y) with an icon; x or y out of range gives an index outside the array and
     * throws. Style 0, 1 or 2 picks one of three backgrounds, and any other value keeps the
     * current background and only tints the icon.
     */
    public final void setImageButton(String tag, int x, int y, int resId, int style, View.OnClickListener listener) {
        GradientDrawable g0;
        GradientDrawable g1;
        ImageButton button = (ImageButton) this.layout.findViewById(imageIds[(y * 4) + x]);
        int tintColor = ThemeColors.getTintColor(this.theme);
        switch (style) {
            case 0:
                ThemeColors.applyStrokedBackground(this.context, button, this.theme, 0, 0, 0, 0, true);
                tintColor = ThemeColors.getTintColor(this.theme);
                break;
            case 1:
                Context localContext = this.context;
                int theme2 = this.theme;
                int bgColor = ThemeColors.getBackgroundColor(theme2);
                int lineColor = ThemeColors.getDividerColor(theme2);
                int bgListLineColor = ThemeColors.getSurfaceColor(theme2);
                int dividerLightColor = ThemeColors.getSurfaceColor(theme2);
                int microCornerRadius = localContext.getResources().getDimensionPixelSize(R.dimen.mar_micro);
                // Two flat drawables whose start and end colors are equal: g0 serves the two
                // listed states and g1 all others.
                g0 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bgColor, bgColor});
                g1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{lineColor, lineColor});
                g0.setGradientRadius(90.0f);
                g1.setGradientRadius(90.0f);
                g0.setCornerRadius((float) microCornerRadius);
                g1.setCornerRadius((float) microCornerRadius);
                g0.setStroke((int) AppUtils.dpToPx(localContext, 1.0f), bgListLineColor);
                g1.setStroke((int) AppUtils.dpToPx(localContext, 1.0f), dividerLightColor);
                // Entries are matched in order and the empty set matches any state, so it must
                // stay last or it would hide the two entries above it.
                StateListDrawable stateListButtonDrawable1 = new StateListDrawable();
                stateListButtonDrawable1.addState(new int[]{16842919}, g0);
                stateListButtonDrawable1.addState(new int[]{16842913}, g0);
                stateListButtonDrawable1.addState(new int[0], g1);
                // setBackground exists from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    button.setBackground(stateListButtonDrawable1);
                } else {
                    button.setBackgroundDrawable(stateListButtonDrawable1);
                }
                button.setPadding(0, 0, 0, 0);
                tintColor = ThemeColors.getTintColor(this.theme);
                break;
            case 2:
                Context localContext2 = this.context;
                int theme3 = this.theme;
                // Same drawable layout as style 1, but built from a blend of the tint and
                // background colors and from the tint itself.
                int bgColor2 = AppUtils.blendColors(ThemeColors.getTintColor(theme3), ThemeColors.getBackgroundColor(theme3), 0.9f);
                int textColor = ThemeColors.getTintColor(theme3);
                int bgListLineColor2 = AppUtils.blendColors(ThemeColors.getTintColor(theme3), ThemeColors.getBackgroundColor(theme3), 0.9f);
                int dividerLightColor2 = ThemeColors.getTintColor(theme3);
                int microCornerRadius2 = localContext2.getResources().getDimensionPixelSize(R.dimen.mar_micro);
                g0 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bgColor2, bgColor2});
                g1 = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{textColor, textColor});
                g0.setGradientRadius(90.0f);
                g1.setGradientRadius(90.0f);
                g0.setCornerRadius((float) microCornerRadius2);
                g1.setCornerRadius((float) microCornerRadius2);
                g0.setStroke((int) AppUtils.dpToPx(localContext2, 1.0f), bgListLineColor2);
                g1.setStroke((int) AppUtils.dpToPx(localContext2, 1.0f), dividerLightColor2);
                StateListDrawable stateListButtonDrawable12 = new StateListDrawable();
                stateListButtonDrawable12.addState(new int[]{16842919}, g0);
                stateListButtonDrawable12.addState(new int[]{16842913}, g0);
                stateListButtonDrawable12.addState(new int[0], g1);
                if (Build.VERSION.SDK_INT >= 16) {
                    button.setBackground(stateListButtonDrawable12);
                } else {
                    button.setBackgroundDrawable(stateListButtonDrawable12);
                }
                button.setPadding(0, 0, 0, 0);
                // Only style 2 tints the icon with the divider color instead of the tint color.
                tintColor = ThemeColors.getDividerColor(this.theme);
                break;
        }
        // MULTIPLY scales each icon pixel by the tint, so dark parts stay dark and white parts
        // take the tint color.
        button.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        button.setImageResource(resId);
        button.setTag(tag);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Fills slot (x, y) with a text key; the index rule and bounds are the same as in
     * setImageButton.
     */
    public final void setTextButton(String tag, int x, int y, String symbol, View.OnClickListener listener) {
        Button button = (Button) this.layout.findViewById(buttonIds[(y * 4) + x]);
        ThemeColors.applyStrokedBackground(this.context, button, this.theme, 0, 0, 0, 0, true);
        button.setTypeface(Typeface.SANS_SERIF, 0);
        button.setTextColor(ThemeColors.getTextColor(this.theme, true));
        button.setText(symbol);
        button.setTag(tag);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Searches only the text buttons, so an icon key with the same tag is never found; the match
     * is grayed or restored through its text color and clickability, and a tag that was never set
     * changes nothing.
     */
    public final void setButtonEnabled(String tag, boolean enabled) {
        int[] ids = buttonIds;
        int count = ids.length;
        for (int i = 0; i < count; i++) {
            Button keyButton = (Button) this.layout.findViewById(ids[i]);
            if (keyButton != null && keyButton.getTag() != null && keyButton.getTag().equals(tag)) {
                keyButton.setTextColor(ThemeColors.getTextColor(this.theme, enabled));
                keyButton.setClickable(enabled);
                // Stops at the first match, so with duplicate tags only the lowest index changes.
                return;
            }
        }
    }

    /**
     * Call once, after the slots are set; adding a layout that already has a parent throws.
     */
    public final void attach() {
        this.container.addView(this.layout);
    }
}
