/*
 * Binds each anniversary entry to a list row in one of two ways. A real entry shows its name, its
 * formatted date and a day count relative to today. The entry whose id is 0 is drawn as a prompt
 * to add one. The day count compares midnight of the entry's date with midnight today, and Korean
 * locales count the day itself as day 1. Row taps, long presses and prompt taps go through small
 * listener objects back to the owning fragment, which those listeners reach through the owner
 * field.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

final class AnniversaryAdapter extends ArrayAdapter {
        private Context context;
        private ArrayList<AnniversaryItem> items;
        private LayoutInflater inflater;
        private int rowLayoutId;

        /**
         * These view fields are reassigned on every getView call, so they refer to the views of
         * the row most recently bound.
         */
        private LinearLayout noLayout;
        private LinearLayout yesLayout;
        private CSV_TextView_AutoFit nameView;
        private TextView noText;
        private CSV_TextView_AutoFit dateView;
        private CSV_TextView_AutoFit calDateView;

        final AnniversaryFragment owner;

        public AnniversaryAdapter(AnniversaryFragment owner, Context context,
                                  ArrayList<AnniversaryItem> items) {
            // The same list is kept in items and handed to ArrayAdapter, so the count it reports
            // and the items getView reads come from one list.
            super(context, R.layout.listrow_anniversary, items);

            this.owner = owner;
            this.context = context;
            this.rowLayoutId = R.layout.listrow_anniversary;
            this.items = items;
            this.inflater = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            AnniversaryItem item = items.get(position);

            if (row == null) {
                // Inflated without a parent; a recycled convertView skips this and is rebound in
                // full below.
                row = inflater.inflate(rowLayoutId, null);
            }

            if (item != null) {
                int diffDates;
                Calendar cal0 = Calendar.getInstance(), cal1 = Calendar.getInstance();
                boolean gotoFuture;

                // 1. Declare variables
                int padding = owner.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                int margin = owner.context.getResources().getDimensionPixelSize(R.dimen.mar_maj);
                noLayout = (LinearLayout) row.findViewById(R.id.listrow_anniversary_lay_no);
                yesLayout = (LinearLayout) row.findViewById(R.id.listrow_anniversary_lay_yes);

                // ReloadEntriesTask adds an entry with id 0 only when no stored entries were
                // loaded, so id 0 selects the add prompt.
                if (item.id != 0L) {
                    // 2. Update item
                    // Days are calculated *without* time, i.e. accurate to 00:00:00.
                    cal0.set(item.year, item.month - 1, item.day, 0, 0, 0);
                    cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
                    cal0.set(Calendar.MILLISECOND, 0);
                    cal1.set(Calendar.MILLISECOND, 0);
                    // 8.64E07 is milliseconds per day, and rounding absorbs a daylight-saving
                    // hour, so 23 or 25 hours between the two midnights still count as one day. A
                    // positive result means the entry lies in the past; for example, an entry
                    // dated ten days ago gives 10.
                    diffDates = (int) Math.round((cal1.getTimeInMillis() - cal0.getTimeInMillis()) / 8.64E07);
                    if (diffDates >= 0) {
                        gotoFuture = true;
                        // For Korean, today becomes 1 and ten days ago becomes 11; future dates
                        // get no extra day and are only made positive.
                        diffDates += owner.context.getResources().getConfiguration().locale.getLanguage().equals("ko") ? 1 : 0;
                    } else {
                        gotoFuture = false;
                        diffDates = -diffDates;
                    }

                    noLayout.setVisibility(View.GONE);
                    yesLayout.setVisibility(View.VISIBLE);
                    ThemeColors.applyLayeredBackground(owner.context, yesLayout, owner.theme, padding, margin, padding, margin);
                    // New listeners capture this row's position on every bind, so a recycled row
                    // never keeps the position of the row it showed before.
                    yesLayout.setOnClickListener(new ItemClickListener2(this, position));
                    yesLayout.setOnLongClickListener(new ItemLongClickListener2(this, position));

                    // 3. Update texts
                    nameView = (CSV_TextView_AutoFit) row.findViewById(R.id.listrow_anniversary_txt_name);
                    nameView.setText(item.name);
                    nameView.setTextColor(ThemeColors.getTextColor(owner.theme, true));
                    dateView = (CSV_TextView_AutoFit) row.findViewById(R.id.listrow_anniversary_txt_date);
                    // Calendar months are 0-based while formatDate takes 1-based months, hence the
                    // +1.
                    dateView.setText(DialogFactory.formatDate(owner.context,
                            cal0.get(Calendar.YEAR), cal0.get(Calendar.MONTH) + 1,
                            cal0.get(Calendar.DATE), true));
                    dateView.setTextColor(ThemeColors.getTextColor(owner.theme, false));
                    calDateView = (CSV_TextView_AutoFit) row.findViewById(R.id.listrow_anniversary_txt_caldate);
                    calDateView.setTextColor(ThemeColors.getTextColor(owner.theme, false));
                    // The template is ani_tod when the entry is today (count 0, or 1 in Korean),
                    // ani_daa for other past dates and ani_dab for future ones. localizeUnit runs
                    // first, and then any "%d" left in its result is replaced with the count.
                    calDateView.setText(DialogFactory.localizeUnit(diffDates,
                            owner.getResources().getString(
                                    gotoFuture
                                            && (diffDates == (owner.context.getResources().getConfiguration().locale.getLanguage().equals("ko") ? 1 : 0)) ? R.string.ani_tod
                                            : (gotoFuture ? R.string.ani_daa
                                            : R.string.ani_dab)
                            )
                    ).replace("%d", Integer.toString(diffDates)));
                } else {
                    // Display an indicator to add an entry
                    noLayout.setVisibility(View.VISIBLE);
                    yesLayout.setVisibility(View.GONE);
                    ThemeColors.applyLayeredBackground(owner.context, noLayout, owner.theme, padding, margin, padding, margin);
                    // The tap is handed to EmptyRowClickListener, which opens the edit dialog at
                    // position 0.
                    noLayout.setOnClickListener(new EmptyRowClickListener(this));

                    noText = (TextView) row.findViewById(R.id.listrow_anniversary_lay_no_text);
                    noText.setTextColor(ThemeColors.getTextColor(owner.theme, true));
                }
            }
            return row;
        }
    }
