/*
 * Static helpers shared across the app. One group builds a DatePickerDialog or a CvaDialog and
 * colors it from a theme index through ThemeColors. The other group formats and cleans strings:
 * locale-aware numbers, dates and times, word joining, digit pairing, and stripping leading zeros
 * or parsing hex. Every method works only on its arguments and returns a new value or builder, and
 * none of them calls another helper here except formatNumber, which uses decimalSeparator.
 */
package com.evdavik.live.calculator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.WindowManager;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class DialogFactory {
	public static boolean enabled = true;
	/**
	 * Copies ThemeColors values onto a new DatePickerDialog's color fields, with headerTextColor
	 * fixed to opaque white and selectorColor set to white passed through AppUtils.withAlpha with
	 * 176 (127+49). Two separate selector drawables are requested, one for each button slot, and
	 * the button text uses the primary text color.
	 */
	public static final DatePickerDialog createButtonStyle(Context poContext, int piTheme) {
        DatePickerDialog loDialog = new DatePickerDialog();
        loDialog.closeDrawable = 1;
        
        int liPrimaryColor  = ThemeColors.getPrimaryColor(piTheme);
        int liDefBgColor    = ThemeColors.getIconColor(piTheme, false);
        int liAccentColor   = ThemeColors.getHintColor(piTheme);
        int liDotColor      = AppUtils.withAlpha(127+49, 0xFFFFFFFF);
        int liTextColor     = ThemeColors.getTextColor(piTheme, true);
        int liSubTextColor  = ThemeColors.getTextColor(piTheme, false);
        
        loDialog.accentColor = liPrimaryColor;
        loDialog.primaryTextColor = liDefBgColor;
        loDialog.separatorColor = liAccentColor;
        loDialog.headerTextColor = 0xFFFFFFFF;
        loDialog.selectorColor = liDotColor;
        loDialog.daySelectedColor = liTextColor;
        loDialog.yearSelectedColor = liSubTextColor;
        
        StateListDrawable loSL1 = ThemeColors.createSelectorDrawable(poContext,piTheme);
        StateListDrawable loSL2 = ThemeColors.createSelectorDrawable(poContext,piTheme);
        
        int liBackColor = ThemeColors.getTextColor(piTheme, true);
        
        loDialog.btnSelector = loSL1;
        loDialog.btnSelectorAlt = loSL2;
        loDialog.btnTextColor = liBackColor;
        
		return loDialog;
	}
	
	/**
	 * Returns the default locale's decimal separator as a one-character string, for example ","
	 * under German and "." under US English.
	 */
	public static final String decimalSeparator(){
		return ""+(new DecimalFormatSymbols(Locale.getDefault())).getDecimalSeparator();
	}
	
	/**
	 * Formats the hour (HOUR_OF_DAY, 0-23) and minute in the default locale's short time style;
	 * the calendar keeps today's date, but the short style does not show it.
	 */
	public static final String formatTime(int piHour, int piMinute) {
		Calendar loDate = Calendar.getInstance();
		loDate.set(Calendar.HOUR_OF_DAY, piHour);
		loDate.set(Calendar.MINUTE, piMinute);
		
		java.text.DateFormat loFormat = SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT);
		return loFormat.format(new Date(loDate.getTimeInMillis()));
	}

	/**
	 * Only for exactly 1 does it turn the plural unit into its singular, by plain substring
	 * replacement: (1, "days") gives "day", while (0, "days") and (2, "days") stay "days".
	 */
	public static String localizeUnit(int piNumber, String psUnit) {
		if (piNumber == 1) {
			return psUnit.replace("days", "day").replace("tage", "tag").replace("jours", "jour");
		} else {
			return psUnit;
		}
	}
	
	/**
	 * Builds a SimpleDateFormat pattern from the datestr_nor resource by joining, in resource
	 * order, the tokens prefixed year:, day: or body: with their prefixes removed. The year token
	 * is dropped when pbShowYear is false, and a token with none of these prefixes is skipped.
	 * piMonth is 1-based, so 1 becomes Calendar's month 0.
	 */
	public static final String formatDate(Context poContext, int piYear, int piMonth, int piDay, boolean pbShowYear) {
		Calendar loDate = Calendar.getInstance();
        loDate.set(piYear, piMonth - 1, piDay);
		
		String lsFormat = poContext.getString(R.string.datestr_nor);
		String lsResult = "", lsRead = "";
		
		String[] loArray = AppUtils.splitTokens(lsFormat, "\\|", 3);
		for (int i = 0; i < loArray.length; i++) {
			
			lsRead = loArray[i];
			
			if (lsRead.startsWith("year:")) {
				if (pbShowYear) {
					lsResult = lsResult + lsRead.replace("year:", "");
				}
			} else if (lsRead.startsWith("day:")) {
				lsResult = lsResult + lsRead.replace("day:", "");
			} else if (lsRead.startsWith("body:")) {
				lsResult = lsResult + lsRead.replace("body:", "");
			}
		}
		
		SimpleDateFormat loFormat = new SimpleDateFormat(lsResult);
		return loFormat.format(new Date(loDate.getTimeInMillis()));
	}
	
	/**
	 * Looks through list_calculator entries of the form key:value and returns the trimmed value
	 * whose trimmed key equals psClass. If several keys match, the last one wins, and no match
	 * gives "".
	 */
	public static final String lookupCalcString(Context poContext, String psClass){
		String lsResult = "";
		String[] loCalcs = poContext.getResources().getStringArray(R.array.list_calculator);
		
		for (String lsSource : loCalcs){
			String[] loArray = AppUtils.splitTokens(lsSource,"\\:",2);
			if (loArray[0].trim().equals(psClass)) 
				lsResult = loArray[1].trim();
		}
		
		return lsResult;
	}

	/**
	 * Groups the integer part with the default locale's NumberFormat and appends the fraction
	 * exactly as typed. For example, "1234.5" with prefix "$" gives "$1,234.5" in US English.
	 */
	public static final String formatNumber(String psString, String psPrefix){
		NumberFormat loFormat = NumberFormat.getInstance();
        loFormat.setMaximumFractionDigits(3);
        String lsResult = "";
        String lsPart1 = "";
        String lsPart2 = "";
        String[] loNum;
        boolean lbNegative;
        
        if (AppUtils.isBlank(psString)) {
        	lsResult = "";
        } else {
        	// The result stays this sentinel whenever parsing below throws, for example when the
        	// integer part is too long for a long, such as 20 digits.
        	lsResult = "bignumber";
        	
        	try{
        		loNum = AppUtils.splitTokens(psString,"\\.",2);
        		lbNegative = loNum[0].startsWith("-");
        		
        		long llNum = Long.parseLong(loNum[0]);
                
        		// Whole numbers are just grouped, so "1234" gives "1,234". A trailing dot, as in
        		// "1234.", is kept as the locale's separator, giving "1,234.".
        		if (loNum[1].equals("")){
        			lsResult = psString.endsWith(".")
        					? psPrefix + loFormat.format(llNum) + decimalSeparator()
        					: psPrefix + loFormat.format(llNum);
        		} else {
                	// Long.parseLong("-0") is 0, which loses the sign, so it is put back by hand:
                	// "-0.25" gives prefix + "-0.25". For "-5.25" the formatter already prints the
                	// minus. In both cases the prefix comes before the minus sign.
                	lsPart1 = psPrefix + ((lbNegative && llNum==0) ? "-" : "") + loFormat.format(llNum);
    				lsPart2 = DialogFactory.decimalSeparator();
    				lsResult = lsPart1 + lsPart2 + loNum[1];
    			}
            	
        	} catch (Exception e) {
        	}
        } 
        
        return lsResult;
	}

	/**
	 * Every element must be a String or the cast throws. Elements are joined with single spaces
	 * and the ends are trimmed, so an empty list gives "".
	 */
	public static final String joinWords(ArrayList poWords) {
		
		String lsValue="", lsResult = ""; 
		
		Iterator<String> loIter = poWords.iterator();
		while (loIter.hasNext()){
			lsValue = (String) loIter.next();
			lsResult = lsResult + lsValue + " ";
		}
		
		return lsResult.trim();
	}

	/**
	 * Adds or clears the window flag that keeps the display awake while this activity's window is
	 * shown.
	 */
	public static void setKeepScreenOn(Activity poActivity, boolean pbKeepOn) {
		if (pbKeepOn) {
			poActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			poActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Vibrates for 20 ms (15+5); the vibrator service requires the android.permission.VIBRATE
	 * permission.
	 */
	public static void vibrate2(Context poContext) {
		Vibrator loVibrate = (Vibrator) poContext.getSystemService(Context.VIBRATOR_SERVICE);
		loVibrate.vibrate(15+5);
	}

	/**
	 * Returns true when every character passes AppUtils.isDigit or is '-' or '.'. Their order and
	 * count are not checked, so "1-2.3." passes, and the empty string also returns true.
	 */
	public static boolean isNumeric(String psString) {
		boolean lbResult = false;
		
		for (int i = 0; i < psString.length(); i++) {
			char c = psString.charAt(i);
			if (!AppUtils.isDigit(c) && (c != '-') && (c != '.')) {
				return lbResult;
			}
		}
		lbResult = true;
		return lbResult;
	}

	// When the integer part is zero, counts the fraction digits from the first non-zero one on.
	public static boolean hasDecimalDigits(String psValue, int piDigits){
		boolean lbResult = true;
		String[] loParts = AppUtils.splitTokens(psValue, ".", 2);
		long llPart1 = AppUtils.parseLongOr(loParts[0]);
		// A non-zero integer part always returns true. Otherwise "0.00123" counts 3 digits from
		// the first '1', so piDigits 3 gives true and 4 gives false.
		if (llPart1 == 0){
			int liCount = 0; boolean lbFlag = false;
			for (int i = 0; i < loParts[1].length(); i++){
				if ((loParts[1].charAt(i) != '0' && (loParts[1].charAt(i) >= '1' && (loParts[1].charAt(i) <= '9'))) || lbFlag){
					lbFlag = true; liCount++;
				}
			}
			if (liCount < piDigits) lbResult = false;
		}
		
		return lbResult;
	}
	
	/**
	 * White title on the primary color, and content background from getIconColor(theme, true),
	 * unlike the grid, notifying and switch builders, which pass false. Each of the three buttons
	 * gets a selector drawable and the primary text color.
	 */
	public static final CvaDialog createListBuilder(Context poContext, int piTheme) {
		return CvaDialog.create(poContext)
                
                .setTitleBackgroundColor(ThemeColors.getPrimaryColor(piTheme))
                .setTitleTextColor(0xFFFFFFFF)
                
                .setContentBackgroundColor(ThemeColors.getIconColor(piTheme,true))
                .setButtonBarColor(ThemeColors.getHintColor(piTheme))
                .setPositiveBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNeutralBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNegativeBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true));
        
	}

	// Groups the characters in pairs separated by spaces; odd lengths above two get a leading zero.
	public static String spaceDigits(String psClipData) {
		String lsResult = "";
		int count = psClipData.length();
		for (int i = 0; i < count; i++){
			// Even lengths pair from the start, so "1234" gives "12 34"; the final trim removes
			// the trailing space.
			if (count % 2 == 0){
				if (i % 2 == 0)
					lsResult = lsResult + psClipData.charAt(i); 
				else
					lsResult = lsResult + psClipData.charAt(i) + " ";
			} else {
				// lsResult is blank only before the first character is added, so the zero is added
				// once: "12345" becomes "01 23 45", while a single "5" stays "5".
				if (AppUtils.isBlank(lsResult) && count > 2) 
					lsResult = "0";
				if (i % 2 == 0)
					lsResult = lsResult + psClipData.charAt(i) + " "; 
				else
					lsResult = lsResult + psClipData.charAt(i);
			}
		}
		
		return lsResult.trim();
	}

	/**
	 * The text itself is parsed as HTML inside the <b> tags, so any markup or entities it contains
	 * take effect as well.
	 */
	public static Spanned boldHtml(String psText) {
		return Html.fromHtml("<b>"+psText+"</b>");
	}

	/**
	 * Differs from the list builder in two ways: content uses getIconColor(theme, false), and
	 * item, item text and divider colors are set for the grid items.
	 */
	public static final CvaDialog createGridBuilder(Context poContext, int piTheme) {
		return CvaDialog.create(poContext)
                
                .setTitleBackgroundColor(ThemeColors.getPrimaryColor(piTheme))
                .setTitleTextColor(0xFFFFFFFF)
                
                .setContentBackgroundColor(ThemeColors.getIconColor(piTheme,false))
                .setItemColor(ThemeColors.getRippleColor(piTheme))
                .setItemTextColor(ThemeColors.getTextColor(piTheme, true))
                .setDividerColor(ThemeColors.getDisabledColor(piTheme))
                .setButtonBarColor(ThemeColors.getHintColor(piTheme))
                
                .setPositiveBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNeutralBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNegativeBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true));
        
	}
	
	public static final CvaDialog createNotifyingBuilder(Context poContext, int piTheme) {
		CvaDialog loBuilder = CvaDialog.create(poContext)
                
                .setTitleBackgroundColor(ThemeColors.getPrimaryColor(piTheme))
                .setTitleTextColor(0xFFFFFFFF)
                
                .setContentBackgroundColor(ThemeColors.getIconColor(piTheme,false))
                .setItemColor(ThemeColors.getRippleColor(piTheme))
                .setItemTextColor(ThemeColors.getTextColor(piTheme, true))
                .setDividerColor(ThemeColors.getDisabledColor(piTheme))
                .setButtonBarColor(ThemeColors.getHintColor(piTheme));
        // mode is set before the adapters are notified, so a redraw triggered by the notification
        // happens after mode already holds the control color; adapters that are still null are
        // skipped.
        loBuilder.mode = ThemeColors.getControlColor(piTheme);
        
        if (loBuilder.singleAdapter != null)
        	loBuilder.singleAdapter.notifyDataSetChanged(); 
        
        if (loBuilder.multiAdapter != null)
        	loBuilder.multiAdapter.notifyDataSetChanged(); 
        
        return loBuilder
                
                .setPositiveBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNeutralBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNegativeBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true));
        
	}

	/**
	 * Strips leading zeros only from two- or three-character strings with a single final digit:
	 * "07" and "007" become "7", while "070" and "0007" come back unchanged.
	 */
	public static String stripLeadingZero(String psVal) {
		if (psVal.length() == 2 && psVal.charAt(0) == '0' && AppUtils.isDigit(psVal.charAt(1))) {
			psVal = psVal.charAt(1)+"";
		} else if (psVal.length() == 3 && psVal.charAt(0) == '0' && psVal.charAt(1) == '0' && AppUtils.isDigit(psVal.charAt(2))) {
			psVal = psVal.charAt(2)+"";
		}
		return psVal;
	}

	/**
	 * Same coloring as the list builder, except that message text gets the primary text color and
	 * content uses getIconColor(theme, false).
	 */
	public static final CvaDialog createSwitchBuilder(Context poContext, int piTheme) {
		return CvaDialog.create(poContext)
                
                .setTitleBackgroundColor(ThemeColors.getPrimaryColor(piTheme))
                .setTitleTextColor(0xFFFFFFFF)
                .setMessageTextColor(ThemeColors.getTextColor(piTheme, true))
                
                .setContentBackgroundColor(ThemeColors.getIconColor(piTheme,false))
                .setButtonBarColor(ThemeColors.getHintColor(piTheme))
                .setPositiveBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNeutralBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true))
                .setNegativeBackground(ThemeColors.createSelectorDrawable(poContext,piTheme),ThemeColors.getTextColor(piTheme,true));
        
	}

	/**
	 * Drops the zero only from two-character strings ending in 0-9 or uppercase A-F: "0F" gives
	 * "F" and "09" gives "9", while "0f" and "00F" are unchanged.
	 */
	public static String stripHexZero(String psView) {
		if (psView.length() == 2 && psView.charAt(0) == '0' && 
				((psView.charAt(1) >= '0' && psView.charAt(1) <= '9') || ((psView.charAt(1) >= 'A' && psView.charAt(1) <= 'F')))) {
			psView = psView.charAt(1)+"";
		}
		return psView;
	}

	/**
	 * Returns 0 for anything Long.parseLong rejects in base 16, such as null, empty text, non-hex
	 * characters or values above 7FFFFFFFFFFFFFFF, so a result of 0 does not show whether "0" was
	 * parsed. A leading '-' is accepted, so "-ff" gives -255.
	 */
	public static long parseHex(String psValue) {
		long llValue = 0;
		
		try{
			llValue = Long.parseLong(psValue,16);
		} catch (Exception e){
			
		}
		
		return llValue;
	}
}
