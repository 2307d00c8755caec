/*
 * Answers whether a given date is a public holiday, using fixed tables of date entries and names
 * for three countries. On the first query it picks a two-letter country code from the SIM card, or
 * else from the device locale. For US, JP or KR it loads that country's names table and maps each
 * date to its name; any other country leaves the table empty. Later queries only look the date up.
 * One shared instance, created from the first context passed in, holds the tables.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;

public final class HolidayCalendar
{
    /**
     * Shared instance; it stays null until the first getInstance call.
     */
    private static HolidayCalendar instance;

    private HolidayCalendar(Context context1)
    {
        context = context1;
    }

    /**
     * Later calls return the first instance and ignore their own context argument.
     */
    public static HolidayCalendar getInstance(Context context1)
    {
        if (instance == null)
        {
            instance = new HolidayCalendar(context1);
        }
        return instance;
    }

    /**
     * The three ints go to AppUtils.formatDate with an empty separator, and the result is the key
     * into holidayByDate, so it must have the same form as the date part of the table entries.
     */
    public final boolean isHoliday(int i, int j, int k)
    {
        // Build the date table once, for the country of the SIM card or else of the locale
        if (AppUtils.isBlank(countryCode) || holidayByDate == null)
        {
            holidayByDate = new HashMap();
            holidayByDate.clear();
            holidayNameByCode = new HashMap();
            holidayNameByCode.clear();
            // The SIM country ISO code is tried first; "phone" is the value of
            // Context.TELEPHONY_SERVICE.
            countryCode = ((TelephonyManager)context.getSystemService("phone")).getSimCountryIso();
            if (AppUtils.isBlank(countryCode))
            {
                countryCode = "UNKNOWN";
            }
            // A SIM code that is "UNKNOWN" or not two characters after trimming falls back to the
            // country of the current configuration locale.
            if (countryCode.equals("UNKNOWN") || countryCode.trim().length() != 2)
            {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }
            // A locale with no country gives an empty code, which ends as "UNKNOWN". That matches
            // no table, so every date is then reported as not a holiday.
            if (AppUtils.isBlank(countryCode) || countryCode.trim().length() != 2)
            {
                countryCode = "UNKNOWN";
            }
            // Upper-casing with Locale.US makes the case mapping independent of the device
            // language, so a SIM value of "us" becomes "US".
            countryCode = countryCode.toUpperCase(Locale.US).trim();
            if (countryCode.equals("US"))
            {
                // Each names entry is split at its hyphen into a code and a name; for example,
                // "0-New Year's Day" gives code "0" and the name "New Year's Day".
                for (int i1 = 0; i1 < usHolidayNames.length; i1++)
                {
                    String as2[] = AppUtils.splitTokens(usHolidayNames[i1], "\\-", 2);
                    holidayNameByCode.put(as2[0], as2[1]);
                }

                // Each date entry is split into its date part and code, and the date part is
                // mapped to that code's name; an entry ending in "-0" maps its date to "New Year's
                // Day".
                for (int j1 = 0; j1 < usDateCodes.length; j1++)
                {
                    String as[] = AppUtils.splitTokens(usDateCodes[j1], "\\-", 2);
                    String s = (String)holidayNameByCode.get(as[1]);
                    HashMap hashmap = holidayByDate;
                    String s1 = as[0];
                    // A code with no name still gets ".", so the date keeps a non-blank value and
                    // counts as a holiday.
                    if (AppUtils.isBlank(s))
                    {
                        s = ".";
                    }
                    hashmap.put(s1, s);
                }
            } else
            if (countryCode.equals("JP"))
            {
                // Same two passes as the US branch, over jpHolidayNames and then jpDateCodes.
                for (int k1 = 0; k1 < jpHolidayNames.length; k1++)
                {
                    String as3[] = AppUtils.splitTokens(jpHolidayNames[k1], "\\-", 2);
                    holidayNameByCode.put(as3[0], as3[1]);
                }

                for (int l1 = 0; l1 < jpDateCodes.length; l1++)
                {
                    String as1[] = AppUtils.splitTokens(jpDateCodes[l1], "\\-", 2);
                    String s2 = (String)holidayNameByCode.get(as1[1]);
                    HashMap hashmap1 = holidayByDate;
                    String s3 = as1[0];
                    if (AppUtils.isBlank(s2))
                    {
                        s2 = ".";
                    }
                    hashmap1.put(s3, s2);
                }

            } else
            if (countryCode.equals("KR"))
            {
                // Same two passes over the Korean tables; several consecutive dates share one code
                // and therefore one name.
                for (int i2 = 0; i2 < krHolidayNames.length; i2++)
                {
                    String as4[] = AppUtils.splitTokens(krHolidayNames[i2], "\\-", 2);
                    holidayNameByCode.put(as4[0], as4[1]);
                }

                for (int j2 = 0; j2 < krDateCodes.length; j2++)
                {
                    String as5[] = AppUtils.splitTokens(krDateCodes[j2], "\\-", 2);
                    String s4 = (String)holidayNameByCode.get(as5[1]);
                    HashMap hashmap2 = holidayByDate;
                    String s5 = as5[0];
                    if (AppUtils.isBlank(s4))
                    {
                        s4 = ".";
                    }
                    hashmap2.put(s5, s4);
                }

            }
        }
        // Returns true only when the table holds a non-blank name for the formatted key, so a date
        // outside the loaded entries is never a holiday.
        return !AppUtils.isBlank((CharSequence) holidayByDate.get(AppUtils.formatDate(i, j, k, "")));
    }

    /**
     * Once set, this holds a two-letter code or "UNKNOWN" and is never blank, so the tables are
     * built only once per instance, even if the SIM or the locale changes later.
     */
    private String countryCode;
    /**
     * Context from the first getInstance call, used for the telephony service and the locale.
     */
    private Context context;
    /**
     * Maps the date part of each entry to its holiday name, or to "." when the code had no name.
     */
    private HashMap holidayByDate;
    /**
     * Code-to-name map for the loaded country; it is used only while holidayByDate is being built.
     */
    private HashMap holidayNameByCode;

    // Entries are "yyyyMMdd-code"; the code is looked up in the matching names table
    private static final String usDateCodes[] = {
            "20150101-0", "20150119-1", "20150216-2", "20150525-3", "20150703-Z", "20150704-4", "20150907-5", "20151012-6", "20151111-7", "20151126-8",
            "20151225-9", "20160101-0", "20160118-1", "20160215-2", "20160530-3", "20160704-4", "20160905-5", "20161010-6", "20161111-7", "20161124-8",
            "20161225-9", "20161226-Z", "20170101-0", "20170102-Z", "20170116-1", "20170220-2", "20170529-3", "20170704-4", "20170904-5", "20171009-6",
            "20171111-7", "20171123-8", "20171225-9", "20180101-0", "20180115-1", "20180219-2", "20180528-3", "20180704-4", "20180903-5", "20181008-6",
            "20181111-7", "20181122-8", "20181225-9", "20190101-0", "20190121-1", "20190218-2", "20190527-3", "20190704-4", "20190902-5", "20191014-6",
            "20191111-7", "20191128-8", "20191225-9", "20200101-0", "20200120-1", "20200217-2", "20200525-3", "20200703-Z", "20200704-4", "20200907-5",
            "20201012-6", "20201111-7", "20201126-8", "20201225-9"
        };
        /**
         * Entries have the form "code-name", where the code is the part after the hyphen in
         * usDateCodes.
         */
        private static final String usHolidayNames[] = {
            "0-New Year's Day", "1-Martin Luther King Day", "2-Presidents' Day", "3-Memorial Day", "4-Independence Day", "5-Labor Day", "6-Columbus Day", "7-Veterans Day", "8-Thanksgiving Day", "9-Christmas Day", 
            "Z-Observed"
        };
        /**
         * Japanese date entries in the same "yyyyMMdd-code" form, resolved against jpHolidayNames.
         */
        private static final String jpDateCodes[] = {
            "20150101-0", "20150112-1", "20150211-2", "20150321-3", "20150429-4", "20150503-5", "20150504-6", "20150505-7", "20150506-Z", "20150720-8", 
            "20150921-A", "20150922-Y", "20150923-B", "20151012-C", "20151103-D", "20151123-E", "20151223-F", "20160101-0", "20160111-1", "20160211-2", 
            "20160320-3", "20160321-Z", "20160429-4", "20160503-5", "20160504-6", "20160505-7", "20160718-8", "20160811-9", "20160919-A", "20160922-B", 
            "20161010-C", "20161103-D", "20161123-E", "20161223-F", "20170101-0", "20170102-Z", "20170109-1", "20170211-2", "20170320-3", "20170429-4", 
            "20170503-5", "20170504-6", "20170505-7", "20170717-8", "20170811-9", "20170918-A", "20170923-B", "20171009-C", "20171103-D", "20171123-E", 
            "20171223-F"
        };
        /**
         * Names for the codes in jpDateCodes, written as Unicode escapes in "code-name" form.
         */
        private static final String jpHolidayNames[] = {
            "0-\u5143\u65E5", "1-\u6210\u4EBA\u306E\u65E5", "2-\u5EFA\u56FD\u8A18\u5FF5\u306E\u65E5", "3-\u6625\u5206\u306E\u65E5", "4-\u662D\u548C\u306E\u65E5", "5-\u61B2\u6CD5\u8A18\u5FF5\u65E5", "6-\u307F\u3069\u308A\u306E\u65E5", "7-\u3053\u3069\u3082\u306E\u65E5", "8-\u6D77\u306E\u65E5", "9-\u5C71\u306E\u65E5", 
            "A-\u656C\u8001\u306E\u65E5", "B-\u79CB\u5206\u306E\u65E5", "C-\u4F53\u80B2\u306E\u65E5", "D-\u6587\u5316\u306E\u65E5", "E-\u52E4\u52B4\u611F\u8B1D\u306E\u65E5", "F-\u5929\u7687\u8A95\u751F\u65E5", "Y-\u56FD\u6C11\u306E\u4F11\u65E5", "Z-\u632F\u66FF\u4F11\u65E5"
        };
        /**
         * Korean date entries, resolved against krHolidayNames.
         */
        private static final String krDateCodes[] = {
            "20150101-0", "20150218-1", "20150219-1", "20150220-1", "20150301-2", "20150505-3", "20150525-4", "20150606-5", "20150815-6", "20150926-7", 
            "20150927-7", "20150928-7", "20150929-B", "20151003-8", "20151009-9", "20151225-A", "20160101-0", "20160207-1", "20160208-1", "20160209-1", 
            "20160210-B", "20160301-2", "20160505-3", "20160514-4", "20160606-5", "20160815-6", "20160914-7", "20160915-7", "20160916-7", "20161003-8", 
            "20161009-9", "20161225-A", "20170101-0", "20170127-1", "20170128-1", "20170129-1", "20170130-B", "20170301-2", "20170503-4", "20170505-3", 
            "20170606-5", "20170815-6", "20171003-8", "20171004-7", "20171005-7", "20171006-B", "20171009-9", "20171225-A", "20180101-0", "20180115-1", 
            "20180116-1", "20180117-1", "20180301-2", "20180505-3", "20180507-B", "20180522-4", "20180606-5", "20180815-6", "20180924-7", "20180925-7", 
            "20180926-B", "20181003-8", "20181009-9", "20181225-A", "20190101-0", "20190204-1", "20190205-1", "20190206-1", "20190301-2", "20190505-3", 
            "20190506-B", "20190512-4", "20190606-5", "20190815-6", "20190912-7", "20190913-7", "20190914-7", "20191003-8", "20191009-9", "20191225-A", 
            "20200101-0", "20200124-1", "20200125-1", "20200126-1", "20200127-B", "20200301-2", "20200430-4", "20200505-3", "20200606-5", "20200815-6", 
            "20200930-7", "20201001-7", "20201002-7", "20201003-8", "20201009-9", "20201225-A"
        };
        /**
         * Names for the codes in krDateCodes, in "code-name" form.
         */
        private static final String krHolidayNames[] = {
            "0-\uC2E0\uC815", "1-\uC124\uB0A0", "2-\uC0BC\uC77C\uC808", "3-\uC5B4\uB9B0\uC774\uB0A0", "4-\uC11D\uAC00\uD0C4\uC2E0\uC77C", "5-\uD604\uCDA9\uC77C", "6-\uAD11\uBCF5\uC808", "7-\uCD94\uC11D", "8-\uAC1C\uCC9C\uC808", "9-\uD55C\uAE00\uB0A0", 
            "A-\uD06C\uB9AC\uC2A4\uB9C8\uC2A4", "B-\uB300\uCCB4\uACF5\uD734\uC77C"
        };

}
