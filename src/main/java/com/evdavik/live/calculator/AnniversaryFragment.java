/*
 * Lists the stored anniversary entries and drives the dialogs for viewing, adding, editing,
 * deleting, reordering and sorting them. Dialog buttons hand work to listener classes, which run
 * database tasks on the fragment's loadThread or writeThread. The caller starts the thread and
 * blocks in join until it ends. The task then posts a main-thread runnable that dismisses the
 * dialog and calls reloadEntries. The edit dialog keeps its date in the shared year, month and day
 * fields, which the date picker writes and the save task reads. The host must be a MainActivity,
 * since context is cast to it throughout.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public final class AnniversaryFragment extends Fragment {
    /**
     * Bound to listView by attachAdapter; notifyAdapter dereferences it, so attachAdapter must run
     * first.
     */
    AnniversaryAdapter adapter;
    private Menu optionsMenu;
    private LinearLayout headerLayout;
    ListView listView;
    /**
     * Entries backing the adapter. Positions handed to the dialogs are looked up in this list
     * again when the save and delete tasks run, so the entry must still sit at that index then.
     */
    ArrayList<AnniversaryItem> items;
    /**
     * Theme index parsed from the dlc_theme preference in onActivityCreated; it picks the colors
     * and dialog styles for everything built here.
     */
    int theme;
    /**
     * Working date of the edit dialog, with months counted from 1 as set in showEditDialog;
     * DateSetListener overwrites it and SaveAnniversaryTask stores it.
     */
    int year;
    int month;
    int day;
    /**
     * Set in onAttach; every use casts it to MainActivity, so any other host type throws
     * ClassCastException.
     */
    Context context;
    /**
     * Parent view group from onCreateView, used only as the layout parent when inflating dialog
     * contents with attachToRoot false.
     */
    ViewGroup container;
    /**
     * One slot per kind of work: loads and reordering run on loadThread, while saves, deletes and
     * sorts run on writeThread. A new task interrupts a live thread in its slot before replacing
     * it.
     */
    Thread loadThread;
    Thread writeThread;
    private SharedPreferences preferences;
    public AnniversaryFragment() {
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        container = parent;
        // Inflated without attaching, because the fragment framework adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_anniversary, parent, false);
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        MainActivity mainActivity = (MainActivity) context;
    }
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first means each preparation starts from a freshly inflated menu, so repeated
        // calls never duplicate items.
        menu.clear();
        ((MainActivity) context).getMenuInflater().inflate(R.menu.menu_c_anniversary, menu);
        // Kept so refreshMenu can toggle items later from drawer callbacks.
        optionsMenu = menu;
        refreshMenu();
    }
    /**
     * While the drawer menu is open, shows share and the settings icon; while it is closed, shows
     * add, sort and the text settings item. Does nothing before the first onPrepareOptionsMenu,
     * while optionsMenu is still null, and skips any id missing from the inflated menu.
     */
    final void refreshMenu() {
        if(optionsMenu != null) {
            boolean opened = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem menuItem = optionsMenu.findItem(R.id.menu_c_anniversary_share);
            if(menuItem != null)
                menuItem.setVisible(opened);
            menuItem = optionsMenu.findItem(R.id.menu_c_anniversary_add);
            if(menuItem != null)
                menuItem.setVisible(!opened);
            menuItem = optionsMenu.findItem(R.id.menu_c_anniversary_sort);
            if(menuItem != null)
                menuItem.setVisible(!opened);
            menuItem = optionsMenu.findItem(R.id.menu_c_anniversary_setting_text);
            if(menuItem != null)
                menuItem.setVisible(!opened);
            menuItem = optionsMenu.findItem(R.id.menu_c_anniversary_setting_icon);
            if(menuItem != null)
                menuItem.setVisible(opened);
        }
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each case only starts an action; the superclass result is returned for every item.
        switch(menuItem.getItemId()) {
            case R.id.menu_c_anniversary_share_recommend:
                AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://share.example/calculator");
                break;
            case R.id.menu_c_anniversary_share_otherapp:
                AppUtils.openDeveloperPage(context);
                break;
            case R.id.menu_c_anniversary_share_update:
                AppUtils.openMarketApp(context, context.getPackageName());
                break;
            case R.id.menu_c_anniversary_add:
                // Opens the edit dialog in add mode; position 0 is never read when isNew is true.
                showEditDialog(true, 0);
                break;
            case R.id.menu_c_anniversary_sort:
                // The sort dialog opens only when there are at least two entries; with zero or
                // one, the item does nothing.
                if(items.size() > 1) {
                    SortDialog sortDialog = new SortDialog(context, theme, new String[] { context.getString(R.string.sort_by_name), context.getString(R.string.sort_by_date) }, 1, 1);
                    CvaDialog dialog = DialogFactory.createGridBuilder(context, theme);
                    // The positive button hands sortDialog's choice to SortConfirmListener, which
                    // sorts through sortEntries and then dismisses; the negative button gets a
                    // null callback.
                    dialog.setTitle(R.string.sort_title).setAdapter(sortDialog.adapter, null, null).setPositiveButton(new SortConfirmListener(this, sortDialog, dialog)).setNegativeButton((IndexCallback)null).show(((MainActivity)context).getFragmentManager(), "ANVSortDialog");
                }
                break;
            case R.id.menu_c_anniversary_setting_text:
            // Both settings items open the same screen through openFragmentById.
            case R.id.menu_c_anniversary_setting_icon:
                ((MainActivity) context).openFragmentById(100);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        String title = DialogFactory.lookupCalcString(context, "DAT");
        ActionBar actionBar = ((MainActivity) context).getActionBar();
        if(actionBar != null) {
            // The title changes only when the looked-up string is non-blank; otherwise the
            // previous title stays.
            if(!AppUtils.isBlank(title))
                actionBar.setTitle(title);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        ((MainActivity) context).getMenuFragment().setSelectionListener(new AnniversaryRefreshListener(this));
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string preference, with "0" used when the key is absent. It
        // must be set before headerLayout and any dialog use it.
        theme = AppUtils.parseIntOr(sharedPreferences.getString("dlc_theme", Integer.toString(0)), 0);
        headerLayout = (LinearLayout)((MainActivity) context).findViewById(R.id.overall_anniversary);
        headerLayout.setBackgroundColor(ThemeColors.getCardColor(theme));
        listView = (ListView)((MainActivity) context).findViewById(R.id.list_anniversary);
        // A fresh list is created before the first load, so attachAdapter and the sort size check
        // have a list to work with.
        items = new ArrayList();
        // Blocks until the load thread finishes; true marks the first load, while later reloads
        // come through reloadEntries with false.
        reloadList(true);
    }
    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Builds the detail dialog for the entry at position. It shows the memo, the stored date,
     * today's date as the result and the day gap between them, then attaches listeners to the
     * mode, equals, gap and result views.
     */
    static void showEntryDialog(AnniversaryFragment fragment, int position) {
        LinearLayout layout = (LinearLayout)((LayoutInflater)fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_anniversary_show, fragment.container, false);
        Calendar eventDate = Calendar.getInstance();
        Calendar resultDate = Calendar.getInstance();
        TextView memoView = (TextView)layout.findViewById(R.id.dialog_anniversary_show_memo);
        ThemeColors.applyStrokedBackground(fragment.context, memoView, fragment.theme,
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj),
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), true);
        memoView.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        memoView.setText(((AnniversaryItem)fragment.items.get(position)).memo);
        // An empty or blank memo hides the memo view entirely instead of leaving an empty box.
        memoView.setVisibility(AppUtils.isBlank(((AnniversaryItem)fragment.items.get(position)).memo) ? View.GONE : View.VISIBLE);
        // Stored months start at 1 while Calendar months start at 0, hence the minus one; the
        // display below adds it back.
        eventDate.set(((AnniversaryItem)fragment.items.get(position)).year, ((AnniversaryItem)fragment.items.get(position)).month - 1, ((AnniversaryItem)fragment.items.get(position)).day, 0, 0, 0);
        // Field 14 is Calendar.MILLISECOND. Clearing it, like the zeroed hour, minute and second,
        // puts both dates exactly at midnight, so their difference is a whole number of days.
        eventDate.set(14, 0);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so this truncates the current time
        // to today's midnight.
        resultDate.set(resultDate.get(1), resultDate.get(2), resultDate.get(5), 0, 0, 0);
        resultDate.set(14, 0);
        // whole days between the anniversary and today
        int dayDiff = (int) Math.round((resultDate.getTimeInMillis() - eventDate.getTimeInMillis()) / 8.64E07);
        int sinceMode;
        int gap;
        // Worked example: an entry 10 days in the past gives dayDiff 10, sinceMode 1 and gap 10,
        // or 11 with the locale offset. An entry 3 days ahead gives dayDiff -3, sinceMode 0 and
        // gap 3. Today itself counts as past, with gap 0 or 1.
        if(dayDiff >= 0) {
            // the Korean locale also counts the starting day
            int startDayOffset = fragment.context.getResources().getConfiguration().locale.getLanguage().equals("ko") ? 1 : 0;
            sinceMode = 1;
            gap = startDayOffset + dayDiff;
        } else {
            sinceMode = 0;
            gap = -dayDiff;
        }
        TextView dateView = (TextView)layout.findViewById(R.id.dialog_anniversary_show_date);
        ThemeColors.applyStrokedBackground(fragment.context, dateView, fragment.theme, 0, 0, 0, 0, true);
        dateView.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        // formatDate is given a 1-based month here, so one is added to Calendar's month.
        dateView.setText(DialogFactory.formatDate(fragment.context, eventDate.get(1), eventDate.get(2) + 1, eventDate.get(5), true));
        EditText gapField = (EditText)layout.findViewById(R.id.dialog_anniversary_show_gap);
        ThemeColors.applyStrokedBackground(fragment.context, gapField, fragment.theme,
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0,
                fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        gapField.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        gapField.setText(String.format("%d", Integer.valueOf(gap)));
        // The cursor is placed after the number so typing continues from its end.
        gapField.setSelection(gapField.length());
        TextView resultView = (TextView)layout.findViewById(R.id.dialog_anniversary_show_result);
        ThemeColors.applyStrokedBackground(fragment.context, resultView, fragment.theme, 0, 0, 0, 0, true);
        resultView.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        resultView.setText(DialogFactory.formatDate(fragment.context, resultDate.get(1), resultDate.get(2) + 1, resultDate.get(5), true));
        TextView modeView = (TextView)layout.findViewById(R.id.dialog_anniversary_show_mode);
        ThemeColors.applyStrokedBackground(fragment.context, modeView, fragment.theme, 0, 0, 0, 0, true);
        modeView.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        // The label follows sinceMode: ani_bua for a past or current entry, ani_bub for a future
        // one.
        modeView.setText(sinceMode != 0 ? R.string.ani_bua : R.string.ani_bub);
        modeView.setOnClickListener(new ModeChooserClickListener(fragment, modeView));
        TextView calcView = (TextView)layout.findViewById(R.id.dialog_anniversary_show_calc);
        ThemeColors.applyStrokedBackground(fragment.context, calcView, fragment.theme, 0, 0, 0, 0, true);
        calcView.setTextColor(ThemeColors.getTextColor(fragment.theme, true));
        calcView.setText("=");
        calcView.setOnClickListener(new DayOffsetClickListener(fragment, modeView, gapField, position, resultView, resultDate));
        gapField.setOnEditorActionListener(new SubmitOnEnterListener(fragment, calcView));
        resultView.setOnClickListener(new DatePickClickListener(fragment, resultDate, eventDate, gapField, modeView, resultView));
        CvaDialog dialog = DialogFactory.createListBuilder(fragment.context, fragment.theme);
        dialog.setTitle(((AnniversaryItem)fragment.items.get(position)).name).setContentView(layout).setPositiveButton(new CancelInputCallback(fragment, gapField, dialog))
                .setNegativeButton(R.string.bas_menu, new ConfirmInputCallback(fragment, gapField, dialog, position))
                .show(((MainActivity) fragment.context).getFragmentManager(), "AnniversaryShowDialog");
    }

    /**
     * Runs SortAndSaveTask on writeThread with the field and direction chosen in the sort dialog,
     * and blocks the caller in join until it finishes. An interrupt of the waiting thread is
     * swallowed and the method just returns.
     */
    static void sortEntries(AnniversaryFragment fragment, int field, int direction) {
        if(fragment.writeThread != null && fragment.writeThread.isAlive())
            fragment.writeThread.interrupt();
        fragment.writeThread = new Thread(new SortAndSaveTask(fragment, field, direction));
        fragment.writeThread.start();
        try {
            fragment.writeThread.join();
        } catch(InterruptedException interruptedException) { }
    }

    /**
     * Static entry point to the private showEditDialog for code outside this class.
     */
    static void openEditDialog(AnniversaryFragment fragment, boolean isNew, int position) {
        fragment.showEditDialog(isNew, position);
    }

    /**
     * Replaces any live load with a ReloadEntriesTask and waits for it on the calling thread, so
     * the task's thread work is finished when this returns.
     */
    private void reloadList(boolean firstLoad) {
        if(loadThread != null && loadThread.isAlive())
            loadThread.interrupt();
        loadThread = new Thread(new ReloadEntriesTask(this, firstLoad));
        loadThread.start();
        try {
            loadThread.join();
        } catch(InterruptedException interruptedException) { }
    }
    /**
     * Builds the add or edit dialog. In add mode the date starts at today and both text fields are
     * empty; in edit mode all three come from the entry at position. The date lives in the
     * fragment's year, month and day fields rather than in the dialog, so the date picker and the
     * save task both go through them.
     */
    private void showEditDialog(boolean isNew, int position) {
        LinearLayout layout = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_anniversary_input, container, false);
        Calendar calendar = Calendar.getInstance();
        if(isNew) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so one is added to keep months counted from 1 like the
            // stored entries.
            month = 1 + calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            year = ((AnniversaryItem)items.get(position)).year;
            month = ((AnniversaryItem)items.get(position)).month;
            day = ((AnniversaryItem)items.get(position)).day;
        }
        EditText nameField = (EditText)layout.findViewById(R.id.dialog_anniversary_name);
        // Suggestions are turned off and sentences are auto-capitalised.
        nameField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        String name;
        if(isNew)
            name = "";
        else
            name = ((AnniversaryItem)items.get(position)).name;
        nameField.setText(name);
        // The cursor goes to the end of any prefilled name.
        nameField.setSelection(nameField.length());
        TextView dateView = (TextView)layout.findViewById(R.id.dialog_anniversary_date);
        // The initial text matches the working fields; DateSetListener replaces it after a pick.
        String date = DialogFactory.formatDate(context, year, month, day, true);
        dateView.setText(date);
        EditText memoField = (EditText)layout.findViewById(R.id.dialog_anniversary_memo);
        memoField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        String memo;
        if(isNew)
            memo = "";
        else
            memo = ((AnniversaryItem)items.get(position)).memo;
        memoField.setText(memo);
        memoField.setSelection(memoField.length());
        ((TextView)layout.findViewById(R.id.dialog_anniversary_name_txt)).setTextColor(ThemeColors.getTextColor(theme, true));
        ((TextView)layout.findViewById(R.id.dialog_anniversary_date_txt)).setTextColor(ThemeColors.getTextColor(theme, true));
        ((TextView)layout.findViewById(R.id.dialog_anniversary_memo_txt)).setTextColor(ThemeColors.getTextColor(theme, true));
        ThemeColors.applyStrokedBackground(context, nameField, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        nameField.setHintTextColor(ThemeColors.getTextColor(theme, false));
        nameField.setTextColor(ThemeColors.getTextColor(theme, true));
        ThemeColors.applyStrokedBackground(context, dateView, theme, 0, 0, 0, 0, true);
        dateView.setTextColor(ThemeColors.getTextColor(theme, true));
        ThemeColors.applyStrokedBackground(context, memoField, theme, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, context.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
        memoField.setHintTextColor(ThemeColors.getTextColor(theme, false));
        memoField.setTextColor(ThemeColors.getTextColor(theme, true));
        // Tapping the date opens a picker that writes back to year, month, day and to dateView.
        dateView.setOnClickListener(new AddDateClickListener(this, dateView));
        CvaDialog dialog = DialogFactory.createListBuilder(context, theme);
        // Save goes through SaveInputListener, which leaves the dialog open until the write ends
        // or when the input is rejected; cancel only hides the keyboard and dismisses.
        dialog.setTitle(isNew ? R.string.bas_add : R.string.bas_edit).setContentView(layout)
                .setPositiveButton(new SaveInputListener(this, nameField, memoField, isNew, position, dialog))
                .setNegativeButton(new CancelInputListener(this, nameField, memoField, dialog))
                .show(((MainActivity) context).getFragmentManager(), "AnniversaryEditDialog");
    }

    static void showEntryMenu(AnniversaryFragment fragment, int position) {
        // ChoiceCallback receives an index into this array, so the order edit, delete, reorder
        // must match what it expects.
        String[] actions = { fragment.context.getResources().getString(R.string.bas_edit),
                fragment.context.getResources().getString(R.string.bas_delete),
                fragment.context.getResources().getString(R.string.bas_reorder) };
        DialogFactory.createGridBuilder(fragment.context, fragment.theme).setTitle(((AnniversaryItem)fragment.items.get(position)).name)
                .setItems(actions, new ChoiceCallback(fragment, position), null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "AnniversaryMenuDialog");
    }

    /**
     * Only the positive button acts, through DeleteConfirmListener; the negative button has no
     * callback, so nothing is deleted.
     */
    static void confirmDelete(AnniversaryFragment fragment, int position) {
        CvaDialog dialog = DialogFactory.createSwitchBuilder(fragment.context, fragment.theme);
        dialog.setTitle(((AnniversaryItem)fragment.items.get(position)).name).setMessage(R.string.lan_redel)
                .setPositiveButton(new DeleteConfirmListener(fragment, position, dialog))
                .setNegativeButton((IndexCallback)null).show(((MainActivity) fragment.context).getFragmentManager(), "AnniversaryDeleteDialog");
    }

    /**
     * Runs LoadEntriesTask for position on loadThread and waits for it, in the same
     * replace-then-join pattern as reloadList.
     */
    static void reorderEntry(AnniversaryFragment fragment, int position) {
        if(fragment.loadThread != null && fragment.loadThread.isAlive())
            fragment.loadThread.interrupt();
        fragment.loadThread = new Thread(new LoadEntriesTask(fragment, position));
        fragment.loadThread.start();
        try {
            fragment.loadThread.join();
        } catch(InterruptedException interruptedException) { }
    }

    /**
     * Creates a new adapter over the current items list and binds it, replacing any earlier
     * adapter.
     */
    static void attachAdapter(AnniversaryFragment fragment) {
        fragment.adapter = new AnniversaryAdapter(fragment, fragment.context, fragment.items);
        fragment.listView.setAdapter(fragment.adapter);
    }

    /**
     * Requires attachAdapter to have run; adapter is null before that.
     */
    static void notifyAdapter(AnniversaryFragment fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Later reloads pass false, unlike the first one from onActivityCreated.
     */
    static void reloadEntries(AnniversaryFragment fragment) {
        fragment.reloadList(false);
    }

    @Override
    public final void onDestroy() {
        // Waits for both worker threads without interrupting them, so a running load or write
        // finishes before the fragment is destroyed. An interrupt only skips the remaining wait.
        if(loadThread != null)
            try {
                loadThread.join();
            } catch(InterruptedException interruptedException) { }
        if(writeThread != null)
            try {
                writeThread.join();
            } catch(InterruptedException interruptedException) { }
        super.onDestroy();
    }
}
