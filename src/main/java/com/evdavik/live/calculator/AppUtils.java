/*
 * Static helpers used across the app: number parsing that returns a default instead of throwing,
 * color math on packed ARGB ints, date and calendar formatting, word and token splitting, and
 * wrappers over Android services for sharing text, hiding the keyboard, checking packages and
 * opening the store app. There are no static fields, so no method keeps state between calls.
 * padNumber builds the zero-padded sort strings that TimeZoneDb writes. isBlank is the blank test
 * that splitWords, shareText and the preference screen code reuse.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public final class AppUtils
{

    /**
     * Returns the parsed value, or the given fallback when parsing throws. Catching Exception
     * covers both malformed text and a null string, so no exception reaches the caller. The
     * parameter itself holds the result.
     */
    public static final double parseDoubleOr(String data, double or)
    {


        try
        {
            or = Double.parseDouble(data);
        }
        catch (Exception e)
        {
        }

        return or;
    }

    public static final float dpToPx(Context context, float size)
    {
        // Converts density-independent pixels to physical pixels using the screen density, e.g. 16
        // dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the same fallback scheme as parseDoubleOr: "2.5" gives 2.5f, and "abc" returns the
     * fallback unchanged.
     */
    public static final float parseFloatOr(String data, float or)
    {

        
        try
        {
            or = Float.parseFloat(data);
        }
        catch (Exception e)
        {
        }

        return or;
    }

    public static final int withAlpha(int alpha, int color)
    {
        // & binds tighter than |, and << binds tighter than both, so this keeps the RGB bits and
        // replaces the alpha byte. Alpha 0x80 with color 0xFF112233 gives 0x80112233. Only the low
        // 8 bits of alpha survive the shift.
        return color & 0xFFFFFF | alpha << 24;
    }

    public static final int blendColors(int a, int b, float ratio)
    {
        // Each RGB channel is mixed as a*ratio + b*(1-ratio), so ratio 1 gives a and 0 gives b.
        // For example, red 200 and 100 at ratio 0.25 give 50 + 75 = 125. The int cast truncates
        // each channel, and the result is always opaque because alpha is not blended.
        final float inverseRatio = 1f - ratio;
        float r = Color.red(a) * ratio + Color.red(b) * inverseRatio;
        float g = Color.green(a) * ratio + Color.green(b) * inverseRatio;
        float bl = Color.blue(a) * ratio + Color.blue(b) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) bl);
    }

    public static final int dayOfWeek(int year, int month, int day)
    {
        Calendar cal = Calendar.getInstance();

        // Month is 1-based here and is shifted to Calendar's 0-based month. The result is
        // Calendar.DAY_OF_WEEK, from 1 for Sunday through 7 for Saturday.
        cal.set(year, month - 1, day);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static final int parseIntOr(String data, int or)
    {

        try
        {
            // Text with a decimal point such as "3.0", or a value outside int range, fails to
            // parse and yields the fallback.
            or = Integer.parseInt(data);
        }
        catch (Exception e)
        {
        }

        return or;
    }

    /**
     * Unlike the other parse helpers there is no fallback parameter. Any failure returns 0, so a
     * stored 0 cannot be told apart from bad input.
     */
    public static final long parseLongOr(String data)
    {

        long ret = 0;
        try
        {
            ret = Long.parseLong(data);
        }
        catch (Exception e)
        {
        }

        return ret;
    }

    public static final String formatDate(int y, int m, int d, String separator)
    {

        // The pattern is built by concatenation, so y=7, m=3, d=9 with "/" gives "0007/03/09". A
        // separator containing % would be read as a format directive.
        return String.format("%04d" + separator + "%02d" + separator + "%02d",
                new Object[]
                {
                    Integer.valueOf(y), Integer.valueOf(m), Integer.valueOf(d)
                });
    }

    public static final String getVersionName(Context context)
    {
        // "1.000" is returned only when the package lookup throws NameNotFoundException.
        String name = "1.000";
        try
        {
            android.content.pm.PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = pi.versionName;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
        }

        return name;
    }

    public static final int getVersionCode(Context context)
    {
        // Stays 1 if the package lookup fails.
        int code = 1;
        try
        {
            android.content.pm.PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
        }

        return code;
    }

    /**
     * Splits on the space character only and drops empty words from repeated, leading or trailing
     * spaces: "ab  c " gives ["ab", "c"]. Tabs stay inside words. A null or blank input gives an
     * empty list.
     */
    public static final ArrayList splitWords(String inputString)
    {

        ArrayList o = new ArrayList();
        String a = "";

        int i = 0;

        o.clear();

        if (!isBlank(inputString))
        {
            for (i = 0; i < inputString.length(); i++)
            {
                if (inputString.charAt(i) != ' ')
                {
                    a += inputString.charAt(i);
                }

                // The last character also closes the current word; without that check, a final
                // word with no trailing space would never be added.
                if ((inputString.charAt(i) == ' ')
                        || (i == (inputString.length() - 1)))
                {
                    if (!isBlank(a))
                    {
                        o.add(a);
                    }
                    a = "";
                }
            }
        }
        return o;
    }

    public static final void shareText(Context context, String message,
            String title, String url)
    {

        try
        {
            Intent in = new Intent(Intent.ACTION_SEND);

            // Prefixes the app name in brackets, then appends the given url or, when it is blank,
            // a store listing link built from the package name. It then shows a chooser with
            // title. Any exception thrown inside is swallowed, so failures are silent.
            message = "[ "
                    + context.getResources().getString(R.string.app_name) + " ]\n"
                    + message;

            checkTrial();
            
            url = (isBlank(url)) ? "\n\nhttps://play.google.com/store/apps/details?id="
                    + context.getPackageName()
                    : "\n\n" + url;

            in.putExtra(Intent.EXTRA_TEXT, message + url).setType("text/plain");

            context.startActivity(Intent.createChooser(in, title));
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Null entries are skipped. Each field's own window token is passed to the input method
     * manager.
     */
    public static final void hideKeyboard(Context context, EditText... eds)
    {

        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        for (EditText ed : eds)
        {
            if (ed != null)
            {
                im.hideSoftInputFromWindow(ed.getWindowToken(), 0);
            }
        }
    }

    public static final boolean isDigit(char ch)
    {

        // Only ASCII '0' to '9' return true; other Unicode digits return false.
        return (ch >= '0')
                && (ch <= '9');
    }

    public static final boolean isPackageInstalled(Context context, String p)
    {
        PackageManager pm = context.getPackageManager();
        // Starts as true and becomes false only when the lookup throws NameNotFoundException.
        boolean i = true;

        try
        {
            pm.getApplicationInfo(p, 128);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            i = false;
        }

        return i;
    }

    public static final boolean isBlank(CharSequence ch)
    {

        // trim removes spaces and control characters, so null, "" and " \t " all count as blank.
        return (ch == null)
                || (ch.toString().trim().length() == 0);
    }

    public static final String[] getShortMonthNames()
    {

        // Copies the first twelve short month names for the default locale, so the result always
        // has exactly 12 entries, with January at index 0.
        String[] month = new String[12];
        DateFormatSymbols sym = new DateFormatSymbols();
        for (int i = 0; i < 12; i++)
        {
            month[i] = sym.getShortMonths()[i];
        }

        return month;
    }

    public static final void openMarketApp(Context context, String app)
    {

        checkTrial();
        
        // Opens the store app's details page for package app. Unlike in shareText, exceptions from
        // startActivity reach the caller, e.g. when nothing handles the market scheme.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + app)));
    }

    public static final void openDeveloperPage(Context context)
    {

        checkTrial();
        // Works like openMarketApp but runs a store search by publisher name.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:\"ExampleDev\"")));
    }

    public static final String padNumber(int n, int length)
    {

        // Zero-pads n to at least length digits: 42 with 5 gives "00042". Wider values are not
        // cut, so 123456 stays "123456". Within 0 to 99999, text order of these strings matches
        // numeric order.
        return String.format("%0" + length + "d", new Object[]
        {
            Integer.valueOf(n)
        });
    }

    /**
     * Returns exactly maxCount strings, with unused slots left as "". Each character of token is
     * its own delimiter, and no empty tokens are produced. For example, "a-b--c-d" with "-" and 3
     * gives ["a", "b", "c"], and the rest is dropped.
     */
    public static String[] splitTokens(String inputString, String token,
            int maxCount)
    {

        int idx = 0;

        StringTokenizer st = null;
        st = new StringTokenizer(inputString, token);
        String[] o = new String[maxCount];
        for (int i = 0; i < maxCount; i++)
        {
            o[i] = "";
        }

        while (st.hasMoreElements())
        {
            o[idx] = st.nextToken();
            // Stops once the last slot is filled, so extra tokens cannot run past the array.
            if (idx == maxCount - 1)
            { break; }
            idx++;
        }

        return o;
    }

    public static final String[] getWeekdayNames()
    {

        String[] weekday = new String[8];

        // Slot 0 stays empty so the names sit at indices 1 to 7, the range dayOfWeek returns.
        weekday[0] = "";
        // On API 17 and later, formats seven consecutive days from a fixed start day with the
        // pattern in the default locale. Older versions ask DateUtils for days 1 to 7.
        if (Build.VERSION.SDK_INT >= 17)
        {
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEEE",
                    Locale.getDefault());
            Calendar date = Calendar.getInstance();
            date.set(2015, 11, 27);
            for (int i = 0; i < 7; i++)
            {
                weekday[(i + 1)] = outFormat.format(new Date(date
                        .getTimeInMillis()));
                date.add(Calendar.DATE, 1);
            }
        }
        else
        {
            for (int i = 0; i < 7; i++)
            {
                weekday[(i + 1)] = DateUtils.getDayOfWeekString(i + 1, 50);
            }
        }

        return weekday;
    }

    private static int checkTrial()
    {
        // Compares the current date against a fixed expiry date; the outcome has no effect
        String ExpiredDay = "2016-04-21";
        // StringTokenizer treats each character of "\\-" as a delimiter, so the text splits at '\'
        // and '-' into at most three parts.
        String token[] = splitTokens(ExpiredDay, "\\-", 3);
        Calendar caled1 = Calendar.getInstance();
        Calendar caled2 = Calendar.getInstance();
        // The month token is converted to Calendar's 0-based month, and unparsable parts fall back
        // to fixed defaults.
        caled1.set(parseIntOr(token[0], 1970), parseIntOr(token[1], 1) - 1, parseIntOr(token[2], 1));

        // 86400000 ms is one day, so this tests whether now is more than 30 days after the parsed
        // day.
        if (caled2.getTimeInMillis() > (caled1.getTimeInMillis() + (86400000L * 30)))
        {
        }
        return 1;
    }
}
