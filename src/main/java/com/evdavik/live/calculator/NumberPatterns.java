/*
 * Hosts the main calculator screen: it builds a CalculatorPanel2 in onActivityCreated, restores or
 * clears the last formula across pause and resume, and handles the options menu. History lives in
 * two places: up to ten formulas in preference keys (type 0) and rows of the normalhis table (type
 * 1). The history tasks run on workT and historyT and hand their results back to the main looper.
 * The static helpers build hash patterns and a separate calculator dialog.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class NumberPatterns extends Fragment {
	private LinearLayout fragmentLayout;
	/**
	 * Set in onAttach and cast to MainActivity throughout, so the host must be that activity.
	 */
	Context context;
	private ViewGroup rootGroup;
	/**
	 * Null until onPrepareOptionsMenu runs; refreshMenuItems does nothing while it is null.
	 */
	private Menu currentMenu;

	// Default shared preferences of the application.
	SharedPreferences prefs;
	/**
	 * Shared by the history insert and delete tasks; each new task interrupts a live one, and
	 * onDestroy waits for it.
	 */
	Thread workT;
	private Thread historyT;

	/**
	 * Created in onActivityCreated; the history menu handler, onResume and onPause check it for
	 * null.
	 */
	CalculatorPanel2 calcPanel;
	private FrameLayout calcOuter;
	int theme;
	
	// Returns the default pattern, "#.#####" (5 decimal places).
	public static String defaultDisplayPattern() {
		return buildHashPattern(5);
	}

	// Builds "#." followed by decimalPlaces '#' characters, clamped to 1..10.
	public static String buildHashPattern(int decimalPlaces) {
		// e.g. 3 gives "#.###", 0 is raised to 1 giving "#.#", and 12 is cut to 10.
		String pattern = "#.";
		final int limit = Math.min(MAX_DECIMAL_PLACES, Math.max(1, decimalPlaces));
		for (int i = 0; i < limit; i++) {
			pattern += "#";
		}
		return pattern.trim();
	}

	// Shortens a history formula into a label and, when it evaluates
	// without error, appends the "=value" part.
	String formatHistoryLabel(String historyFormula) {
		String s;

		if (calcPanel == null) {
			s = "";
		} else {
			s = calcPanel.toHistoryText(historyFormula);
		}

		// Labels of 15 characters or more are cut to their first 15 characters plus an ellipsis.
		if (s.length() >= MAX_LABEL_LENGTH) {
			s = s.substring(0, MAX_LABEL_LENGTH) + "\u2026";
		}

		ExpressionEvaluator rf = new ExpressionEvaluator(historyFormula);
		if (rf.error == 0) {
			String v = DialogFactory.formatNumber(calcPanel.formatNumber(rf.value), "");
			// If the formatted value ends with the decimal separator, e.g. "5.", the separator is
			// removed, giving "5".
			if (v.endsWith(DialogFactory.decimalSeparator())) {
				v = v.substring(0, v.length() - 1);
			}
			s += "=" + v;
		}
		return s;
	}

	// Shows a calculator in a dialog and reports its result through the supplied
	// ValueCallback, raised to at least minValue.
	public static void showCalculatorDialog(Context context,
			ViewGroup parentGroup,
			int theme,
			String title,
			double initialValue,
			ValueCallback callback,
			double minValue) {

		// Determine dialog sizing from the screen metrics.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// The screen width in density-independent pixels chooses the sizing; below 600 counts as
		// narrow.
		float dps = dm.widthPixels / dm.density;

		int w, h;
		int minScreenSize = Math.min(dm.widthPixels, dm.heightPixels);
		int maxScreenSize = Math.max(dm.widthPixels, dm.heightPixels);

		// Narrow screens use the full short side; wider ones divide it by the aspect ratio, e.g.
		// 1200x1920 gives 1200 / 1.6 = 750.
		if (dps < 600) {
			w = minScreenSize;
		} else {
			w = (int) (minScreenSize / ((double) maxScreenSize / (double) minScreenSize));
		}

		// The height is 90% of the long side on narrow screens and of the short side otherwise,
		// e.g. 1920 long gives 1728.
		if (dps < 600) {
			h = (int) (maxScreenSize * 0.9f);
		} else {
			h = (int) (minScreenSize * 0.9f);
		}

		// Create the dialog builder.
		CvaDialog listBuilder = DialogFactory.createListBuilder(context, theme);
		listBuilder.fullScreen = false;
		CvaDialog numberBuilder = listBuilder.setWindowSize(w, h);

		// The calculator reports its result through a CalculationResultListener,
		// which also closes the dialog.
		CalculatorPanel2 li = new CalculatorPanel2(context, parentGroup, theme,
				initialValue, new CalculationResultListener(callback, minValue, numberBuilder),
				minValue, true, 5);

		// The title button only closes the dialog, through DialogDismissCallback, without calling
		// the result listener.
		numberBuilder.setTitle(title)
				.setTitleButton(R.drawable.ic_clear_white_24dp, new DialogDismissCallback(numberBuilder))
				.setContentView(li.rootView)
				.show(((MainActivity) context).getFragmentManager(), "CalculatorDialog");
		return;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The container is kept so that onActivityCreated can build CalculatorPanel2 against it
		// later.
		rootGroup = container;
		View lay = inflater.inflate(R.layout.fragment_normal,
				container, false);
		return lay;
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
		// fragment.
		setHasOptionsMenu(true);

		MainActivity mainActivity = (MainActivity) context;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Removes the items the menu already holds before this screen's menu is inflated, so items
		// don't pile up on each prepare.
		menu.clear();

		int Id = 0;

		Id = R.menu.menu_c_normal;

		// Inflate Menu from XML resource.
		((MainActivity) context).getMenuInflater().inflate(Id, menu);

		// Keep a reference to the inflated menu so we can update item visibility later.
		currentMenu = menu;

		refreshMenuItems();

		return;
	}
	
	// Shows either the share and setting-icon items or the history, decimal and
	// setting-text items, depending on the state reported by the main activity.
	final void refreshMenuItems() {
		if (currentMenu == null) {
			return;
		}

		boolean ch = ((MainActivity) context).getMenuFragment().isMenuOpen();

		// Each lookup is null-checked, so a menu without some of these ids still works.
		MenuItem miShare = currentMenu.findItem(R.id.menu_c_normal_share);
		if (miShare != null) {
			miShare.setVisible(ch);
		}

		MenuItem miHistory = currentMenu.findItem(R.id.menu_c_normal_history);
		if (miHistory != null) {
			miHistory.setVisible(!ch);
		}

		MenuItem miDecimalPlaces = currentMenu.findItem(R.id.menu_c_normal_decimal);
		if (miDecimalPlaces != null) {
			miDecimalPlaces.setVisible(!ch);
		}

		MenuItem miSettingText = currentMenu.findItem(R.id.menu_c_normal_setting_text);
		if (miSettingText != null) {
			miSettingText.setVisible(!ch);
		}

		MenuItem miSettingIcon = currentMenu.findItem(R.id.menu_c_normal_setting_icon);
		if (miSettingIcon != null) {
			miSettingIcon.setVisible(ch);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		
		switch (id) {
			case R.id.menu_c_normal_history:
				if (calcPanel != null) {
					// History opens only when the input field exists and has no selected range,
					// that is, when the selection start equals its end.
					if (calcPanel.inputField == null || calcPanel.inputField.selectionStart != calcPanel.inputField.selectionEnd) {
						;
					} else {
						// Stop any running history load task before starting a new one.
						if (historyT != null && historyT.isAlive()) {
							historyT.interrupt();
						}
						
						// Started and then joined at once, so this handler waits for the load; the
						// dialog appears later, when HistoryDialogShower runs on the main looper.
						historyT = new Thread(new HistoryLoadTask(this));
						historyT.start();
						
						try {
							historyT.join();
						} catch (InterruptedException e) {
						}
					}
				}
			break;
			case R.id.menu_c_normal_decimal:
				final String[] decimalItems = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
				// Reads the stored decimal places (default 10) and clamps them to 1..10; the
				// checked row is that value minus one, e.g. 4 checks the row labelled "4" at index
				// 3.
				int decimalOrder = Math.max(1, Math.min(10, AppUtils.parseIntOr(prefs.getString("NormalDecimalPlaces", "10"), 10)));
				CvaDialog builder3 = DialogFactory.createNotifyingBuilder(context, theme);
				builder3.setTitle(R.string.bas_dcm)
						.setSingleChoiceItems(decimalItems, decimalOrder - 1, new DecimalPlacesListener(this, builder3))
						.show(((MainActivity) context).getFragmentManager(), "NDecimalPlacesChooseDialog");
			break;
			case R.id.menu_c_normal_share_update:
				AppUtils.openMarketApp(context, context.getPackageName());
			break;
			case R.id.menu_c_normal_share_otherapp:
				AppUtils.openDeveloperPage(context);
			break;
			case R.id.menu_c_normal_share_recommend:
				AppUtils.shareText(context, context.getString(R.string.app_prmsg), context.getString(R.string.APKTOOL_DUMMY_4a), "http://link.example/calculator");
			break;
			case R.id.menu_c_normal_setting_icon:
			case R.id.menu_c_normal_setting_text:
				((MainActivity) context).openFragmentById(100);
				break;
			default:
		}
		// Every branch falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	// Pulls the rolling history list out of the shared preferences keys,
	// newest first when t is true.
	ArrayList loadHistory(boolean t) {
		ArrayList list = new ArrayList();
		list.clear();
		
		// Blank values are skipped, so gaps between keys close up; e.g. values a and c with the
		// middle key empty give [a, c], or [c, a] when t is true.
		for (String k: HISTORY_KEYS) {
			String e = prefs.getString(k, "");
			if (AppUtils.isBlank(e)) {
				;
			} else {
				if (t) {
					list.add(0, e);
				} else {
					list.add(e);
				}
			}
		}
		
		return list;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title is set only when the lookup returns text that isn't blank; home navigation is
		// turned off either way.
		String title = DialogFactory.lookupCalcString(context, "NOR");
		ActionBar ab = ((MainActivity) context).getActionBar();
		if (ab != null) {
			if (AppUtils.isBlank(title)) {
				;
			} else {
				ab.setTitle(title);
			}
			ab.setHomeButtonEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);
		}

		((MainActivity) context).getMenuFragment().setSelectionListener(new MenuUpdateListener(this));

		// prefs is first assigned here, so anything that reads it must run after
		// onActivityCreated.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		theme = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
		// The panel gets the same constant that HistoryInputListener ignores, in the positions
		// showCalculatorDialog uses for initialValue and minValue; its decimal places come from
		// NormalDecimalPlaces, default 10.
		calcPanel = new CalculatorPanel2(context, rootGroup, theme, -0.521244891, new HistoryInputListener(this),
				-0.521244891, false, AppUtils.parseIntOr(prefs.getString("NormalDecimalPlaces", "10"), 10));

		fragmentLayout = (LinearLayout) ((MainActivity) context).findViewById(R.id.overall_normal);
		fragmentLayout.setBackgroundColor(ThemeColors.getCardColor(theme));

		calcOuter = (FrameLayout) ((MainActivity) context).findViewById(R.id.lay_calculator_frame);
		// Clears the frame so that it holds only this panel's root view.
		calcOuter.removeAllViewsInLayout();
		calcOuter.addView(calcPanel.rootView);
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
	public final void onResume() {
		super.onResume();

		try {
			// With SaveLast on, the saved formula is restored with the cursor at its end, e.g.
			// "12+3" puts it at 4, and the panel is refreshed.
			if (prefs.getBoolean("SaveLast", false) && calcPanel != null) {
				String lastFormula = prefs.getString("SAVE_LAST_NORMAL_FORMULA", "");
				boolean scaled = prefs.getBoolean("SAVE_LAST_NORMAL_ISCALED", false);

				int position = lastFormula.length();
				calcPanel.expression = lastFormula;
				calcPanel.cursor = position;
				calcPanel.forceEvaluate = scaled;
				calcPanel.refresh();
			}
		} catch (Exception ex) {}
	}

	@Override
	public final void onPause() {
		try {
			// Saves the formula and its evaluate flag when SaveLast is on; otherwise both keys are
			// removed, so a later resume restores nothing.
			if (prefs.getBoolean("SaveLast", false) && calcPanel != null) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putString("SAVE_LAST_NORMAL_FORMULA", calcPanel.expression)
						.putBoolean("SAVE_LAST_NORMAL_ISCALED", calcPanel.forceEvaluate)
						.apply();
			} else {
				prefs.edit()
						.remove("SAVE_LAST_NORMAL_FORMULA")
						.remove("SAVE_LAST_NORMAL_ISCALED")
						.apply();
			}
		} catch (Exception ex) {}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// Destruction goes on only after both background threads have finished.
		if (historyT != null) {
			try {
				historyT.join();
			} catch (InterruptedException ie) {}
		}
		
		if (workT != null) {
			try {
				workT.join();
			} catch (InterruptedException ie) {}
		}
		super.onDestroy();
	}

	// History entries are stored one per preference key; up to ten are kept.
	static final String[] HISTORY_KEYS = {
		"NM_HIS_A", "NM_HIS_B", "NM_HIS_C", "NM_HIS_D", "NM_HIS_E",
		"NM_HIS_F", "NM_HIS_G", "NM_HIS_H", "NM_HIS_I", "NM_HIS_J"
	};
	static int MAX_EXPRESSION_LENGTH = 900;

	static int MAX_LABEL_LENGTH = 15;

	static int MAX_DECIMAL_PLACES = 10;

	/**
	 * Longest run of digits one number may have, within the precision of a double.
	 */
	static int MAX_DIGITS = 15;

	/**
	 * Most digits after the decimal point, as many as the result can show.
	 */
	static int MAX_DECIMALS = MAX_DECIMAL_PLACES;

	/**
	 * Builds the history dialog's list. It holds the preference formulas first, newest first, as
	 * type 0 items with id 0, followed by each distinct normalhis row in h_sort order as a type 1
	 * item with its 1-based position. It then rewrites h_sort from the positions 1, 2, 3 and so
	 * on, so gaps close up and a new insert with sort 0 comes before them.
	 */
	final ArrayList queryHistoryEntries() {
		ArrayList hList = new ArrayList();

		ArrayList ab = loadHistory(true);
		
		TimeZoneDb hndl = new TimeZoneDb(context);
		hndl.open(1);
		String[] cols = { "h_id", "h_formula", "h_time", "h_sort" };
		String where = null;
		String[] whereParams = null;
		String groupBy = null;
		String having = null;
		String order = "h_sort ASC";
		String maxLimit = null;

		Cursor val = hndl.db.query(true, "normalhis", cols, where,
				whereParams, groupBy, having, order, maxLimit);

		if (val != null) {
			val.moveToFirst();
		}
		
		hList.clear();
		
		for (int i = 0; i < ab.size(); i++) {
			HistoryItem hi = new HistoryItem(this, 0, 0, (String) ab.get(i), 0, 0);
			hList.add(hi);
		}
		
		if (val == null) {
			;
		} else {
			final int vCount = val.getCount();
			
			// An empty result is only closed, and no renumbering takes place.
			if (vCount <= 0) {
				val.close();
			} else {
				long[] ids = new long[vCount];
				
				for (int i = 0; i < val.getCount(); i++) {
					long id = AppUtils.parseLongOr(val.getString(val.getColumnIndex("h_id")));
					String h = val.getString(val.getColumnIndex("h_formula")).trim();
					long t = AppUtils.parseLongOr(val.getString(val.getColumnIndex("h_time")));
					HistoryItem hi = new HistoryItem(this, id, 1, h, t, i + 1);
					ids[i] = id;
					hList.add(hi);
					val.moveToNext();
				}
				val.close();

				// All updates run in one transaction, and endTransaction commits only if
				// setTransactionSuccessful was reached, so an exception rolls back the whole
				// renumbering.
				hndl.db.beginTransaction();
				try {
					// Renumber the sort column to follow the current order.
					for (int i = 0; i < ids.length; i++) {
						long rowid = ids[i];
						ContentValues cv = new ContentValues();
						cv.put("h_sort", AppUtils.padNumber(i + 1, 5));
						String whereClause = "h_id=\"" + rowid + "\"";
						hndl.db.update("normalhis", cv, whereClause, null);
					}
					
					hndl.db.setTransactionSuccessful();
				} catch (Exception ex) {
					
				} finally {
					hndl.db.endTransaction();
				}
			}
			
		}

		hndl.helper.close();
		return hList;
	}

}
