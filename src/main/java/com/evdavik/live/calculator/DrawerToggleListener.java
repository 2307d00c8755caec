/*
 * Reacts to navigation drawer events for the calculator menu panel. Opening and closing call the
 * panel's optional DrawerStateListener and switch the toolbar title. When the drawer starts being
 * dragged, the panel's pending listChanged choice is cleared. On close, a pending value of 1 shows
 * the panel's last calculator and may then raise a help tip dialog. That dialog is built from the
 * help_tip string array and limited by timestamps kept in default SharedPreferences. Any other
 * value is opened as a fragment id, and listChanged is reset to 0 after every close.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;

final class DrawerToggleListener extends ActionBarDrawerToggle {

        /**
         * The menu fragment whose listChanged, lastCalc, selectionListener, context, container and
         * theme fields this toggle reads, and whose listChanged it resets.
         */
        final CalculatorMenuFragment panel;

        public DrawerToggleListener(CalculatorMenuFragment menu, Activity activity, DrawerLayout drawerlayout, Toolbar toolbar) {
            super(activity, drawerlayout, toolbar);
            panel = menu;
            }

        @Override
        public final void onDrawerStateChanged(int i) {
            super.onDrawerStateChanged(i);
            // A value of 1 discards any pending listChanged, so the next onDrawerClosed opens nothing.
            if (i == 1) {
                panel.listChanged = 0;
            }

        }

        @Override
        public final void onDrawerOpened(View view) {
            // Notify the optional selection listener, then show the app name; onDrawerClosed reverses
            // both.
            super.onDrawerOpened(view);
            if (panel.selectionListener != null) {
                panel.selectionListener.onOpened();
            }
            panel.updateTitle(true);
            }

        @Override
        public final void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            if (panel.selectionListener != null) {
                panel.selectionListener.onClosed();
                }
            panel.updateTitle(false);
            // A value of 1 means return to panel.lastCalc and possibly show a tip; every other
            // value, 0 included, goes to the else branch as a fragment id.
            if (panel.listChanged == 1) {
                ((MainActivity) panel.context).showCalculator(panel.lastCalc);
                if (panel.listChanged != 0) {
                    Context context = panel.context;
                    ViewGroup viewgroup = panel.container;
                    final int theme = panel.theme;
                        // Wall-clock milliseconds, compared with the stored TIP_LAST_SHOW value
                        // and later written back as a decimal string. Example: a stored value of
                        // 1000 lets tips be gathered under the first rule only once now reaches
                        // 1000 + 1209600000.
                        long now = Calendar.getInstance().getTimeInMillis();
                        String tips[] = context.getResources().getStringArray(R.array.help_tip);
                        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        final TipState state = new TipState();
                    final ArrayList<TipItem> items = new ArrayList<>();
                        items.clear();
                        // Tips are collected again only after the waiting period since the last shown tip
                        if (AppUtils.isBlank(null) && now >= AppUtils.parseLongOr(sharedpreferences.getString("TIP_LAST_SHOW", "")) + 1209600000L
                                || !AppUtils.isBlank(null) && now >= AppUtils.parseLongOr(sharedpreferences.getString("TIP_LAST_SHOW_" + null, "")) + 259200000L) {
                            String tipArray[] = tips;
                            int count = tipArray.length;
                            int j = 0;
                            // Walks each help_tip entry once, from index 0 up to count.
                            do {
                                if (j >= count) {
                                    break;
                                }
                                String tip = tipArray[j];
                                // Fields 0, 1 and 2 are used as id, audience and message, so every
                                // entry must yield three fields or the indexing below throws
                                // ArrayIndexOutOfBoundsException. Example: "A1|ALL|Some text"
                                // gives id A1, audience ALL and message "Some text".
                                String parts[] = AppUtils.splitTokens(tip, "\\|", 3);
                                String tipId = parts[0].trim();
                                // An entry is kept only while its TIP_SHOW_<id> flag is false or
                                // absent. The other two conditions select either by id or by the
                                // "ALL" audience field, depending on AppUtils.isBlank(null).
                                if ((AppUtils.isBlank(null) || tipId.equals(null))
                                    && (!AppUtils.isBlank(null) || parts[1].equals("ALL"))
                                    && !sharedpreferences.getBoolean("TIP_SHOW_" + tipId, false)) {
                                            items.add(new TipItem(tipId, parts[2].trim()));
                                        }
                                j++;
                            } while (true);
                        }
                        // With no tips collected, neither the timestamp nor the dialog is touched,
                        // so the waiting period restarts only when a tip is actually shown.
                        if (items.size() > 0) {
                            if (AppUtils.isBlank(null)) {
                                sharedpreferences.edit().putString("TIP_LAST_SHOW", Long.toString(now)).apply();
                            } else {
                                sharedpreferences.edit().putString("TIP_LAST_SHOW_" + null, Long.toString(now)).apply();
                            }
                            // The container supplies layout parameters only; attachToRoot false
                            // leaves attaching to the dialog.
                            ScrollView scrollview = (ScrollView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_tip, viewgroup, false);
                            final TextView msgView = (TextView) scrollview.findViewById(R.id.dialog_tip_msg);
                                    msgView.setTextColor(ThemeColors.getTextColor(theme, true));
                                    // Shows the tip at state.index first; TipNextListener gets
                                    // msgView and checkImage so it can swap both for later tips.
                                    msgView.setText(items.get(state.index).message);
                            TextView textview = (TextView) scrollview.findViewById(R.id.dialog_tip_check_text);
                            textview.setTextColor(ThemeColors.getTextColor(theme, true));
                            textview.setText(R.string.hlp_dns);
                            final ImageView checkImage = (ImageView) scrollview.findViewById(R.id.dialog_tip_check_img);
                                    // MULTIPLY over the white icon tints it to the theme text
                                    // color.
                                    checkImage.setColorFilter(ThemeColors.getTextColor(theme, true),
                                    PorterDuff.Mode.MULTIPLY);
                                    checkImage.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                                    // Colour 0 is fully transparent, so only the tinted icon
                                    // shows.
                                    checkImage.setBackgroundColor(0);
                            ((LinearLayout) scrollview.findViewById(R.id.dialog_tip_check_lay))
                                    .setOnClickListener(new CheckBoxClickListener(state, checkImage));
                            final CvaDialog dialog = DialogFactory.createSwitchBuilder(context, theme);
                            dialog.setTitle(R.string.hlp_tip).setContentView(scrollview).setPositiveButton(new TipDismissListener(dialog, state, sharedpreferences, items));
                            // The next button is added only when another tip follows the current
                            // index.
                            if (AppUtils.isBlank(null) && 1 + state.index < items.size()) {
                                dialog.setNeutralButton(R.string.hlp_oth, new TipNextListener(state, sharedpreferences, items, msgView, checkImage, dialog));
                            }
                                    dialog.show(((MainActivity) context).getFragmentManager(), "HelpTipDialog");
                        }
                    }
            } else {
                ((MainActivity) panel.context).openFragmentById(panel.listChanged);
            }
            // Cleared after either branch, so a later close does not act on this selection again.
            panel.listChanged = 0;

        }
    }
