/*
 * Fuel-trip cost calculator screen: it keeps a distance, a fuel efficiency and a fuel price, each
 * with a unit index, in the default shared preferences. It shows each value as a summary row and
 * computes the total cost and fuel volume once all three are nonzero. onActivityCreated must run
 * before the other methods: it loads preferences, theme, localized unit symbols, currency and
 * default unit, binds the row views, then calls refreshSummaries. The dialogs for each value reuse
 * one input layout and pass this fragment to callback objects for confirm, cancel and unit taps.
 * Menu item visibility follows the drawer state, reapplied whenever the menu is prepared and by
 * the drawer listener.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Pattern;

public final class OilPriceFragment extends Fragment {
	/**
	 * Unit labels indexed by the stored unit number. Bracketed tokens are replaced at display time
	 * with the localized symbols, so index 0 is metric and index 1 is imperial.
	 */
	static String[] distanceUnits = {"[kmstr]" , "[mistr]"};
	/**
	 * Indexes 0 and 1 are distance per volume and 2 and 3 are volume per 100 distance units;
	 * updateResults picks its formula from this split.
	 */
	static String[] fuelEffUnitPatterns = {"[kmstr]/[ltstr]" , "[mistr]/[gastr]" , "[ltstr]/100[kmstr]" , "[gastr]/100[mistr]"};
	/**
	 * [crdata] takes the formatted price and [crstr] the currency symbol, giving for example
	 * "$1.5/ℓ" for price 1.5 with unit 0.
	 */
	private static String[] costUnitPatterns = {"[crstr][crdata]/[ltstr]" , "[crstr][crdata]/[gastr]"};
	/**
	 * Theme index read from the "dlc_theme" preference, 0 when absent; it selects every color
	 * through ThemeColors.
	 */
	int theme;
	/**
	 * Unit index used when a stored unit is missing: 1 when the network country is us, gb or ca,
	 * otherwise 0.
	 */
	private int defaultUnit;
	private String distanceUnitShort;
	private String distanceUnitLong;
	private String litreSymbol;
	private String gallonSymbol;
	private String currencySymbol;
	/**
	 * Decimal places of the current currency, 2 in the fallback case; updateResults builds the
	 * cost pattern from it.
	 */
	private int fractionDigits;
	//活动容器
	Context activityContext;
	//活动菜单
	private Menu menu;
	//偏好集
	SharedPreferences preferences;
	//视图容器
	private ViewGroup container;
	//预算选项域
	private ScrollView scrollView;
	private LinearLayout todistanceLayout;
	private LinearLayout fuelEffLayout;
	private LinearLayout oilPriceLayout;
	private LinearLayout resultCostLayout;
	private LinearLayout resultAmountLayout;
	private TextView todistanceTitle;
	private TextView fuelEffTitle;
	private TextView oilPriceTitle;
	private TextView resultCostTitle;
	private TextView resultAmountTitle;
	private CSV_TextView_AutoFit todistanceSummary;
	private CSV_TextView_AutoFit fuelEffSummary;
	private CSV_TextView_AutoFit oilPriceSummary;
	private CSV_TextView_AutoFit resultCostSummary;
	private CSV_TextView_AutoFit resultAmountSummary;
	//预算参数
	String currencyCode;
	/**
	 * Unit indexes are used modulo their pattern array length when picking labels.
	 */
	int distanceUnit;
	int fuelEffUnit;
	int costUnit;
	/**
	 * Zero means the value has not been entered; summaries show a placeholder and results are
	 * withheld.
	 */
	double distance;
	double fuelEfficiency;
	double fuelPrice;
	//设置活动菜单的可见性
	final void updateMenuVisibility() {
		// menu stays null until onPrepareOptionsMenu runs, so drawer events arriving earlier do
		// nothing.
		if (menu!=null) {
			MainActivity mainActivity=(MainActivity)activityContext;
			boolean drawerState=mainActivity.getMenuFragment().isMenuOpen();
			MenuItem MenuItem;
			// With the drawer open, share and the settings icon are shown and clear and the
			// settings text are hidden; with it closed, the reverse.
			MenuItem=menu.findItem(R.id.menu_c_oilprice_share);
			if (MenuItem!=null) {MenuItem.setVisible(drawerState);}
			MenuItem=menu.findItem(R.id.menu_c_oilprice_clear);
			if (MenuItem!=null) {MenuItem.setVisible(!drawerState);}
			MenuItem=menu.findItem(R.id.menu_c_oilprice_setting_text);
			if (MenuItem!=null) {MenuItem.setVisible(!drawerState);}
			MenuItem=menu.findItem(R.id.menu_c_oilprice_setting_icon);
			if (MenuItem!=null) {MenuItem.setVisible(drawerState);}		
		}
	}
	//跟新摘要数据
	final void refreshSummaries() {
		//预算参数
		distance=AppUtils.parseDoubleOr(preferences.getString("OilPrice_Dist", ""), 0);
		// Each unit read passes defaultUnit as the fallback, so an unset unit follows the network
		// country.
		distanceUnit=AppUtils.parseIntOr(preferences.getString("OilPrice_Dist_Unit", ""), defaultUnit);
		fuelEfficiency=AppUtils.parseDoubleOr(preferences.getString("OilPrice_FuEf", ""), 0);
		fuelEffUnit=AppUtils.parseIntOr(preferences.getString("OilPrice_FuEf_Unit", ""), defaultUnit);
		fuelPrice=AppUtils.parseDoubleOr(preferences.getString("OilPrice_Cost", ""), 0);
		costUnit=AppUtils.parseIntOr(preferences.getString("OilPrice_Cost_Unit", ""), defaultUnit);
		//前往摘要
		if (distance==0) {
			todistanceSummary.setText(R.string.bab_pip);
		}
		else {
			// The "%d %s" template is filled with String.replace, not String.format. For example
			// distance 12.5 with unit 0 gives the number text followed by " km", and a stored unit
			// 3 wraps to index 1.
			todistanceSummary.setText("%d %s".replace("%d", DialogFactory.formatNumber(new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(distance),"")).replace("%s", distanceUnits[distanceUnit % distanceUnits.length].replace("[kmstr]",distanceUnitShort).replace("[mistr]",distanceUnitLong)));
		}
		//燃油效率摘要
		if (fuelEfficiency==0) {
			fuelEffSummary.setText(R.string.bab_pip);
		}
		else {
			fuelEffSummary.setText("%d %s".replace("%d", DialogFactory.formatNumber(new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(fuelEfficiency),"")).replace("%s", fuelEffUnitPatterns[fuelEffUnit % fuelEffUnitPatterns.length].replace("[kmstr]",distanceUnitShort).replace("[mistr]",distanceUnitLong).replace("[ltstr]",litreSymbol).replace("[gastr]",gallonSymbol)));
		}
		//油价摘要
		if (fuelPrice==0) {
			oilPriceSummary.setText(R.string.bab_pip);
		}
		else {
			// The number is substituted before the currency symbol, so the price and symbol land
			// in the pattern's own order.
			oilPriceSummary.setText("%s".replace("%s", costUnitPatterns[costUnit % costUnitPatterns.length].replace("[crdata]",DialogFactory.formatNumber(new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(fuelPrice),"")).replace("[crstr]",currencySymbol).replace("[ltstr]",litreSymbol).replace("[gastr]",gallonSymbol)));
		}
		//结果摘要
		if (distance==0 || fuelEfficiency==0 || fuelPrice==0) {
			resultCostSummary.setText(R.string.bab_pid);
			resultCostSummary.setTextColor(ThemeColors.getTextColor(theme, false));	
			resultAmountSummary.setText(R.string.bab_pid);
			resultAmountSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		}
		else {
			updateResults();
		}
	}
	//更新结果
	private void updateResults() {
		//总花费和耗油量
		double totalCost;
		double totalAmount;
		// Distance-per-volume units divide: 300 km at 15 km/ℓ and price 7 gives 20 ℓ and cost 140.
		// The per-100 units multiply instead: 300 km at 6 ℓ/100 km gives 18 ℓ and cost 126.
		if (fuelEffUnit==0 || fuelEffUnit==1) {
			totalCost=distance/fuelEfficiency*fuelPrice;
			totalAmount=distance/fuelEfficiency;
		}
		else {
			totalCost=distance*fuelEfficiency*fuelPrice/100;
			totalAmount=distance*fuelEfficiency/100;
		}
		//小数位数
		String costPattern="0";
		// The pattern grows by one digit per step, with the decimal point added at step 1. For 2
		// fraction digits it goes "00", "00.0", "00.00"; for 0 digits it stays "00" with no
		// fraction.
		for (int q=0;q<=fractionDigits;q++) {
			if (q==1) {
				costPattern=costPattern+".0";
			}
			else {
				costPattern=costPattern+"0";
			}
		}
		DecimalFormat costFormat=new DecimalFormat(costPattern, new DecimalFormatSymbols(Locale.US));
		//最多三位小数
		DecimalFormat amountFormat=new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		resultCostSummary.setText(DialogFactory.boldHtml("[crstr][crdata]".replace("[crstr]", currencySymbol).replace("[crdata]", DialogFactory.formatNumber(costFormat.format(totalCost),""))));
		resultCostSummary.setTextColor(ThemeColors.getLinkColor(theme));		
		// The volume symbol is chosen from costUnit: 0 gives the litre symbol, any other value the
		// gallon symbol.
		resultAmountSummary.setText(DialogFactory.boldHtml("[vodata][vostr]".replace("[vostr]", (costUnit==0) ? litreSymbol : gallonSymbol).replace("[vodata]", DialogFactory.formatNumber(amountFormat.format(totalAmount),""))));
		resultAmountSummary.setTextColor(ThemeColors.getLinkColor(theme));
	}
	//前往
	void setDistanceInput(EditText singleInput, TextView distanceUnitText) {
		DecimalFormat inputFormat=new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		distanceUnitText.setText(distanceUnits[distanceUnit % distanceUnits.length].replace("[kmstr]", distanceUnitShort).replace("[mistr]", distanceUnitLong));
		singleInput.setHint(distanceUnits[distanceUnit % distanceUnits.length].replace("[kmstr]", distanceUnitShort).replace("[mistr]", distanceUnitLong));
		if (distance!=0) {
			singleInput.setText(inputFormat.format(distance));
			singleInput.setSelection(singleInput.length());
		}
	}
	//提示填写第一个缺失的预算参数
	void promptMissingValue() {
		if (distance==0) {
			showDistanceDialog();
		}
		else if (fuelEfficiency==0) {
			showFuelEffDialog();
		}
		else if (fuelPrice==0) {
			showFuelCostDialog();
		}
	}
	//选择货币
	void showCurrencyDialog() {
		// Lists currencies sorted by localized name with the current one preselected; a pick is
		// saved with the price. Each entry holds a code and a display name separated by
		// a colon.
		String[] currencyItems=activityContext.getResources().getStringArray(R.array.list_currency);
		// codes and names stay index-aligned through the sort, so a chosen row position maps back
		// to its currency code.
		String[] codes=new String[currencyItems.length];
		String[] names=new String[currencyItems.length];
		final String[] sortedCodes=new String[currencyItems.length];
		Collator collator=Collator.getInstance();
		for (int q=0;q<currencyItems.length;q++) {
			// Splitting at most twice keeps any further colons inside the display name.
			String[] parts=AppUtils.splitTokens(currencyItems[q], ":", 2);
			codes[q]=parts[0].trim();
			names[q]=parts[1].trim();
		}
		//按名称插入排序
		for (int q=0;q<names.length;q++) {
			// Insertion sort with the locale Collator keeps equal names in their resource order
			// while moving each code along with its name.
			for (int r=q;r>0 && collator.compare(names[r], names[r-1])<0;r--) {
				String name=names[r-1];
				String code=codes[r-1];
				names[r-1]=names[r];
				codes[r-1]=codes[r];
				names[r]=name;
				codes[r]=code;
			}
		}
		// A separate copy is needed because the selection callback captures the array, and it must
		// be effectively final.
		for (int q=0;q<codes.length;q++) {
			sortedCodes[q]=codes[q];
		}
		//当前货币的位置，找不到时为0
		int selected=0;
		// Linear search for the current code; when nothing matches, including a null code, the
		// first sorted entry is preselected.
		while (true) {
			if (selected>=codes.length) {
				selected=0;
				break;
			}
			if (sortedCodes[selected].equals(currencyCode)) {
				break;
			}
			selected++;
		}
		final CvaDialog currencyDialog=DialogFactory.createNotifyingBuilder(activityContext,theme);
		CvaDialog choiceDialog=currencyDialog
		.setTitle(R.string.olp_fcu)
		.setSingleChoiceItems(names, selected, new CurrencySelectCallback(this, sortedCodes, currencyDialog));
		// Dismissing without a pick reopens the price dialog.
		choiceDialog.cancelListener=new OilPriceClickCallback(this);
		choiceDialog.show(((MainActivity) activityContext).getFragmentManager(), "CurrencyChooseDialog");
	}
	//点击“前往”
	final void showDistanceDialog() {
		// All three input dialogs inflate the same layout and hide its two twin inputs, leaving a
		// single field and a tappable unit label.
		LayoutInflater inflater=(LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout inputView=(LinearLayout)inflater.inflate(R.layout.dialog_getvalue, container, false);
		//单输入
		final EditText singleInput = (EditText) inputView.findViewById(R.id.getvalue_single);
		singleInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ThemeColors.applyStrokedBackground(activityContext, singleInput, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
		singleInput.setHintTextColor(ThemeColors.getTextColor(theme, false));
		singleInput.setTextColor(ThemeColors.getTextColor(theme, true));
		//多输入
		final EditText twinInputA = (EditText) inputView.findViewById(R.id.getvalue_multia);
		twinInputA.setVisibility(View.GONE);
		final EditText twinInputB = (EditText) inputView.findViewById(R.id.getvalue_multib);
		twinInputB.setVisibility(View.GONE);
		//单位
		final TextView distanceUnitText=(TextView)inputView.findViewById(R.id.getvalue_unit);
		ThemeColors.applyStrokedBackground(activityContext, distanceUnitText, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
		distanceUnitText.setTextColor(ThemeColors.getTextColor(theme, true));
		distanceUnitText.setOnClickListener(new DistanceUnitClickListener(this, singleInput, distanceUnitText));
		// Input is capped at 8 characters.
		singleInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		//读取数值
		distance=AppUtils.parseDoubleOr(preferences.getString("OilPrice_Dist", ""), 0);
		distanceUnit=AppUtils.parseIntOr(preferences.getString("OilPrice_Dist_Unit",""), defaultUnit);
		//输入对话框
		final CvaDialog distanceDialog = DialogFactory.createListBuilder(activityContext,theme);
		//规范化输入格式
		setDistanceInput(singleInput, distanceUnitText);
		// The unit in force when the dialog opened; saving with another unit clears the others.
		final int currentUnit = distanceUnit;
		// Confirm goes to DistanceConfirmCallback with the unit captured above; cancel goes to
		// FuelCostHideInputsCallback.
		distanceDialog
		.setTitle(R.string.olp_tod)
		.setContentView(inputView)
		.setPositiveButton(new DistanceConfirmCallback(this, singleInput, distanceDialog, currentUnit))
		.setNegativeButton(new FuelCostHideInputsCallback(this, singleInput, twinInputA, twinInputB, distanceDialog))
		.show(((MainActivity) activityContext).getFragmentManager(), "DistanceInputDialog");
	}
	//设置燃油效能输入区
	void setFuelEffInput (EditText singleInput,TextView fuelEffUnitText) {
		// Same prefill rules as setDistanceInput, with the four efficiency unit patterns.
		DecimalFormat inputFormat=new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
		fuelEffUnitText.setText(fuelEffUnitPatterns[fuelEffUnit % fuelEffUnitPatterns.length].replace("[kmstr]", distanceUnitShort).replace("[mistr]", distanceUnitLong).replace("[ltstr]", litreSymbol).replace("[gastr]", gallonSymbol));
		singleInput.setHint(fuelEffUnitPatterns[fuelEffUnit % fuelEffUnitPatterns.length].replace("[kmstr]", distanceUnitShort).replace("[mistr]", distanceUnitLong).replace("[ltstr]", litreSymbol).replace("[gastr]", gallonSymbol));
		if (fuelEfficiency!=0) {
			singleInput.setText(inputFormat.format(fuelEfficiency));
			singleInput.setSelection(singleInput.length());
		}
	}
	//点击“燃油效能”
	final void showFuelEffDialog() {
		LayoutInflater inflater=(LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout inputView=(LinearLayout)inflater.inflate(R.layout.dialog_getvalue, container, false);
		//单输入
		final EditText singleInput = (EditText) inputView.findViewById(R.id.getvalue_single);
		singleInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ThemeColors.applyStrokedBackground(activityContext, singleInput, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
		singleInput.setHintTextColor(ThemeColors.getTextColor(theme, false));
		singleInput.setTextColor(ThemeColors.getTextColor(theme, true));
		//多输入
		final EditText twinInputA = (EditText) inputView.findViewById(R.id.getvalue_multia);
		twinInputA.setVisibility(View.GONE);
		final EditText twinInputB = (EditText) inputView.findViewById(R.id.getvalue_multib);
		twinInputB.setVisibility(View.GONE);
		//单位
		final TextView fuelEffUnitText=(TextView)inputView.findViewById(R.id.getvalue_unit);
		ThemeColors.applyStrokedBackground(activityContext, fuelEffUnitText, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
		fuelEffUnitText.setTextColor(ThemeColors.getTextColor(theme, true));
		fuelEffUnitText.setOnClickListener(new FuelEffUnitClickListener(this, singleInput, fuelEffUnitText));
		// Efficiency entries are limited to 6 characters, shorter than distance and price.
		singleInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		//读取数值
		fuelEfficiency=AppUtils.parseDoubleOr(preferences.getString("OilPrice_FuEf", ""),0);
		fuelEffUnit=AppUtils.parseIntOr(preferences.getString("OilPrice_FuEf_Unit",""), defaultUnit);
		//输入对话框
		final CvaDialog fuelEffDialog = DialogFactory.createListBuilder(activityContext,theme);
		//规范化输入格式
		setFuelEffInput(singleInput, fuelEffUnitText);
		fuelEffDialog
		.setTitle(R.string.olp_fec)
		.setContentView(inputView)
		.setPositiveButton(new FuelEffConfirmCallback(this, singleInput, fuelEffDialog))
		.setNegativeButton(new FuelEffHideInputsCallback(this, singleInput, twinInputA, twinInputB, fuelEffDialog))
		.show(((MainActivity) activityContext).getFragmentManager(), "FuelEffInputDialog");
	}
	//加载货币
	void loadCurrency(boolean reset) {
		// With reset true the in-memory currencyCode is kept, so a code chosen in the currency
		// dialog is applied without rereading the stored one.
		if(reset==false) {
			currencyCode=preferences.getString("OilPriceCurrency", "");
		}
		if (AppUtils.isBlank(currencyCode)) {
			// A blank code is derived from the default locale and persisted only when it has three
			// letters. A locale without a currency throws, and that is swallowed here so the block
			// below falls back.
			try {
				currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode().trim();
				if (currencyCode.length()==3) {
					preferences.edit().putString("OilPriceCurrency", currencyCode).apply();	
				}
			}
			catch (Exception exc) {
			}
		}
		try {
			Currency currency=Currency.getInstance(currencyCode);
			currencySymbol=currency.getSymbol(Locale.getDefault());
			// A symbol made only of letters, such as an ISO code, gets a trailing space so that
			// "CHF" plus 12 reads "CHF 12".
			if (Pattern.matches("^[a-zA-Z]+$", currencySymbol)) {
				currencySymbol=currencySymbol+" ";
			}
			fractionDigits=currency.getDefaultFractionDigits();
		}
		catch (Exception exc) {
			// Any failure to resolve the code falls back to US dollars with two decimals.
			currencyCode="USD";
			currencySymbol="$";
			fractionDigits=2;
		}
	}
	//点击燃油花费
	final void showFuelCostDialog() {
		//输入对话框
		final CvaDialog costDialog = DialogFactory.createListBuilder(activityContext,theme);
		//创建输入视图
		LayoutInflater inflater=(LayoutInflater)activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout inputView=(LinearLayout)inflater.inflate(R.layout.dialog_getvalue, container, false);
		//单输入
		final EditText singleInput = (EditText) inputView.findViewById(R.id.getvalue_single);
		singleInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		ThemeColors.applyStrokedBackground(activityContext, singleInput, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, false);
		singleInput.setHintTextColor(ThemeColors.getTextColor(theme, false));
		singleInput.setTextColor(ThemeColors.getTextColor(theme, true));
		//多输入
		EditText twinInputA = (EditText) inputView.findViewById(R.id.getvalue_multia);
		twinInputA.setVisibility(View.GONE);
		EditText twinInputB = (EditText) inputView.findViewById(R.id.getvalue_multib);
		twinInputB.setVisibility(View.GONE);
		//单位	
		final TextView costUnitText=(TextView)inputView.findViewById(R.id.getvalue_unit);
		ThemeColors.applyStrokedBackground(activityContext, costUnitText, theme, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj), 0, true);
		costUnitText.setTextColor(ThemeColors.getTextColor(theme, true));
		// The label shows the pattern without a number, for example "$/ℓ". Tapping it hands the
		// open dialog to ResetClickListener.
		costUnitText.setText(costUnitPatterns[costUnit % costUnitPatterns.length].replace("[crdata]","").replace("[crstr]", currencySymbol).replace("[ltstr]", litreSymbol).replace("[gastr]", gallonSymbol));
		costUnitText.setOnClickListener(new ResetClickListener(this, costDialog));
		singleInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		//读取数值
		singleInput.setText(preferences.getString("OilPrice_Cost", ""));
		singleInput.setHint(costUnitPatterns[costUnit % costUnitPatterns.length].replace("[crdata]","").replace("[crstr]", currencySymbol).replace("[ltstr]", litreSymbol).replace("[gastr]", gallonSymbol));
		singleInput.setSelection(singleInput.length());
		costDialog
		.setTitle(R.string.olp_fcu)
		.setContentView(inputView)
		.setPositiveButton(new CostConfirmCallback(this, singleInput, costDialog))
		.setNegativeButton(new HideKeyboardCallback(this, singleInput, costDialog))
		.show(((MainActivity) activityContext).getFragmentManager(), "FuelCostInputDialog");
	}
	//预算选项监听
	private View.OnClickListener clickListener =  new OilPriceClickListener(this);
	//重载活动菜单
	@Override
	public final void onPrepareOptionsMenu (Menu moreMenu) {
		// The menu is cleared and reinflated on every preparation, and its reference is kept so
		// drawer events can toggle items later.
		super.onPrepareOptionsMenu(moreMenu);
		//根据抽屉开合情况，重载对应的活动菜单项目
		moreMenu.clear();
		((MainActivity) activityContext).getMenuInflater().inflate(R.menu.menu_c_oilprice, moreMenu);
		menu=moreMenu;
		updateMenuVisibility();
	}
	//活动菜单项监听
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// Every branch falls through to the superclass result, so this method returns whatever the
		// base Fragment returns.
		int id=menuItem.getItemId();
		switch(id) {
		case R.id.menu_c_oilprice_share_recommend:
			AppUtils.shareText(activityContext, activityContext.getString(R.string.app_prmsg), activityContext.getString(R.string.APKTOOL_DUMMY_4a), "http://share.example/app");
			break;
		case R.id.menu_c_oilprice_share_otherapp:
			AppUtils.openDeveloperPage(activityContext);
			break;
		case R.id.menu_c_oilprice_share_update:
			AppUtils.openMarketApp(activityContext, activityContext.getPackageName());
			break;
		case R.id.menu_c_oilprice_clear:
			final CvaDialog clearDialog = DialogFactory.createSwitchBuilder(activityContext,theme);
			// The reset runs only from the positive button; the negative button has no callback.
			clearDialog
			.setTitle(R.string.bas_clear)
			.setMessage(R.string.lan_redelall)
			.setPositiveButton(new ResetPreferencesCallback(this, clearDialog))
			.setNegativeButton((IndexCallback)null)
			.show(((MainActivity) activityContext).getFragmentManager(), "OPDataResetDialog");
			break;
		case R.id.menu_c_oilprice_setting_text:
		case R.id.menu_c_oilprice_setting_icon:
			((MainActivity) activityContext).openFragmentById(100);
			break;
		default:
			break;
		}
        return super.onOptionsItemSelected(menuItem);
    }
	//构建视图当创建
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent is kept so the dialog layouts can be inflated with its layout parameters.
		this.container = container;
		return inflater.inflate(R.layout.fragment_oilprice, container, false);
	}
	//附加
	@Override
	public final void onAttach(Context activity) {
		super.onAttach(activity);
		// The context is cast to MainActivity throughout, so this fragment must be hosted by that
		// activity.
		activityContext = activity;
	}
	//创建
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//声明有了活动菜单项目的片段
		setHasOptionsMenu(true);
		MainActivity mainActivity=(MainActivity)activityContext;
	}
	//活动创建后
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar title is set only when the lookup returns a non-blank string.
        String menuTitle=DialogFactory.lookupCalcString(activityContext, "FCS");
		ActionBar ab=((MainActivity)activityContext).getActionBar();
		if(ab!=null) {
			if (AppUtils.isBlank(menuTitle)==false) {ab.setTitle(menuTitle);}
			ab.setHomeButtonEnabled(false);
			ab.setDisplayHomeAsUpEnabled(false);
		}
		((MainActivity)activityContext).getMenuFragment().setSelectionListener(new OilPriceListener(this));
		//载入偏好集
        preferences=PreferenceManager.getDefaultSharedPreferences(activityContext.getApplicationContext());
		//现在主题来配色
		theme=AppUtils.parseIntOr(PreferenceManager.getDefaultSharedPreferences(activityContext.getApplicationContext()).getString("dlc_theme", Integer.toString(0)),0);
		//计算预算区块的视觉控制
		int pMaj=activityContext.getResources().getDimensionPixelSize(R.dimen.pad_maj);
		//本地化单位设置
		defaultUnit=0;
		distanceUnitShort="km";
		distanceUnitLong="mi";
		litreSymbol="\u2113";
		gallonSymbol="gal";
		// Currency loading comes before any summary is built, because summaries need
		// currencySymbol and updateResults needs fractionDigits.
		loadCurrency(false);
		// hi and ru replace only the kilometre label, while th replaces all four symbols.
		switch(activityContext.getResources().getConfiguration().locale.getLanguage()) {
		case "hi":
			distanceUnitShort="किमी";
			break;
		case "ru":
			distanceUnitShort="км"; 
			break;
		case "th":
			distanceUnitShort="กม.";
			distanceUnitLong="ไมล์";
			litreSymbol="ลิตร";
			gallonSymbol="แกลลอน";
			break;
		default:
			break;
		}
		// Network country codes are lowercase, so only these three lowercase values select the
		// imperial default.
		switch(((TelephonyManager)activityContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso()) {
		case "us":
		case "gb":
		case "ca":
			defaultUnit=1;
			break;
		default:
			break;
		}
		// The views are found through the activity, which works here because the fragment view is
		// already attached by this callback.
		scrollView=(ScrollView)((MainActivity)activityContext).findViewById(R.id.overall_oilprice);
		scrollView.setBackgroundColor(ThemeColors.getCardColor(theme));
		//前往距离
		todistanceLayout=(LinearLayout)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_todistance);
		todistanceLayout.setOnClickListener(clickListener);
		ThemeColors.applyLayeredBackground(activityContext, todistanceLayout, theme, pMaj, 0, pMaj, 0);
		//燃油效率
		fuelEffLayout=(LinearLayout)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_fueleff);
		fuelEffLayout.setOnClickListener(clickListener);
		ThemeColors.applyLayeredBackground(activityContext, fuelEffLayout, theme, pMaj, 0, pMaj, 0);		
		//油价
		oilPriceLayout=(LinearLayout)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_oilprice);
		oilPriceLayout.setOnClickListener(clickListener);
		ThemeColors.applyLayeredBackground(activityContext, oilPriceLayout, theme, pMaj, 0, pMaj, 0);		
		//花费结果
		resultCostLayout=(LinearLayout)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultcost);
		resultCostLayout.setOnClickListener(clickListener);
		ThemeColors.applyLayeredBackground(activityContext, resultCostLayout, theme, pMaj, 0, pMaj, 0);	
		//消耗结果
		resultAmountLayout=(LinearLayout)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultamount);
		resultAmountLayout.setOnClickListener(clickListener);
		ThemeColors.applyLayeredBackground(activityContext, resultAmountLayout, theme, pMaj, 0, pMaj, 0);
		//文字
		todistanceTitle=(TextView)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_todistance_title);
		todistanceTitle.setTextColor(ThemeColors.getTextColor(theme, true));
		fuelEffTitle=(TextView)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_fueleff_title);
		fuelEffTitle.setTextColor(ThemeColors.getTextColor(theme, true));
		oilPriceTitle=(TextView)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_oilprice_title);
		oilPriceTitle.setTextColor(ThemeColors.getTextColor(theme, true));
		resultCostTitle=(TextView)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultcost_title);
		resultCostTitle.setTextColor(ThemeColors.getTextColor(theme, true));
		resultAmountTitle=(TextView)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultamount_title);
		resultAmountTitle.setTextColor(ThemeColors.getTextColor(theme, true));
		//文字摘要
		todistanceSummary=(CSV_TextView_AutoFit)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_todistance_summary);
		todistanceSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		fuelEffSummary=(CSV_TextView_AutoFit)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_fueleff_summary);
		fuelEffSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		oilPriceSummary=(CSV_TextView_AutoFit)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_oilprice_summary);
		oilPriceSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		resultCostSummary=(CSV_TextView_AutoFit)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultcost_summary);
		resultCostSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		resultAmountSummary=(CSV_TextView_AutoFit)((MainActivity)activityContext).findViewById(R.id.lay_oilprice_resultamount_summary);
		resultAmountSummary.setTextColor(ThemeColors.getTextColor(theme, false));
		//展示摘要
		refreshSummaries();
	}
	/**
	 * Both lifecycle overrides only call the superclass.
	 */
	@Override
	public final void onStart() {
		super.onStart();
	}
	@Override
	public final void onStop() {
		super.onStop();
	}
}
