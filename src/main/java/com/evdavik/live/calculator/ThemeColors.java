package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

/**
 * Static methods for resolving colors and backgrounds in certain conditions.
 * <p>
 * Themes are identified by index: 1 green, 2 red, 3 purple, 4 pink, 5 indigo, 6 blue, 7 cyan,
 * 8 teal, 9 orange, 10 brown, 11 black (the only dark theme), 12 yellow, 13 lime, 14 grey; any
 * other index is the default theme.
 */
@SuppressLint("NewApi")
public final class ThemeColors {

    /**
     * Gets a regular text color for the supplied theme.
     *
     * @param theme the index of the theme.
     * @param light indicates whether to return a text color for a light or dark background.
     * @return the color as an ARGB value.
     */
    public static int getTextColor(int theme, boolean light) {
        // Only pink and black override; every other index, including unknown ones, uses the
        // default pair. Negative literals are ARGB ints whose alpha byte has its high bit set,
        // because Java ints are signed.
        switch (theme) {
            case 4: // pink
                return light ? -9951958 : -5599344;
            case 11: // black
                return light ? -2039584 : -5197648;
            default:
                return light ? Color.BLACK : -7303024;
        }
    }

    /**
     * Gets the background color or the divider color, based on the supplied theme.
     *
     * @param theme the index of the theme.
     * @param light indicates whether to return the background color instead of the divider color.
     * @return the highlight color as an ARGB value.
     */
    public static int getHighlightColor(int theme, boolean light) {
        // The divider color is white on every theme but 11, so the dark flag gives white on all
        // light themes.
        return light ? getBackgroundColor(theme) : getDividerColor(theme);
    }

    /**
     * Creates a rounded selector whose pressed and selected states use a different fill than its
     * normal state.
     *
     * @param context the context to use to access resources.
     * @param theme   the index of the theme.
     * @return the selector drawable.
     */
    public static StateListDrawable createSelectorDrawable(Context context, int theme) {
        // The dark theme draws pressed and selected with the status bar color over a
        // primary-colored normal state. Light themes draw the background color over the divider
        // color.
        final int fillColor = isDarkTheme(theme) ? getStatusBarColor(theme) : getBackgroundColor(
                theme);
        final int surfaceColor = isDarkTheme(theme) ? getPrimaryColor(theme) : getDividerColor(
                theme);
        // Both gradient stops use the same color, so each shape is a solid fill.
        final GradientDrawable fillDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{fillColor, fillColor});
        final GradientDrawable surfaceDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{surfaceColor, surfaceColor});
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);
        fillDrawable.setGradientRadius(90);
        surfaceDrawable.setGradientRadius(90);
        fillDrawable.setCornerRadius(radius);
        surfaceDrawable.setCornerRadius(radius);

        // A StateListDrawable uses the first entry whose states match. Pressed and selected must
        // therefore be added before the empty-set entry, which matches any state.
        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{
                android.R.attr.state_pressed
        }, fillDrawable);
        selector.addState(new int[]{
                android.R.attr.state_selected
        }, fillDrawable);
        selector.addState(new int[]{}, surfaceDrawable);

        return selector;
    }

    /**
     * Applies the theme to the status bar and toolbar of the supplied activity.
     *
     * @param activity the activity to theme.
     * @param theme    the index of the theme.
     */
    public static void applyStatusBarTheme(Activity activity, int theme) {
        // setStatusBarColor exists only from API 21. It takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared. On older
        // versions only the toolbar is themed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getStatusBarColor(theme));
        }
        // The activity's layout must contain a Toolbar with this id; otherwise the cast or
        // the next call throws.
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.ToolbarLayout);
        toolbar.setBackgroundColor(getPrimaryColor(theme));
        // The popup overlay follows isDarkTheme, so only theme 11 gets the dark overlay.
        toolbar.setPopupTheme(isDarkTheme(theme)
                                      ? R.style.Theme_PopupOverlay_Dark
                                      : R.style.Theme_PopupOverlay_Light);
    }

    /**
     * Applies a rounded background with a one dip border to a view, taking into consideration a
     * specific theme, and sets its left and right padding.
     *
     * @param view   the view to apply the background to.
     * @param theme  the index of the theme.
     * @param left   the new left padding of the view.
     * @param right  the new right padding of the view.
     */
    public static void applyOutlinedBackground(Context context, View view, int theme, int left,
            int right) {
        // Pressed and inactive take their fill from the divider color and their 1 dp stroke from
        // the tint color.
        final int pressedFill = getDividerColor(theme);
        final int inactiveFill = getDividerColor(theme);
        final int pressedStroke = getTintColor(theme);
        final int inactiveStroke = getTintColor(theme);
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);

        final GradientDrawable pressedDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{pressedFill, pressedFill});
        final GradientDrawable inactiveDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{inactiveFill, inactiveFill});

        pressedDrawable.setGradientRadius(90);
        inactiveDrawable.setGradientRadius(90);
        pressedDrawable.setCornerRadius(radius);
        inactiveDrawable.setCornerRadius(radius);
        // The cast drops any fractional pixel of the converted width.
        pressedDrawable.setStroke((int) AppUtils.dpToPx(context, 1), pressedStroke);
        inactiveDrawable.setStroke((int) AppUtils.dpToPx(context, 1), inactiveStroke);

        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{
                android.R.attr.state_pressed
        }, pressedDrawable);
        selector.addState(new int[]{
                android.R.attr.state_selected
        }, pressedDrawable);
        selector.addState(new int[]{}, inactiveDrawable);

        // View.setBackground exists only from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(selector);
        } else {
            view.setBackgroundDrawable(selector);
        }

        // Padding is set after the background because assigning a background can change the view's
        // padding. Top and bottom are always zero here.
        view.setPadding(left, 0, right, 0);
    }

    /**
     * Applies a background to a view, taking into consideration a specific theme. <p> Themes with
     * an outline get a bordered selector; the others get the selector layered above a shape in
     * the surface color, which shows as a two dip edge at the bottom.
     *
     * @param view   the view to apply the background to.
     * @param theme  the index of the theme.
     * @param left   the new left padding of the view.
     * @param top    the new top padding of the view.
     * @param right  the new right padding of the view.
     * @param bottom the new bottom padding of the view.
     */
    public static void applyLayeredBackground(Context context, View view, int theme, int left,
            int top, int right, int bottom) {
        // Pressed uses the background color and normal uses the divider color. The surface color
        // fills the static bottom layer and, on outlined themes, is the stroke color.
        final int pressedFill = getBackgroundColor(theme);
        final int pressedSurface = getDividerColor(theme);
        final int inactiveFill = getSurfaceColor(theme);
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);

        // Layer 0 is the static surface shape; layer 1 is the state selector drawn on top of it.
        final StateListDrawable[] states = new StateListDrawable[2];
        final GradientDrawable pressedBackground = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{pressedFill, pressedFill});
        final GradientDrawable inactiveBackground = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{pressedSurface,
                pressedSurface});
        final GradientDrawable staticBackground = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{inactiveFill, inactiveFill});

        pressedBackground.setGradientRadius(90);
        inactiveBackground.setGradientRadius(90);
        staticBackground.setGradientRadius(90);
        pressedBackground.setCornerRadius(radius);
        inactiveBackground.setCornerRadius(radius);
        staticBackground.setCornerRadius(radius);

        // Only outlined themes (4, 11, 12, 13) get the 1 dp stroke.
        if (hasOutline(theme)) {
            pressedBackground.setStroke((int) AppUtils.dpToPx(context, 1), inactiveFill);
            inactiveBackground.setStroke((int) AppUtils.dpToPx(context, 1), inactiveFill);
        }

        // states[0] has a single catch-all entry, so it looks the same in every state.
        states[0] = new StateListDrawable();
        states[0].addState(new int[]{}, staticBackground);
        states[1] = new StateListDrawable();
        // Pressed and selected must precede the empty-set entry, which matches any state.
        states[1].addState(new int[]{
                android.R.attr.state_pressed
        }, pressedBackground);
        states[1].addState(new int[]{
                android.R.attr.state_selected
        }, pressedBackground);
        states[1].addState(new int[]{}, inactiveBackground);
        final LayerDrawable background = new LayerDrawable(states);
        // Layer 1 is inset 2 dp from the bottom, leaving that strip of layer 0 visible as the
        // bottom edge. For example, at a density of 2.0 the strip is 4 px.
        background.setLayerInset(1, 0, 0, 0, (int) AppUtils.dpToPx(context, 2));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // With an outline, the view gets only the selector, so no bottom edge is drawn.
            view.setBackground(hasOutline(theme) ? states[1] : background);
        } else {
            view.setBackgroundDrawable(hasOutline(theme) ? states[1] : background);
        }

        // Padding is applied after the background so the background cannot override it.
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Applies a rounded background with a one dip border to a view, taking into consideration a
     * specific theme, and sets its padding.
     *
     * @param view          the view to apply the background to.
     * @param theme         the index of the theme.
     * @param left          the new left padding of the view.
     * @param top           the new top padding of the view.
     * @param right         the new right padding of the view.
     * @param bottom        the new bottom padding of the view.
     * @param supportsState indicates whether to generate a drawable with a pressed state.
     */
    public static void applyStrokedBackground(Context context, View view, int theme, int left,
            int top, int right, int bottom, boolean supportsState) {
        // The stroke is the surface color in both states; only the fill changes between pressed
        // and normal.
        final int pressedFill = getBackgroundColor(theme);
        final int inactiveFill = getDividerColor(theme);
        final int pressedStroke = getSurfaceColor(theme);
        final int inactiveStroke = getSurfaceColor(theme);
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);

        final GradientDrawable pressedDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{pressedFill, pressedFill});
        final GradientDrawable inactiveDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[]{inactiveFill, inactiveFill});

        pressedDrawable.setGradientRadius(90);
        inactiveDrawable.setGradientRadius(90);
        pressedDrawable.setCornerRadius(radius);
        inactiveDrawable.setCornerRadius(radius);
        pressedDrawable.setStroke((int) AppUtils.dpToPx(context, 1), pressedStroke);
        inactiveDrawable.setStroke((int) AppUtils.dpToPx(context, 1), inactiveStroke);

        final StateListDrawable selector;
        // Without state support, only the catch-all entry exists, so pressing or selecting changes
        // nothing.
        if (supportsState) {
            selector = new StateListDrawable();
            selector.addState(new int[]{
                    android.R.attr.state_pressed
            }, pressedDrawable);
            selector.addState(new int[]{
                    android.R.attr.state_selected
            }, pressedDrawable);
            selector.addState(new int[]{}, inactiveDrawable);
        } else {
            selector = new StateListDrawable();
            selector.addState(new int[]{}, inactiveDrawable);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(selector);
        } else {
            view.setBackgroundDrawable(selector);
        }

        view.setPadding(left, top, right, bottom);
    }

    /**
     * Applies a transparent background to a view that shows the ripple color of the theme while
     * pressed or selected, and clears the view's padding.
     *
     * @param view  the view to apply the ripple to.
     * @param theme the index of the theme.
     */
    public static void applyColorBackground(View view, int theme) {
        // ColorDrawable fills the whole view bounds, without rounded corners or a stroke.
        final ColorDrawable pressedDrawable = new ColorDrawable(getRippleColor(theme));
        final ColorDrawable inactiveDrawable = new ColorDrawable(Color.TRANSPARENT);
        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{
                android.R.attr.state_pressed
        }, pressedDrawable);
        selector.addState(new int[]{
                android.R.attr.state_selected
        }, pressedDrawable);
        selector.addState(new int[]{}, inactiveDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(selector);
        } else {
            view.setBackgroundDrawable(selector);
        }

        // Padding is cleared after the background is set, so any padding from the layout is
        // discarded.
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Applies a transparent background to a view that shows the background color of the theme
     * while pressed or selected, and clears the view's padding.
     *
     * @param view  the view to apply the background to.
     * @param theme the index of the theme.
     */
    public static void applyPlainBackground(View view, int theme) {
        // This matches applyColorBackground except that the pressed fill is the theme's background
        // color.
        final ColorDrawable pressedDrawable = new ColorDrawable(getBackgroundColor(theme));
        final ColorDrawable inactiveDrawable = new ColorDrawable(Color.TRANSPARENT);
        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{
                android.R.attr.state_pressed
        }, pressedDrawable);
        selector.addState(new int[]{
                android.R.attr.state_selected
        }, pressedDrawable);
        selector.addState(new int[]{}, inactiveDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(selector);
        } else {
            view.setBackgroundDrawable(selector);
        }

        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Gets the color of the status bar based on the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the status bar color as an ARGB value.
     */
    private static int getStatusBarColor(int theme) {
        // Every index outside 1–14 falls through to the default value.
        switch (theme) {
            case 1:
                return -13730510;
            case 2:
                return -4776932;
            case 3:
                return -6543440;
            case 4:
                return -2614432;
            case 5:
                return -14142061;
            case 6:
                return -15374912;
            case 7:
                return -16743537;
            case 8:
                return -16750244;
            case 9:
                return -1684967;
            case 10:
                return -11652050;
            case 11:
                return -13351854;
            case 12:
                return -278483;
            case 13:
                return -4142541;
            case 14:
                return -12434878;
            default:
                return -14869219;
        }
    }

    /**
     * Gets the primary color of the supplied theme, used for the toolbar.
     *
     * @param theme the index of the theme.
     * @return the primary color as an ARGB value.
     */
    public static int getPrimaryColor(int theme) {
        // Unknown indices get the default color. Several getters repeat these values; see
        // getTintColor.
        switch (theme) {
            case 1:
                return -13070788;
            case 2:
                return -3790808;
            case 3:
                return -5552196;
            case 4:
                return -1294214;
            case 5:
                return -13615201;
            case 6:
                return -15108398;
            case 7:
                return -16738393;
            case 8:
                return -16746133;
            case 9:
                return -765666;
            case 10:
                return -10665929;
            case 11:
                return -12099984;
            case 12:
                return -141259;
            case 13:
                return -3285959;
            case 14:
                return -10395295;
            default:
                return -13027015;
        }
    }
    /**
     * Gets the color of borders and background accents, based on the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getDividerColor(int theme) {
        // Only theme 11 differs; every other index, including unknown ones, gets white.
        // getHighlightColor, getShadowColor and getIconColor all read this.
        switch (theme) {
            case 11:
                return -15000805;
            default:
                return Color.WHITE;
        }
    }
    /**
     * Gets a surface color for the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getSurfaceColor(int theme) {
        // Only themes 4, 11, 12 and 13 (the outlined ones) override the default.
        switch (theme) {
            case 4:
                return -12315;
            case 11:
                return -13355980;
            case 12:
                return -2659;
            case 13:
                return -1642852;
            default:
                return -2697514;
        }
    }
    /**
     * Gets a card color for the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getCardColor(int theme) {
        // Themes 4, 11, 12 and 13 override the default; getHintColor and getIconColor use this
        // value on light themes.
        switch (theme) {
            case 4:
                return -2820;
            case 11:
                return Color.BLACK;
            case 12:
                return -537;
            case 13:
                return -394265;
            default:
                return -1250068;
        }
    }
    /**
     * Gets a background color for the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getBackgroundColor(int theme) {
        // Each theme from 1 to 14 has its own value; unknown indices get the default.
        switch (theme) {
            case 1:
                return -722188;
            case 2:
                return -330508;
            case 3:
                return -396550;
            case 4:
                return -4105;
            case 5:
                return -657925;
            case 6:
                return -919042;
            case 7:
                return -984067;
            case 8:
                return -984584;
            case 9:
                return -1552;
            case 10:
                return -526860;
            case 11:
                return -13948117;
            case 12:
                return -269;
            case 13:
                return -197133;
            case 14:
                return -263173;
            default:
                return -854785;
        }
    }

    /**
     * Gets a link color for the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getLinkColor(int theme) {
        // Some themes share values: 1 with 8, 6 with 7, and 2 with 10. The value for 2 and 10 also
        // equals theme 2's primary color.
        switch (theme) {
            case 1:
            case 8:
                return -12345273;
            case 2:
                return -3790808;
            case 3:
                return -8630785;
            case 4:
                return -59301;
            case 5:
                return -13611010;
            case 6:
                return -14064897;
            case 7:
                return -14064897;
            case 9:
                return -43230;
            case 10:
                return -3790808;
            case 11:
                return -16739862;
            case 12:
                return -1086464;
            case 13:
                return -9920712;
            case 14:
                return -10354454;
            default:
                return -16776961;
        }
    }

    /**
     * Gets a tint color for the supplied theme, also used for borders.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getTintColor(int theme) {
        // This equals getPrimaryColor for themes 1, 4–8 and 13, and getStatusBarColor for 2, 3, 9
        // and 14. Themes 10, 11, 12 and the default have their own values, so check both tables
        // when editing.
        switch (theme) {
            case 1:
                return -13070788;
            case 2:
                return -4776932;
            case 3:
                return -6543440;
            case 4:
                return -1294214;
            case 5:
                return -13615201;
            case 6:
                return -15108398;
            case 7:
                return -16738393;
            case 8:
                return -16746133;
            case 9:
                return -1684967;
            case 10:
                return -9614271;
            case 11:
                return -5054501;
            case 12:
                return -16121;
            case 13:
                return -3285959;
            case 14:
                return -12434878;
            default:
                return -12627531;
        }
    }


    /**
     * Gets the tint color on the dark theme and the primary color on the others.
     *
     * @param theme the index of the theme.
     * @return the color as an ARGB value.
     */
    public static int getControlColor(int theme) {
        // Only theme 11 takes the tint color; every other theme gets its primary color.
        return isDarkTheme(theme) ? getTintColor(theme) : getPrimaryColor(theme);
    }


    /**
     * Gets the color of the pressed state: translucent white on the dark theme, otherwise the
     * primary color with an alpha of 24.
     *
     * @param theme the index of the theme.
     * @return the ripple color as an ARGB value.
     */
    public static int getRippleColor(int theme) {
        // 0x18 is 24, so the dark theme's white ripple uses the same alpha as the light themes'
        // primary-colored ripple.
        return isDarkTheme(theme) ? 0x18ff_ffff : AppUtils.withAlpha(24, getPrimaryColor(theme));
    }

    /**
     * Gets the hint color based on the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the hint color as an ARGB value.
     */
    public static int getHintColor(int theme) {
        // The dark theme shares this constant with getDisabledColor; light themes use the card
        // color.
        return isDarkTheme(theme) ? -16108227 : getCardColor(theme);
    }

    /**
     * Gets the color indicating a disabled state for the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the disabled color as an ARGB value.
     */
    public static int getDisabledColor(int theme) {
        // The dark theme shares this constant with getHintColor; light themes use the surface
        // color.
        return isDarkTheme(theme) ? -16108227 : getSurfaceColor(theme);
    }

    /**
     * Gets a blend of the primary and divider colors of the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the shadow color as an ARGB value.
     */
    public static int getShadowColor(int theme) {
        // The blend factor is 0.5 on the dark theme and 0.15 otherwise. The divider color is white
        // on all light themes.
        return AppUtils.blendColors(getPrimaryColor(theme), getDividerColor(theme),
                                 isDarkTheme(theme) ? 0.5f : 0.15f);
    }

    /**
     * Gets the color of icons on certain themes and backgrounds.
     *
     * @param theme the index of the theme.
     * @return the icon drawable tint as an ARGB value.
     */
    public static int getIconColor(int theme, boolean highContrast) {
        // On the dark theme, highContrast is ignored and a fixed color is returned.
        return isDarkTheme(theme)
                ? -16765899
                : (highContrast ? getCardColor(theme) : getDividerColor(theme));
    }
    /**
     * Gets the accented color on certain themes and backgrounds.
     *
     * @param theme the index of the theme.
     * @param dark  indicates whether to return the primary color on themes without an outline.
     * @return the color as an ARGB value.
     */
    public static int getAccentColor(int theme, boolean dark) {
        // Outlined themes (4, 11, 12, 13) always get the light-background text color, whatever the
        // value of dark.
        return dark && !hasOutline(theme) ? getPrimaryColor(theme) : getTextColor(theme, true);
    }

    /**
     * Gets the dark theme indicator.
     *
     * @param theme the index of the theme.
     * @return {@code true} if the theme is dark, {@code false} otherwise.
     */
    public static boolean isDarkTheme(int theme) {
        // Theme 11 is the only dark theme; every other index, including unknown ones, is light.
        switch (theme) {
            case 11:
                return true;
            default:
                return false;
        }
    }


    /**
     * Gets the indicator for whether a theme's buttons should have an outline.
     *
     * @param theme the index of the theme.
     * @return {@code true} if the theme should have an outline, {@code false} otherwise.
     */
    private static boolean hasOutline(int theme) {
        // Decides the stroke and the missing bottom edge in applyLayeredBackground, and the color
        // choice in getAccentColor.
        switch (theme) {
            case 4:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * Gets the style resource of the supplied theme.
     *
     * @param theme the index of the theme.
     * @return the style resource id.
     */
    public static int getThemeStyle(int theme) {
        // Unknown indices map to the default style, matching the default branches of the color
        // getters.
        switch (theme) {
            case 1:
                return R.style.Theme_Green;

            case 2:
                return R.style.Theme_Red;

            case 3:
                return R.style.Theme_Purple;

            case 4:
                return R.style.Theme_Pink;

            case 5:
                return R.style.Theme_Indigo;

            case 6:
                return R.style.Theme_Blue;

            case 7:
                return R.style.Theme_Cyan;

            case 8:
                return R.style.Theme_Teal;

            case 9:
                return R.style.Theme_Orange;

            case 10:
                return R.style.Theme_Brown;

            case 11:
                return R.style.Theme_Black;

            case 12:
                return R.style.Theme_Yellow;

            case 13:
                return R.style.Theme_Lime;

            case 14:
                return R.style.Theme_Grey;

            default:
                return R.style.Theme_Default;
        }
    }
}
