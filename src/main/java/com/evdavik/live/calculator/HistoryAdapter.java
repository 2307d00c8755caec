/*
 * Binds HistoryItem entries to rows of the standard history list, colouring each row from the
 * host's theme and showing a protect icon for protected entries. Rows are inflated once and reused
 * through convertView. The formula text goes through host.calcPanel.toHistoryText, and tapping the
 * icon shows the entry's time via HistoryTimeClickListener.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

// 标准版历史记录列表适配器（外部类实例为 host）
final class HistoryAdapter extends ArrayAdapter {
    /**
     * This is the same list passed to the superclass; getView reads entries from it directly by
     * position.
     */
    private ArrayList items;
    private int layoutResourceId;
    private Context context;
    /**
     * The inflater is fetched once from the context so each new row is inflated without another
     * service lookup.
     */
    private LayoutInflater inflater;
    final NumberPatterns host;

    public HistoryAdapter(NumberPatterns host, Context context, ArrayList data) {
        super(context, R.layout.listrow_normal_history, data);
        this.host = host;
        this.context = context;
        this.layoutResourceId = R.layout.listrow_normal_history;
        this.items = data;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @SuppressLint("NewApi")
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        HistoryItem item = (HistoryItem) this.items.get(position);
        if (row == null) {
            // A recycled convertView is used as is; only a fresh row is inflated, with no parent
            // view attached.
            row = this.inflater.inflate(this.layoutResourceId, null);
        }

        // Fields are filled only when the item and calcPanel exist. Otherwise the row is
        // returned as is.
        if (item != null && host.calcPanel != null) {
            LinearLayout listRowNormalHistoryLayout = (LinearLayout) row.findViewById(R.id.listrow_normal_history);
            TextView txtFormula = (TextView) row.findViewById(R.id.listrow_normal_history_formula);
            TextView txtAnswer = (TextView) row.findViewById(R.id.listrow_normal_history_answer);
            txtFormula.setTextColor(ThemeColors.getTextColor(host.theme, true));
            txtAnswer.setTextColor(ThemeColors.getTintColor(host.theme));
            txtAnswer.setText(item.answer);
            txtFormula.setText(host.calcPanel.toHistoryText(item.formula));
            ImageView imgProtect = (ImageView) row.findViewById(R.id.listrow_normal_history_protect_img);
            // MULTIPLY tints the icon with the secondary text colour, and the background is
            // cleared to transparent (0).
            imgProtect.setColorFilter(ThemeColors.getTextColor(host.theme, false), PorterDuff.Mode.MULTIPLY);
            imgProtect.setBackgroundColor(0);
            // Protected items (type 1) show the icon and hide the left gap. The two swap so the
            // row width stays the same.
            int visibility = ((item.type == 1) ? View.VISIBLE : View.GONE);
            imgProtect.setVisibility(visibility);
            row.findViewById(R.id.listrow_normal_history_leftgap).setVisibility((item.type == 1) ? View.GONE : View.VISIBLE);
            // A new listener is set on every bind, so a reused row never reports the time of the
            // entry it showed before.
            imgProtect.setOnClickListener(new HistoryTimeClickListener(this, item));
            ColorDrawable drawableToggleOn = new ColorDrawable(ThemeColors.getBackgroundColor(host.theme));
            ColorDrawable drawableToggleOff = new ColorDrawable(ThemeColors.getDividerColor(host.theme));
            // Pressed and selected rows use the theme background, and all other states use the
            // divider colour. The empty state set matches every state, so it is added last because
            // StateListDrawable uses the first match.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableToggleOn);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawableToggleOn);
            stateListDrawable.addState(new int[0], drawableToggleOff);
            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                listRowNormalHistoryLayout.setBackground(stateListDrawable);
            } else {
                listRowNormalHistoryLayout.setBackgroundDrawable(stateListDrawable);
            }
        }
        return row;
    }

}
