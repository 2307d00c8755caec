package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Side drawer listing promoted apps, favorite calculators and all other calculators. The host
 * context must be a MainActivity, since several methods cast it.
 */
public final class CalculatorMenuFragment extends Fragment {
	
	Context context;
	ViewGroup container;
	
	private DrawerToggleListener closeListener;
	
	ArrayList rows;
	MenuAdapter adapter;
	DrawerStateListener selectionListener;
	CharSequence savedTitle;
	String lastCalc;
	/**
	 * 0 until a calculator other than the open page is chosen, then 1. While it is 1, updateTitle
	 * does not restore the saved title.
	 */
	int listChanged;
	int theme;
	private HashMap labelMap;
	private LinearLayout menuContainer;
	Thread refreshThread;
	Thread saveThread;
	Thread favoriteThread;
	SharedPreferences prefs;
	private FrameLayout menuLayout;
	private DrawerLayout drawer;
	ListView menuList;
	
	/**
	 * Replaces any running save thread and waits for the new one, so the preference write is done
	 * before this returns.
	 */
	final void saveLastCalc(final String calcName) {
		// Save the selected calculator in the background
		if (saveThread != null) { if (saveThread.isAlive()) { saveThread.interrupt(); } }
		
		saveThread = new Thread(new SaveLastCalcTask(this, calcName));
		saveThread.start();
		
		try {
			saveThread.join();
		} catch (InterruptedException e) {
			// Skip Handling InterruptedException
		}
	}
	
	final void showFavoriteMenu(final String calcName, final String title) {
		// Show the options for a favorite calculator
		CvaDialog menuBuilder = DialogFactory.createGridBuilder(context, theme);
		// Option order must match FavoriteMenuCallback: index 0 removes, index 1 reorders.
		String[] options = { context.getString(R.string.mmn_rff), context.getString(R.string.bas_reorder) };
		menuBuilder.setTitle(title).setItems(options, new FavoriteMenuCallback(this, calcName), null).show(((MainActivity) context).getFragmentManager(), "MenuFavoriteMenu");
	}
	
	final void updateTitle(final boolean showAppName) {
		ActionBar actionBar = ((MainActivity) context).getActionBar();
		
		if (actionBar != null) {
			if (showAppName) {
				// Remember the current title and show the app name
				savedTitle = actionBar.getTitle();
				actionBar.setTitle(R.string.app_name);
			} else if (listChanged == 0 && !AppUtils.isBlank(savedTitle)) {
				// Put the remembered title back
				actionBar.setTitle(savedTitle);
				// Cleared so a later call cannot restore the same title twice.
				savedTitle = "";
			}
		}
	}
	
	final void showAllMenu(final String calcName, final String title) {
		// Show the options for a calculator that is not a favorite
		CvaDialog menuBuilder = DialogFactory.createGridBuilder(context, theme);
		// Only index 0 exists, and AllMenuCallback handles just that index.
		String[] options = { context.getString(R.string.mmn_atf) };
		menuBuilder.setTitle(title).setItems(options, new AllMenuCallback(this, calcName), null).show(((MainActivity) context).getFragmentManager(), "MenuAllMenu");
	}
	
	final ArrayList getOtherApps() {
		// Initialize and get the promoted apps option
		ArrayList dummyApps = new ArrayList();
		dummyApps.clear();
		
		// The option reads as "packages/minutes", with packages separated by '|'. Example:
		// "a|b/30" lists a and b once 30 minutes (1,800,000 ms) have passed since AppTime_First. A
		// blank option gives an empty list.
		String options = AdManager.getAppOption(context, "giad");
		
		if (!AppUtils.isBlank(options)) {
			String[] splitOptions = AppUtils.splitTokens(options, "\\/", 2);
			String[] dummyPackages = AppUtils.splitTokens(splitOptions[0], "\\|", 3);
			
			if (!AppUtils.isBlank(splitOptions[1])) {
				long lastInstallDate = 0;
				
				// Get the installation time
				try {
					// A missing value reads as 0, so the wait counts from the epoch and always
					// passes.
					lastInstallDate = prefs.getLong("AppTime_First", 0);
				} catch (Exception ex) {
					lastInstallDate = 0;
				}
				
				// Check if enough minutes have passed since the first app time
				Calendar nowDate = Calendar.getInstance();
				long timeDiff = nowDate.getTimeInMillis() - lastInstallDate;
				// A non-numeric minute part parses to 0, which shows the apps at once.
				long minDiff = 60000L * AppUtils.parseIntOr(splitOptions[1], 0);
				
				if (timeDiff >= minDiff) {
					for (String dummyPackage : dummyPackages) {
						if (!AppUtils.isBlank(dummyPackage)) {
							// Installed packages and blank labels are left out. Each kept entry is
							// "package|label", which MenuAdapter splits again.
							if (!AppUtils.isPackageInstalled(context, dummyPackage)) {
								String dummyLabel = AdManager.getPackageLabel(dummyPackage, context);
								
								if (!AppUtils.isBlank(dummyLabel)) {
									dummyApps.add(dummyPackage + "|" + dummyLabel);
								}
							}
						}
					}
				}
			}
		}
		
		return dummyApps;
	}
	
	final HashMap getLabelMap() {
		// Initialize and get the calculator labels from strings
		if (labelMap == null) {
			String[] calculatorStrings = context.getResources().getStringArray(R.array.list_calculator);
			
			labelMap = new HashMap();
			labelMap.clear();
			
			for (String basicLabel : calculatorStrings) {
				String[] splitLabel = AppUtils.splitTokens(basicLabel, "\\:", 2);
				labelMap.put(splitLabel[0].trim(), splitLabel[1].trim());
			}
		}
		
		return labelMap;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keep the container for inflating dialogs
		this.container = container;
		
		// Create the view
		return inflater.inflate(R.layout.fragment_menu, container, false);
	}
	
	@Override
	public final void onAttach(Context context) {
		// Place reference to its context into the local variable
		super.onAttach(context);
		this.context = context;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}
	
	/**
	 * The toolbar button runs the given listener instead of toggling, and the drawer stays closed
	 * until setSelectionListener.
	 */
	public final void setClickListener(final View.OnClickListener clk) {
		// Lock the Drawer Menu closed
		if (drawer != null) { drawer.setDrawerLockMode(1); }
		
		// Update the drawer toggle with the click listener
		if (closeListener != null) {
			closeListener.setIndicatorEnabled(false); closeListener.clickListener = clk; closeListener.syncState();
		}
	}
	
	public final void setSelectionListener(final DrawerStateListener sel) {
		// Unlock the Drawer Menu
		if (drawer != null) { drawer.setDrawerLockMode(0); }
		
		// Update the drawer toggle
		if (closeListener != null) { closeListener.setIndicatorEnabled(true); closeListener.syncState(); }
		
		// Reference the new selection listener
		selectionListener = sel;
	}
	
	/**
	 * Interrupts a running refresh, then blocks until the new one has built the rows. The list
	 * update is posted to the main looper and runs after this returns.
	 */
	public final void refreshMenu(final boolean openOnLoad) {
		// Execute the Refresh Action
		if (refreshThread != null) { if (refreshThread.isAlive()) { refreshThread.interrupt(); } }
		
		refreshThread = new Thread(new MenuRefreshTask(this, openOnLoad));
		refreshThread.start();
		
		try {
			refreshThread.join();
		} catch (InterruptedException e) {
			// Skip Handling InterruptedException
		}
	}
	
	public final boolean isMenuOpen() {
		return (drawer != null) && (drawer.isDrawerOpen(menuLayout));
	}
	
	public final void openMenu() {
		// Open the menu
		if (!isMenuOpen()) { drawer.openDrawer(menuLayout); }
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Initialize the views as needed
		initViews();
		
		// Manage Open/Close Switch for the Main Menu Layout
		closeListener = new DrawerToggleListener(this, (MainActivity) context, drawer, (Toolbar) ((MainActivity) context).findViewById(R.id.ToolbarLayout));
		// drawer is only assigned inside initViews, so that call has to stay before this one.
		drawer.setDrawerListener(closeListener);
		closeListener.syncState();
	}
	
	@Override
	public final void onDestroy() {
		// Waits for every worker thread before super.onDestroy(), so pending saves and refreshes finish
		// first.
		if (saveThread != null) { try { saveThread.join(); } catch (InterruptedException ex) {} }
		if (refreshThread != null) { try { refreshThread.join(); } catch (InterruptedException ex) {} }
		if (favoriteThread != null) { try { favoriteThread.join(); } catch (InterruptedException ex) {} }
		super.onDestroy();
	}
	
	public final void closeMenu() {
		// Close the menu
		if (isMenuOpen()) { drawer.closeDrawers(); }
	}
	
	public final void initViews() {
		// Get the references and other data
		GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {0x50000000, 0x00000000}); shadow.setSize(context.getResources().getDimensionPixelSize(R.dimen.mar_micro), ViewGroup.LayoutParams.MATCH_PARENT);
		// prefs and theme are set first because the refresh started at the end of this method uses
		// both.
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// The theme is stored as a string, and a non-numeric value falls back to 0.
		theme = AppUtils.parseIntOr(prefs.getString("dlc_theme", Integer.toString(0)), 0);
		rows = new ArrayList();
		
		// Load the calculator labels and other variables
		labelMap = getLabelMap();
		listChanged = 0;
		lastCalc = "";
		savedTitle = "";
		
		// Initialize and prepare the drawer and its shadow
		drawer = (DrawerLayout) ((MainActivity) context).findViewById(R.id.DLC_Drawer);
		drawer.setDrawerShadow(shadow, Gravity.START);
		menuLayout = (FrameLayout) ((MainActivity) context).findViewById(R.id.MenuLayout);
		
		// Prepare the Main Container Layout
		menuContainer = (LinearLayout) ((MainActivity) context).findViewById(R.id.menu_lay_all);
		// Dark themes use the background color at alpha 240 of 255, others the card color fully
		// opaque.
		menuContainer.setBackgroundColor(AppUtils.withAlpha(ThemeColors.isDarkTheme(theme) ? 240 : 255, ThemeColors.isDarkTheme(theme) ? ThemeColors.getBackgroundColor(theme) : ThemeColors.getCardColor(theme)));
		
		// Initialize and prepare the listview and adapter
		menuList = (ListView) ((MainActivity) context).findViewById(R.id.list_menu_calculator);
		// Must stay last: MenuRefreshDone uses menuList, prefs and the drawer set above.
		refreshMenu(true);
	}
}
