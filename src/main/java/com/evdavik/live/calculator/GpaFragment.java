/*
 * Lists course rows, each with a credit and a grade, above a summary of total credits and the
 * credit-weighted average grade. Rows sit in gpaRows. Loading, moving and reorder-listing run on
 * worker threads that this fragment starts and then joins, so each call waits for its task. Add,
 * edit, delete, sort and clear dialogs pass their results to callback objects that hold this
 * fragment. After rows change, bindAdapter or refreshList redraws the list and updateSummary
 * recomputes the totals. onActivityCreated looks up every view and the theme, so the view helpers
 * depend on it having run.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public final class GpaFragment extends Fragment {
    /**
     * The rows shown and summed. Created empty in onActivityCreated just before the first load.
     */
    ArrayList<GpaRecord> gpaRows;
    GpaRowAdapter adapter;
    Context context;
    ViewGroup container;
    /**
     * Theme index from the dlc_theme preference, with 0 as the parse fallback.
     */
    int theme;
    /**
     * Worker for row moves. Only one is kept, and a live one is interrupted before a replacement
     * starts.
     */
    Thread rowThread;
    /**
     * Shared by reload and loadReorderItems, so starting either interrupts a live run of the
     * other.
     */
    Thread reloadThread;
    /**
     * Set in onPrepareOptionsMenu. Until then it is null and updateMenuVisibility does nothing.
     */
    private Menu menu;
    private LinearLayout overallLayout;
    private LinearLayout titleRowLayout;
    private LinearLayout resultRowLayout;
    ListView listView;
    TextView emptyText;
    private CSV_TextView_AutoFit resultSubject;
    private CSV_TextView_AutoFit resultCredit;
    private CSV_TextView_AutoFit resultGrade;
    private SharedPreferences prefs;

    /**
     * With the drawer menu open, only share and the settings icon show. With it closed, add, sort,
     * clear and the settings text show instead. Each item is null-checked, so a menu lacking one
     * still works.
     */
    final void updateMenuVisibility() {
        if (menu != null) {
            boolean isOpen = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem shareItem = menu.findItem(R.id.menu_c_gpa_share);
            if (shareItem != null) {
                shareItem.setVisible(isOpen);
            }
            MenuItem addItem = menu.findItem(R.id.menu_c_gpa_add);
            if (addItem != null) {
                addItem.setVisible(!isOpen);
            }
            MenuItem sortItem = menu.findItem(R.id.menu_c_gpa_sort);
            if (sortItem != null) {
                sortItem.setVisible(!isOpen);
            }
            MenuItem clearItem = menu.findItem(R.id.menu_c_gpa_clear);
            if (clearItem != null) {
                clearItem.setVisible(!isOpen);
            }
            MenuItem settingTextItem = menu.findItem(R.id.menu_c_gpa_setting_text);
            if (settingTextItem != null) {
                settingTextItem.setVisible(!isOpen);
            }
            MenuItem settingIconItem = menu.findItem(R.id.menu_c_gpa_setting_icon);
            if (settingIconItem != null) {
                settingIconItem.setVisible(isOpen);
            }
        }
    }

    /**
     * Offers delete and reorder for one row. index must be valid in gpaRows, since that row's name
     * titles the dialog, and ItemMenuCallback receives it to act on the same row.
     */
    final void showRowMenu(int index) {
        String[] items = {context.getString(R.string.bas_delete), context.getString(R.string.bas_reorder)};
        DialogFactory.createGridBuilder(context, theme)
                .setTitle(gpaRows.get(index).name)
                .setItems(items, new ItemMenuCallback(this, index), null)
                .show(((MainActivity) context).getFragmentManager(), "GPAMenuDialog");
    }

    /**
     * Runs SortRunnable with both positions on a new thread and blocks until it ends. An interrupt
     * during the wait is swallowed and the method returns.
     */
    final void moveRow(int from, int to) {
        if (rowThread != null && rowThread.isAlive()) {
            rowThread.interrupt();
        }

        rowThread = new Thread(new SortRunnable(this, from, to));
        rowThread.start();

        try {
            rowThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Same start-then-join pattern. reloadRows is handed to LoadRecordsRunnable unchanged.
     */
    void reload(boolean reloadRows) {
        if (reloadThread != null && reloadThread.isAlive()) {
            reloadThread.interrupt();
        }

        Runnable loader = new LoadRecordsRunnable(this, reloadRows);
        reloadThread = new Thread(loader);
        reloadThread.start();

        try {
            reloadThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * With isAdd true the fields start empty and index is not read (the add menu passes 0).
     * Otherwise they are filled from the row at index.
     */
    void showGpaInputDialog(boolean isAdd, int index) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout addDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_gpa_input, container, false);
        // At most one decimal with US symbols and no trailing zeros: 4.0 shows as "4", and 3.75
        // rounds half-even to "3.8".
        DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        int pad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        EditText name = (EditText) addDialogView.findViewById(R.id.dialog_gpa_input_name);
        // Only name and memo get sentence capitals and no suggestions. Credit and grade keep the
        // input type the layout gives them.
        name.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ThemeColors.applyStrokedBackground(context, name, theme, pad, 0, pad, 0, true);
        name.setHintTextColor(ThemeColors.getTextColor(theme, false));
        name.setTextColor(ThemeColors.getTextColor(theme, true));
        name.setText(isAdd ? "" : (gpaRows.get(index)).name);
        name.setSelection(name.length());
        EditText credit = (EditText) addDialogView.findViewById(R.id.dialog_gpa_input_credit);
        ThemeColors.applyStrokedBackground(context, credit, theme, pad, 0, pad, 0, true);
        credit.setHintTextColor(ThemeColors.getTextColor(theme, false));
        credit.setTextColor(ThemeColors.getTextColor(theme, true));
        credit.setText(isAdd ? "" : format.format((gpaRows.get(index)).credit));
        credit.setSelection(credit.length());
        EditText grade = (EditText) addDialogView.findViewById(R.id.dialog_gpa_input_grade);
        ThemeColors.applyStrokedBackground(context, grade, theme, pad, 0, pad, 0, true);
        grade.setHintTextColor(ThemeColors.getTextColor(theme, false));
        grade.setTextColor(ThemeColors.getTextColor(theme, true));
        grade.setText(isAdd ? "" : format.format((gpaRows.get(index)).grade));
        grade.setSelection(grade.length());
        final EditText memo = (EditText) addDialogView.findViewById(R.id.dialog_gpa_input_memo);
        memo.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        ThemeColors.applyStrokedBackground(context, memo, theme, pad, 0, pad, 0, true);
        memo.setHintTextColor(ThemeColors.getTextColor(theme, false));
        memo.setTextColor(ThemeColors.getTextColor(theme, true));
        memo.setText(isAdd ? "" : (gpaRows.get(index)).memo);
        memo.setSelection(memo.length());
        final CvaDialog addDialog = DialogFactory.createListBuilder(context, theme);
        addDialog.setTitle(isAdd ? R.string.bas_add : R.string.bas_edit)
                .setContentView(addDialogView)
                .setPositiveButton(new SaveInputCallback(this, name, credit, grade, memo, isAdd, index, addDialog))
                .setNegativeButton(new ClearInputCallback(this, name, credit, grade, memo, addDialog));

        // The extra button exists only when editing, since a new row has nothing to delete.
        if (!isAdd) {
            addDialog.setNeutralButton(R.string.bas_menu, new DeleteConfirmCallback(this, addDialog, index));
        }
        addDialog.show(((MainActivity) context).getFragmentManager(), "GPAAddDialog");
    }

    /**
     * Asks before deleting the row at index. The null negative button only closes the dialog.
     */
    final void confirmDeleteRow(int index) {
        final CvaDialog deleteDialog = DialogFactory.createSwitchBuilder(context, theme);
        deleteDialog.setTitle(gpaRows.get(index).name)
                .setMessage(R.string.lan_redel)
                .setPositiveButton(new DeleteItemCallback(this, index, deleteDialog))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity) context).getFragmentManager(), "GPADeleteDialog");
    }

    final void showEmptyState() {
        emptyText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Builds the reorder list on a worker. LoadGpaRowsTask posts the dialog to the main looper, so
     * when this is called from the main thread the dialog appears only after this method returns.
     */
    final void loadReorderItems(int index) {
        if (reloadThread != null && reloadThread.isAlive()) {
            reloadThread.interrupt();
        }

        reloadThread = new Thread(new LoadGpaRowsTask(this, index));
        reloadThread.start();

        try {
            reloadThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Creates a fresh adapter over gpaRows each time. refreshList depends on this having run
     * first, because it reuses the adapter.
     */
    final void bindAdapter() {
        adapter = new GpaRowAdapter(this, context, gpaRows);
        listView.setAdapter(adapter);
        if (gpaRows.size() == 0) {
            showEmptyState();
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        updateSummary();
    }

    /**
     * With no rows, only the visibility changes and the adapter is not notified. With rows, the
     * existing adapter redraws.
     */
    final void refreshList() {
        if (gpaRows.size() == 0) {
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        updateSummary();
    }

    /**
     * Shows total credits and the average to two decimals, using default-locale symbols rather
     * than the US symbols of the input dialog. For example, 3.1234567 shows as 3.12, and tapping
     * it passes "3.123457" to ToastClickListener. An average of exactly 0 is shown plain and gets
     * no tap action.
     */
    final void updateSummary() {
        DecimalFormat format = new DecimalFormat("#.##");
        DecimalFormat preciseFormat = new DecimalFormat("#.######");
        float gpa = calculateWeightedGrade();
        String preciseGpa = preciseFormat.format(gpa);
        resultCredit.setText(format.format(calculateTotalCredit()));
        resultGrade.setText(gpa == 0.0 ? format.format(gpa) : DialogFactory.boldHtml(format.format(gpa)));
        if (gpa == 0.0) {
            resultGrade.setOnClickListener(null);
        } else {
            resultGrade.setOnClickListener(new ToastClickListener(this, preciseGpa));
        }
        // With no rows, the subject and credit labels use the muted text color.
        if (gpaRows != null && gpaRows.size() == 0 && listView != null && resultCredit != null && resultGrade != null) {
            resultSubject.setTextColor(ThemeColors.getTextColor(theme, false));
            resultCredit.setTextColor(ThemeColors.getTextColor(theme, false));
        } else {
            resultSubject.setTextColor(ThemeColors.getTextColor(theme, true));
            resultCredit.setTextColor(ThemeColors.getTextColor(theme, true));
        }
    }

    /**
     * Sum of every row's credit. An empty list gives 0.
     */
    private float calculateTotalCredit() {
        float total = 0.0F;

        for (int i = 0; i < gpaRows.size(); ++i) {
            total += (gpaRows.get(i)).credit;
        }

        return total;
    }

    /**
     * Credit-weighted mean. For credits 3 and 1 with grades 4 and 2: (3·4 + 1·2) / 4 = 3.5. A zero
     * credit total returns 0 instead of dividing.
     */
    private float calculateWeightedGrade() {
        float result = 0.0F;
        float totalCredit = calculateTotalCredit();
        float sum = 0.0F;

        for (int i = 0; i < gpaRows.size(); ++i) {
            float credit = (gpaRows.get(i)).credit;
            float grade = (gpaRows.get(i)).grade;
            sum += credit * grade;
        }

        if (totalCredit != 0.0F) {
            result = sum / totalCredit;
        }

        return result;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as the parent for inflating the input dialog's layout later.
        this.container = container;
        return inflater.inflate(R.layout.fragment_gpa, container, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Every cast in this class treats this context as MainActivity, so the host activity must
        // be one.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
        MainActivity activity = (MainActivity) context;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating keeps repeated prepares from stacking duplicate items.
        menu.clear();
        MenuInflater inflater = ((MainActivity) context).getMenuInflater();
        inflater.inflate(R.menu.menu_c_gpa, menu);
        this.menu = menu;
        updateMenuVisibility();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_c_gpa_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://app.example/share");
                break;
            case R.id.menu_c_gpa_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_gpa_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            case R.id.menu_c_gpa_add:
                showGpaInputDialog(true, 0);
                break;
            case R.id.menu_c_gpa_sort:
                // Sorting needs at least two rows. Otherwise the item does nothing.
                if (gpaRows.size() > 1) {
                    String[] list = {context.getString(R.string.sort_by_name), context.getString(R.string.sort_by_credits), context.getString(R.string.sort_by_grades)};
                    SortDialog sortFormView = new SortDialog(context, theme, list, 0, 0);
                    final CvaDialog sort = DialogFactory.createGridBuilder(context, theme);
                    sort.setTitle(R.string.sort_title)
                            .setAdapter(sortFormView.adapter, null, null)
                            .setPositiveButton(new SaveEditCallback(this, sortFormView, sort))
                            .setNegativeButton((IndexCallback) null)
                            .show(((MainActivity) context).getFragmentManager(), "GPASortDialog");
                }
                break;
            case R.id.menu_c_gpa_clear:
                // Clear-all asks for confirmation, and only when there are rows.
                if (gpaRows.size() != 0) {
                    final CvaDialog clear = DialogFactory.createSwitchBuilder(context, theme);
                    clear.setTitle(R.string.bas_clear)
                            .setMessage(R.string.lan_redelall)
                            .setPositiveButton(new ClearAllCallback(this, clear))
                            .setNegativeButton((IndexCallback) null)
                            .show(((MainActivity) context).getFragmentManager(), "GPAClearDialog");
                }
                break;
            // The text and icon settings items both open screen 100. Which one is visible depends
            // on the drawer state.
            case R.id.menu_c_gpa_setting_text:
            case R.id.menu_c_gpa_setting_icon:
                ((MainActivity) context).openFragmentById(100);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs the setup: title, drawer listener, theme, every view lookup, and finally the first
        // load.
        super.onActivityCreated(savedInstanceState);
        String title = DialogFactory.lookupCalcString(context, "GPA");
        ActionBar actionBar = ((MainActivity) context).getActionBar();
        if (actionBar != null) {
            if (!AppUtils.isBlank(title)) {
                actionBar.setTitle(title);
            }

            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        ((MainActivity) context).getMenuFragment().setSelectionListener(new GpaFragmentCallback(this));
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        int pad = context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        // The empty-state text gets twice the large padding on each side.
        int emptyPad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj) * 2;
        theme = AppUtils.parseIntOr(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("dlc_theme", Integer.toString(0)), 0);
        overallLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.overall_gpa);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));
        titleRowLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_gpa_row_title);
        ThemeColors.applyStrokedBackground(context, titleRowLayout, theme, pad, pad, pad, pad, false);
        resultRowLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.lay_gpa_row_result);
        ThemeColors.applyStrokedBackground(context, resultRowLayout, theme, pad, pad, pad, pad, false);
        CSV_TextView_AutoFit subjectTitle = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_row_title_subject);
        subjectTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        CSV_TextView_AutoFit creditTitle = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_row_title_credit);
        creditTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        CSV_TextView_AutoFit gradeTitle = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_row_title_grade);
        gradeTitle.setTextColor(ThemeColors.getTextColor(theme, true));
        listView = (ListView) ((MainActivity) context).findViewById(R.id.list_gpa);
        ThemeColors.applyStrokedBackground(context, listView, theme, pad, pad, pad, pad, false);
        ColorDrawable divider = new ColorDrawable(ThemeColors.getSurfaceColor(theme));
        listView.setDivider(divider);
        // A 1-pixel divider in the theme's surface color.
        listView.setDividerHeight(1);
        emptyText = (TextView) ((MainActivity) context).findViewById(R.id.text_gpa);
        emptyText.setVisibility(View.GONE);
        ThemeColors.applyStrokedBackground(context, emptyText, theme, emptyPad, emptyPad, emptyPad, emptyPad, false);
        emptyText.setTextColor(ThemeColors.getTextColor(theme, true));
        // Tapping the empty-state text runs AddRecordClickListener, so an empty list still has a
        // way to add a row.
        emptyText.setOnClickListener(new AddRecordClickListener(this));
        resultSubject = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_result_subject);
        resultCredit = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_credit);
        resultGrade = (CSV_TextView_AutoFit) ((MainActivity) context).findViewById(R.id.txt_gpa_grade);
        resultGrade.setTextColor(ThemeColors.getLinkColor(theme));
        // Both the list and every view are ready before reload(true) starts.
        gpaRows = new ArrayList<>();
        reload(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Waits for each worker thread to finish before the fragment is torn down. Joining a
        // thread that has already ended returns at once.
        if (reloadThread != null) {
            try {
                reloadThread.join();
            } catch (InterruptedException ignored) {
            }
        }

        if (rowThread != null) {
            try {
                rowThread.join();
            } catch (InterruptedException ignored) {
            }
        }

        super.onDestroy();
    }
}
