/*
 * List adapter that renders each GpaRecord as a row of name, credit and grade and ties the row's
 * tap and long press to the fragment. getView reuses a recycled row when one is given, looks up
 * its child views, colours them from the fragment's theme and attaches listeners bound to that
 * position. A tap opens the edit dialog and a long press opens the row menu for the same position.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class GpaRowAdapter extends ArrayAdapter {
    final GpaFragment fragment;
    private Context context;
    /**
     * Layout resource inflated for each new row; the same id is passed to the superclass.
     */
    private int hui;
    private ArrayList records;
    private LayoutInflater inflater;
    /**
     * The row and child view fields are overwritten on every getView call and carry nothing
     * between rows.
     */
    private LinearLayout row;
    private TextView subjectName;
    private CSV_TextView_AutoFit creditView;
    private CSV_TextView_AutoFit gradeView;
    /**
     * Shows at most one decimal: 3.0 becomes "3" and 3.75 becomes "3.8" under the default
     * half-even rounding.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");

    public GpaRowAdapter(GpaFragment fragment, Context context, ArrayList records) {
        super(context, R.layout.listrow_gpa, records);
        this.fragment = fragment;
        this.context = context;
        this.hui = R.layout.listrow_gpa;
        this.records = records;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(final int pos, View view, ViewGroup parent) {
        final GpaRecord record = (GpaRecord) this.records.get(pos);
        if (view == null) {
            // No parent is passed, so the inflated row gets no layout params from the list.
            view = this.inflater.inflate(this.hui, null);
        }

        // A null record leaves the view unbound, so a recycled row would keep its previous
        // contents.
        if (record != null) {
            this.row = (LinearLayout) view.findViewById(R.id.listrow_gpa);
            ThemeColors.applyPlainBackground(this.row, this.fragment.theme);
            // New listeners are made on each bind so each captures the current pos.
            this.row.setOnClickListener(new RowClickListener2(this, pos));
            this.row.setOnLongClickListener(new RowLongClickListener(this, pos));
            this.subjectName = (TextView) view.findViewById(R.id.listrow_subject_name);
            this.subjectName.setTextColor(ThemeColors.getTextColor(this.fragment.theme, true));
            this.subjectName.setText((CharSequence) record.name);
            this.creditView = (CSV_TextView_AutoFit) view.findViewById(R.id.listrow_subject_credit);
            this.creditView.setTextColor(ThemeColors.getTextColor(this.fragment.theme, true));
            this.creditView.setText(this.decimalFormat.format(record.credit));
            this.gradeView = (CSV_TextView_AutoFit) view.findViewById(R.id.listrow_subject_grade);
            // The grade uses the theme's false text colour, setting it apart from name and credit.
            this.gradeView.setTextColor(ThemeColors.getTextColor(this.fragment.theme, false));
            this.gradeView.setText(this.decimalFormat.format(record.grade));
        }

        return view;
    }
}
