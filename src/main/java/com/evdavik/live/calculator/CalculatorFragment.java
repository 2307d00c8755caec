/*
 * Shows the user's saved time zones and lets them add zones from a searchable catalogue, open a
 * date and time dialog for a zone, delete, reorder and sort entries. The zoneCodes table pairs a
 * short code with either a platform zone ID or an RPC/ city alias, and mapAliasToZone turns
 * aliases into real IDs wherever a TimeZone is built. onActivityCreated resets all state and calls
 * startRefresh. Database and list work runs in runnables on short-lived threads that the calling
 * method starts and then joins, so each task ends before that method returns. The adapters,
 * catalogue lists, date fields and pendingTime are shared with the listener and runnable objects,
 * each of which is built with a reference to this fragment.
 */
package com.evdavik.live.calculator;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fragment hosted only by MainActivity: the context, menu inflation, fragment manager and view
 * lookups all cast the host to that class.
 */
public final class CalculatorFragment extends Fragment {
	
	// "code:zone" entries; "RPC/" entries are city aliases resolved by mapAliasToZone
	static String[] zoneCodes = new String[]{
			"001:Africa/Abidjan",
			"002:Africa/Accra",
			"003:Africa/Addis_Ababa",
			"004:Africa/Algiers",
			"005:Africa/Asmara",
			"006:Africa/Bamako",
			"007:Africa/Bangui",
			"008:Africa/Banjul",
			"009:Africa/Bissau",
			"00A:Africa/Blantyre",
			"00B:Africa/Brazzaville",
			"00C:Africa/Bujumbura",
			"00D:Africa/Cairo",
			"00E:Africa/Casablanca",
			"00F:Africa/Ceuta",
			"00G:Africa/Conakry",
			"00H:Africa/Dakar",
			"00I:Africa/Dar_es_Salaam",
			"00J:Africa/Djibouti",
			"00K:Africa/Douala",
			"00L:Africa/Freetown",
			"00M:Africa/Gaborone",
			"00N:Africa/Harare",
			"00O:Africa/Johannesburg",
			"00P:Africa/Juba",
			"00Q:Africa/Kampala",
			"00R:Africa/Khartoum",
			"00S:Africa/Kigali",
			"00T:Africa/Kinshasa",
			"00U:Africa/Lagos",
			"00V:Africa/Libreville",
			"00W:Africa/Luanda",
			"00X:Africa/Lubumbashi",
			"00Y:Africa/Lusaka",
			"00Z:Africa/Malabo",
			"010:Africa/Maputo",
			"011:Africa/Maseru",
			"012:Africa/Mbabane",
			"013:Africa/Mogadishu",
			"014:Africa/Monrovia",
			"015:Africa/Nairobi",
			"016:Africa/Ndjamena",
			"017:Africa/Niamey",
			"018:Africa/Nouakchott",
			"019:Africa/Ouagadougou",
			"01A:Africa/Porto-Novo",
			"01B:Africa/Timbuktu",
			"01C:Africa/Tripoli",
			"01D:Africa/Tunis",
			"01E:Africa/Windhoek",
			"01F:America/Anchorage",
			"01G:America/Anguilla",
			"01H:America/Antigua",
			"01I:RPC/Brasilia",				// America/Sao_Paulo
			"01J:America/Argentina/Buenos_Aires",
			"01K:America/Argentina/Mendoza",
			"01L:America/Aruba",
			"01M:America/Asuncion",
			"01N:RPC/Atlanta",				// America/New_York
			"01O:RPC/Rio_de_Janeiro",		// America/Sao_Paulo
			"01P:America/Barbados",
			"01Q:RPC/Newfoundland",			// America/St_Johns 
			"01R:America/Belize",
			"01S:RPC/Alaska",				// America/Anchorage
			"01T:America/Bogota", 
			"01U:America/Boise", 
			"01V:RPC/Belfast",				// Europe/London
			"01W:RPC/Ottawa",				// America/Montreal
			"01X:America/Cancun", 
			"01Y:America/Caracas", 
			"01Z:America/Cayenne",
			"020:America/Cayman", 
			"021:America/Chicago", 
			"022:America/Chihuahua", 
			"023:America/Costa_Rica",
			"024:America/Cuiaba", 
			"025:America/Curacao", 
			"026:America/Dawson_Creek", 
			"027:America/Denver",
			"028:America/Detroit", 
			"029:America/Dominica", 
			"02A:America/Edmonton", 
			"02B:RPC/Calgary",			// America/Edmonton
			"02C:America/El_Salvador",
			"02D:America/Fortaleza", 
			"02E:RPC/Osaka",			// Asia/Tokyo
			"02F:America/Godthab",
			
			"02G:America/Grand_Turk", 
			"02H:America/Grenada", 
			"02I:America/Guadeloupe",
			"02J:America/Guatemala", 
			"02K:America/Guayaquil", 
			"02L:America/Guyana",
			"02M:America/Halifax", 
			"02N:America/Havana", 
			"02O:America/Hermosillo",
			"02P:America/Indiana/Indianapolis", 
			"02Q:RPC/El_Paso",	 	// America/Denver
			"02R:RPC/Hawaii",		// Pacific/Honolulu			
			"02S:RPC/Houston",		// America/Chicago
			"02T:RPC/Las_Vegas",	// America/Los_Angeles
			"02U:RPC/Memphis",		// America/Chicago
			"02V:RPC/Miami",		// America/New_York
			"02W:RPC/Milwaukee",	// America/Chicago
			"02X:America/Jamaica",
			"02Y:America/Kentucky/Louisville", 
			"02Z:RPC/Dallas",		// America/Chicago
			"030:America/La_Paz",
			"031:America/Lima", 
			"032:America/Los_Angeles", 
			"033:RPC/Kingston",		// America/Montreal
			"034:America/Managua",
			"035:America/Manaus",
			"036:America/Marigot",
			"037:America/Martinique",
			"038:America/Mazatlan",
			"039:America/Metlakatla",
			"03A:America/Mexico_City",
			"03B:America/Miquelon",
			"03C:America/Monterrey",
			"03D:America/Montevideo",
			"03E:America/Montreal",
			"03F:America/Nassau", 
			"03G:America/New_York", 
			"03H:America/Noronha",
			"03I:RPC/Cleveland",	// America/New_York
			"03J:RPC/Boston",		// America/New_York
			"03K:RPC/Columbus",		// America/New_York
			"03L:America/Panama",
			"03M:America/Paramaribo",
			"03N:America/Phoenix",
			"03O:America/Port-au-Prince",
			"03P:America/Port_of_Spain", 
			"03Q:America/Puerto_Rico",
			"03R:America/Recife", 
			"03S:America/Regina", 
			"03T:America/Rio_Branco",
			"03U:America/Santiago", 
			"03V:America/Santo_Domingo",
			"03W:America/Sao_Paulo", 
			"03X:America/St_Barthelemy", 
			"03Y:America/St_Johns", 
			"03Z:America/St_Kitts", 
			"040:America/St_Lucia", 
			"041:America/St_Thomas",
			"042:America/Tegucigalpa", 
			"043:America/Tijuana",
			"044:America/Toronto",
			"045:America/Vancouver", 
			"046:America/Winnipeg", 
			"047:Antarctica/South_Pole", 
			"048:Arctic/Longyearbyen", 
			"049:Asia/Aden",
			"04A:Asia/Almaty", 
			"04B:Asia/Amman",
			"04C:Asia/Anadyr", 
			"04D:Asia/Aqtau", 
			"04E:Asia/Aqtobe", 
			"04F:Asia/Ashgabat", 
			"04G:Asia/Baghdad", 
			"04H:Asia/Bahrain",
			"04I:Asia/Baku",
			"04J:Asia/Bangkok",
			"04K:Asia/Beirut", 
			"04L:Asia/Bishkek", 
			"04M:Asia/Brunei", 
			"04N:Asia/Choibalsan",
			"04O:Asia/Chongqing", 
			"04P:Asia/Colombo",
			"04Q:Asia/Damascus", 
			"04R:Asia/Dhaka", 
			"04S:Asia/Dili", 
			"04T:Asia/Dubai", 
			"04U:Asia/Dushanbe",
			"04V:RPC/Austin",	// America/Chicago
			
			"04W:Asia/Harbin", 
			"04X:RPC/Baltimore",	// America/New_York
			"04Y:Asia/Ho_Chi_Minh",
			"04Z:Asia/Hong_Kong", 
			"050:Asia/Hovd",
			"051:Asia/Irkutsk",
			"052:Asia/Jakarta",
			"053:Asia/Jayapura",
			"054:Asia/Jerusalem", 
			"055:Asia/Kabul",
			"056:Asia/Kamchatka", 
			"057:Asia/Karachi",
			"058:RPC/Kashgar",	// Asia/Shanghai
			
			"059:Asia/Kathmandu", 
			"05A:Asia/Kolkata",
			"05B:Asia/Krasnoyarsk", 
			"05C:Asia/Kuala_Lumpur", 
			"05D:Asia/Kuching",
			"05E:Asia/Kuwait",
			"05F:Asia/Macau",
			"05G:Asia/Magadan",
			"05H:Asia/Makassar",
			"05I:Asia/Manila",
			"05J:Asia/Muscat",
			"05K:Asia/Nicosia", 
			"05L:Asia/Novokuznetsk", 
			"05M:Asia/Novosibirsk", 
			"05N:Asia/Omsk",
			"05O:Asia/Phnom_Penh", 
			"05P:Asia/Pyongyang",
			"05Q:Asia/Qatar", 
			"05R:Asia/Rangoon", 
			"05S:Asia/Riyadh", 
			"05T:Asia/Sakhalin",
			"05U:Asia/Samarkand",
			"05V:Asia/Seoul", 
			"05W:Asia/Shanghai", 
			"05X:Asia/Singapore",
			"05Y:Asia/Taipei",
			"05Z:Asia/Tashkent",
			
			"060:Asia/Tbilisi", 
			"061:Asia/Tehran",
			"062:Asia/Tel_Aviv", 
			"063:Asia/Thimphu",
			"064:Asia/Tokyo", 
			"065:Asia/Ulaanbaatar", 
			"066:RPC/Urumqi",	// Asia/Shanghai
			
			"067:Asia/Vientiane", "068:Asia/Vladivostok", "069:Asia/Yakutsk", "06A:Asia/Yekaterinburg", 
			"06B:Asia/Yerevan", "06C:Atlantic/Azores", "06D:Atlantic/Bermuda", "06E:Atlantic/Canary", 
			"06F:Atlantic/Cape_Verde", "06G:Atlantic/Reykjavik", "06H:Atlantic/South_Georgia", "06I:Atlantic/Stanley", 
			"06J:Australia/Adelaide", "06K:Australia/Brisbane", "06L:Australia/Canberra", "06M:Australia/Darwin", 
			"06N:Australia/Eucla", "06O:Australia/Hobart", "06P:Australia/Lord_Howe", "06Q:Australia/Melbourne", 
			"06R:Australia/Perth", 
			"06S:Australia/Queensland", "06T:Australia/Sydney", "06U:Australia/Victoria", "06V:Europe/Amsterdam", 
			"06W:Europe/Andorra", "06X:Europe/Athens", "06Y:Europe/Belgrade", "06Z:Europe/Berlin", 
			
			"070:Europe/Bratislava", "071:Europe/Brussels", "072:Europe/Bucharest", "073:Europe/Budapest", 
			"074:Europe/Chisinau", "075:Europe/Copenhagen", "076:Europe/Dublin", "077:Europe/Gibraltar", 
			"078:Europe/Helsinki", "079:Europe/Isle_of_Man", "07A:Europe/Istanbul", "07B:Europe/Kaliningrad", 
			"07C:Europe/Kiev", "07D:Europe/Lisbon", "07E:Europe/Ljubljana", "07F:Europe/London", 
			"07G:Europe/Luxembourg", "07H:Europe/Madrid", "07I:Europe/Malta", "07J:Europe/Minsk", 
			
			"07K:Europe/Monaco", "07L:Europe/Moscow", "07M:Europe/Oslo", "07N:Europe/Paris", 
			"07O:Europe/Podgorica", "07P:Europe/Prague", "07Q:Europe/Riga", "07R:Europe/Rome", 
			"07S:Europe/Samara", "07T:Europe/San_Marino", "07U:Europe/Sarajevo", "07V:Asia/Srednekolymsk", 
			"07W:Europe/Skopje", "07X:Europe/Sofia", "07Y:Europe/Stockholm", "07Z:Europe/Tallinn", 
			"080:Europe/Tirane", "081:Europe/Uzhgorod", "082:Europe/Vaduz", "083:Europe/Vatican", 
			"084:Europe/Vienna", "085:Europe/Vilnius", "086:Europe/Volgograd", "087:Europe/Warsaw", 
			"088:Europe/Zagreb", 
			
			"089:RPC/Kharkiv",	// Europe/Kiev
			
			"08A:Europe/Zurich", "08B:Indian/Antananarivo", "08C:Indian/Comoro", "08D:Indian/Mahe", 
			"08E:Indian/Maldives", "08F:Indian/Mauritius", "08G:Indian/Mayotte", "08H:Indian/Reunion", 
			"08I:Pacific/Apia", "08J:Pacific/Auckland", "08K:Pacific/Easter", "08L:Pacific/Fiji", 
			"08M:Pacific/Galapagos", "08N:Pacific/Guadalcanal", "08O:Pacific/Guam", "08P:Pacific/Honolulu", 
			"08Q:Pacific/Kiritimati", "08R:Pacific/Noumea", "08S:Pacific/Pago_Pago", "08T:Pacific/Palau", 
			"08U:Pacific/Saipan", "08V:Pacific/Tahiti", "08W:Pacific/Tarawa", "08X:Pacific/Tongatapu", 
			
			"08Y:RPC/Philadelphia",	// America/New_York
			"08Z:RPC/Portland",		// America/Los_Angeles
			"090:RPC/San_Antonio",	// America/Chicago
			
			"091:RPC/San_Diego",	// America/Los_Angeles
			"092:RPC/San_Francisco",// America/Los_Angeles
			"093:RPC/San_Jose",		// America/Los_Angeles
			"094:RPC/Seattle",		// America/Los_Angeles
			"095:RPC/Washington_Dc",// America/New_York
			"096:RPC/Busan",		// Asia/Seoul
			"097:RPC/Incheon",		// Asia/Seoul
			"098:RPC/Beijing",		// Asia/Shanghai
			"099:RPC/Guangzhou", 	// Asia/Shanghai
			"09A:RPC/Haikou", 		// Asia/Shanghai
			"09B:RPC/Shenzhen", 	// Asia/Shanghai
			"09C:RPC/Tianjin", 		// Asia/Shanghai
			"09D:RPC/Chengdu", 		// Asia/Shanghai
			"09E:RPC/Bangalore", 	// Asia/Kolkata
			"09F:RPC/Chennai", 		// Asia/Kolkata
			"09G:RPC/Hyderabad", 	// Asia/Kolkata
			"09H:RPC/Mumbai", 		// Asia/Kolkata
			"09I:RPC/New_Delhi", 	// Asia/Kolkata
			
			"09J:RPC/Pune", 		// Asia/Kolkata
			"09K:RPC/Ha_Noi",		// Asia/Ho_Chi_Minh
			"09L:RPC/Ankara",		// Europe/Istanbul
			"09M:RPC/Ambon",		// Asia/Jayapura
			"09N:RPC/Denpasar",		// Asia/Makassar
			"09O:RPC/Abu_Dhabi", 	// Asia/Dubai
			"09P:RPC/Bologna",		// Europe/Rome
			"09Q:RPC/Florence",		// Europe/Rome
			"09R:RPC/Genoa",		// Europe/Rome
			"09S:RPC/Milan",		// Europe/Rome
			
			"09T:RPC/Naples",		// Europe/Rome
			"09U:RPC/Palermo",		// Europe/Rome
			"09V:RPC/Turin",		// Europe/Rome
			"09W:RPC/Wellington",	// Pacific/Auckland
			"09X:RPC/Hamburg",		// Europe/Berlin
			"09Y:RPC/Munich", 		// Europe/Berlin
			"09Z:RPC/Barcelona",	// Europe/Madrid
			"0A0:RPC/Bern",			// Europe/Zurich
			"0A1:RPC/Geneva",		// Europe/Zurich
			"0A2:RPC/Chelyabinsk",	// Asia/Yekaterinburg
			"0A3:RPC/Chita",		// Asia/Irkutsk
			"0A4:RPC/Izhevsk",		// Europe/Samara
			
			"0A5:RPC/Khabarovsk",	// Asia/Vladivostok
			"0A6:RPC/Perm",			// Asia/Yekaterinburg
			"0A7:RPC/St_Petersburg",// Europe/Moscow
			"0A8:RPC/Ufa",			// Asia/Yekaterinburg
			"0A9:RPC/Cape_Town",	// Africa/Johannesburg
			"0AA:RPC/Islamabad", 	// Asia/Karachi
			"0AB:RPC/Jeddah",	 	// Asia/Riyadh
			"0AC:RPC/Mecca",		// Asia/Riyadh
			"0AD:RPC/Astana",		// Asia/Almaty
			"0AE:RPC/Cardiff",		// Europe/London
			"0AF:RPC/Cork",			// Europe/Dublin
			"0AG:RPC/Edinburgh",	// Europe/London
			"0AH:RPC/Quito",		// America/Guayaquil
			"0AI:RPC/Rabat",		// Africa/Casablanca
			"0AJ:RPC/Sanaa",		// Asia/Aden
			"0AK:RPC/Yamoussoukro",	// Africa/Abidjan
			"0AL:RPC/Yaounde",		// Africa/Douala
			"0AM:RPC/Jeju"			// Asia/Seoul
	};

	/**
	 * Theme index read from the dlc_theme preference in onActivityCreated, default 0, and passed
	 * to ThemeColors and DialogFactory for every view and dialog.
	 */
	int theme;
	Context context;
	ViewGroup container;
	/**
	 * Main list of saved zones; its adapter is built over timezones by createTimezoneAdapter.
	 */
	ListView timezoneList;
	private LinearLayout overallLayout;
	TimeZoneAdapter timezoneAdapter;

	/**
	 * Saved zones shown in the main list; created empty in onActivityCreated before the first
	 * refresh and indexed by row position in the dialogs and menus.
	 */
	ArrayList<TimeZoneValue> timezones;

	/**
	 * Full catalogue sorted by city, built once by refreshList and reset to null in
	 * onActivityCreated.
	 */
	private ArrayList<TimeZoneItem> allZones;
	/**
	 * Catalogue entries matching searchText; replaced by a new list on each showAddDialog and
	 * refilled in place by refreshList.
	 */
	ArrayList<TimeZoneItem> filteredZones;

	/**
	 * Current text of the add dialog's search box; empty matches every catalogue entry.
	 */
	String searchText;
	private ListView searchList;
	private TimeZoneAddAdapter searchAdapter;
	
	EditText searchEdit;

	private SharedPreferences prefs;

	private Menu menu;

	/**
	 * True between onResume and onPause; set before the resume thread starts and cleared before it
	 * is interrupted.
	 */
	boolean resumed;
	/**
	 * Shared by startRefresh and startLoad, so starting either interrupts the other if it is still
	 * alive.
	 */
	Thread loadThread;
	/**
	 * Shared by the position, zone and delete tasks; only one of them runs on it at a time.
	 */
	Thread timeThread;
	private Thread resumeThread;
	/**
	 * Time in milliseconds of the last main-list redraw, set only by notifyAdapterChanged.
	 */
	long lastRefreshMillis;

	/**
	 * Non-zero means a pending state is active; the next row tap or long press only clears it
	 * through resetPending.
	 */
	long pendingTime;
	boolean dialogOpen;

	/**
	 * Lazily loaded catalogue names, each split on colons into code, city and nation.
	 */
	private String[] timezoneNames;
	/**
	 * Add dialog currently shown, created in showAddDialog.
	 */
	CvaDialog addDialog;
	
	/**
	 * Date and time edited in the zone dialog; month is 1-based, unlike Calendar.MONTH.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	/**
	 * Renders the shared year, month, day, hour and minute fields into the given date and time
	 * views.
	 */
	void updateTimeViews(TextView d, TextView t)
	{
		d.setText(DialogFactory.formatDate(context, year, month, day, true));
		t.setText(DialogFactory.formatTime(hour, minute));
	}

	// Adds the device zone, New York and London once, unless already stored
	static void addDefaultZones(TimeZoneDb db)
	{
		// The device zone comes first, trimmed, so it is inserted before the two fixed zones.
		String[] defaults = {TimeZone.getDefault().getID().trim(), "America/New_York", "Europe/London"};
		// The TimeZone_AddDef flag makes this a one-time step: once it is true, later calls add
		// nothing, even if the user has since deleted the defaults.
		if(db.getPreference("TimeZone_AddDef", "false").equals("false"))
		{
			for(int i = 0; i < 3; i++)
			{
				String zone = defaults[i];
				Cursor cursor = db.queryTimezoneByCode(zone);
				boolean exists;
				// A null cursor counts as not found, so the zone gets inserted; a real cursor is
				// closed right after counting.
				if(cursor != null)
				{
					exists = cursor.getCount() > 0;
					cursor.close();
				}
				else
				{
					exists = false;
				}
				// Skipping stored zones keeps a device zone equal to New York or London from being
				// inserted twice.
				if(!exists)
					db.insertTimezone(zone);
			}
			// The flag is saved only after all three zones are handled.
			db.savePreference("TimeZone_AddDef", "true");
		}
	}

	void showTimeDialog(int position)
	{
		// While a pending state exists, the tap just clears it and no dialog opens.
		if(pendingTime != 0L)
		{
			resetPending();
		}
		else
		{
			// The alias is mapped first, because TimeZone.getTimeZone returns GMT for an unknown
			// name such as RPC/Atlanta.
			TimeZone timeZone = TimeZone.getTimeZone(mapAliasToZone(timezones.get(position).zoneId));
			Calendar calendar = Calendar.getInstance(timeZone);
			// Raw offset in minutes, without daylight saving; for Asia/Kolkata 19800000 / 60000
			// gives 330.
			int offset = timeZone.getRawOffset() / 60000;

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_timezone_gettime, container, false);

			TextView gmtView = (TextView) layout.findViewById(R.id.dialog_timezone_gmt);
			ThemeColors.applyStrokedBackground(context, gmtView, theme, 0, 0, 0, 0, true);
			gmtView.setTextColor(ThemeColors.getTextColor(theme, true));
			// Only whole hours are shown, because the remainder is dropped: 330 becomes GMT+5 and
			// -210 becomes GMT-3.
			gmtView.setText("GMT[sign][time]".replace("[sign]", offset >= 0 ? "+" : "-")
					.replace("[time]", String.format("%d", Math.abs(offset) / 60)));

			((TextView) layout.findViewById(R.id.dialog_timezone_settime)).setTextColor(ThemeColors.getTextColor(theme, true));

			TextView dateView = (TextView) layout.findViewById(R.id.dialog_timezone_date);
			ThemeColors.applyStrokedBackground(context, dateView, theme, 0, 0, 0, 0, true);
			dateView.setTextColor(ThemeColors.getTextColor(theme, true));

			TextView timeView = (TextView) layout.findViewById(R.id.dialog_timezone_time);
			ThemeColors.applyStrokedBackground(context, timeView, theme, 0, 0, 0, 0, true);
			timeView.setTextColor(ThemeColors.getTextColor(theme, true));

			// The calendar is in the chosen zone, so these fields hold that zone's current local
			// time; Calendar.MONTH is zero-based, so March is stored as 3.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			updateTimeViews(dateView, timeView);

			// dialogOpen is shared with the date and time listeners and starts false for each new
			// dialog.
			dialogOpen = false;
			dateView.setOnClickListener(new DateClickListener(this, dateView, timeView));
			timeView.setOnClickListener(new TimeClickListener(this, dateView, timeView));

			// OK hands the zone and the dialog to OkListener; the neutral button opens the item
			// menu for the same position; the negative button gets no listener.
			CvaDialog builder = DialogFactory.createListBuilder(context, theme);
			builder.setTitle(timezones.get(position).name)
			.setContentView(layout)
			.setPositiveButton(getActivity().getString(android.R.string.ok), new OkListener(this, timeZone, builder))
			.setNeutralButton(R.string.bas_menu, new MenuListener(this, builder, position))
			.setNegativeButton(null)
			.show(((MainActivity) context).getFragmentManager(), "TimeChangeDialog");
		}
	}

	/**
	 * Interrupts a live timeThread, then runs SetTimeRunnable with the two positions on a new
	 * thread and joins it, so the caller waits until it ends; an interrupt during the wait is
	 * ignored.
	 */
	void runPositionTask(int first, int second)
	{
		if(timeThread != null && timeThread.isAlive())
			timeThread.interrupt();

		timeThread = new Thread(new SetTimeRunnable(this, first, second));
		timeThread.start();
		try 
		{
			timeThread.join();
		}
		catch (InterruptedException e) {}
	}

	/**
	 * Runs AddZoneRunnable with the two strings in the same start-then-join pattern on timeThread,
	 * so the caller waits for the insert to finish.
	 */
	void runZoneTask(String first, String second)
	{
		if(timeThread != null && timeThread.isAlive())
			timeThread.interrupt();

		timeThread = new Thread(new AddZoneRunnable(this, first, second));
		timeThread.start();
		try 
		{
			timeThread.join();
		}
		catch (InterruptedException e) {}
	}

	/**
	 * Runs LoadRunnable on loadThread and waits for it; clear is passed through to the runnable,
	 * and onActivityCreated passes true.
	 */
	void startRefresh(boolean clear) 
	{
		if(loadThread != null && loadThread.isAlive())
			loadThread.interrupt();

		loadThread = new Thread(new LoadRunnable(this, clear));
		loadThread.start();
		try 
		{
			loadThread.join();
		}
		catch (InterruptedException e) {}
	}

	/**
	 * True when each non-empty search token, up to three split on spaces, occurs
	 * case-insensitively in the city, nation and offset text; a blank search matches everything.
	 */
	private static boolean matchesSearch(String search, String city, String nation, int offset) 
	{
		if(AppUtils.isBlank(search)) return true;

		search = search.trim();
		String[] searchTokens = AppUtils.splitTokens(search, " ", 3);
		// Offset text for zones off the whole hour: 330 minutes gives +5:30 and -570 gives -9:30.
		String osString = (offset >= 0 ? "+" : "-") + Math.abs(offset) / 60 + ":" + Math.abs(offset) % 60;
		// Whole-hour offsets get :00, so city Tokyo, nation Japan and 540 give "Tokyo Japan
		// +9:00", which a search of "tokyo +9" matches.
		String tomatch = city + " " + nation + " " + (offset % 60 == 0 ? (offset >= 0 ? "+" : "-") + Math.abs(offset) / 60 + ":00" : osString);

		int num = 0;
		// splitTokens returns three slots here; only the filled ones are counted.
		for(int i = 0; i < 3; i++) if(!searchTokens[i].equals("")) num++;

		boolean result = true;
		for(int i = 0; i < num && result; i++)
		{
			String token = searchTokens[i];
			// Regex metacharacters are escaped so a token such as + or . matches literally inside
			// the .* pattern; the backslash is escaped first so the backslashes added later are
			// not doubled.
			token = token.replace("\\", "\\\\");
			token = token.replace("{", "\\{");
			token = token.replace("}", "\\}");
			token = token.replace("[", "\\[");
			token = token.replace("+", "\\+");
			token = token.replace("?", "\\?");
			token = token.replace("*", "\\*");
			token = token.replace("(", "\\(");
			token = token.replace(")", "\\)");
			token = token.replace(".", "\\.");
			token = token.replace("|", "\\|");
			token = token.replace("^", "\\^");
			token = token.replace("$", "\\$");

			tomatch = tomatch.trim();
			// (?i) makes the match case-insensitive; the loop stops at the first failing token, so
			// tokens combine with AND.
			result = tomatch.matches("(?i).*" + token + ".*");
		}

		return result;
	}

	// Returns the code part of the entry whose zone equals the given one, or ""
	static String findZoneCode(String zone)
	{
		// Each entry is split at the colon and its zone text is compared as is, so an alias must
		// be passed by its RPC/ name; without a match the empty code is returned.
		String code = "";
		for(String entry : zoneCodes)
		{
			String[] tokens = AppUtils.splitTokens(entry, "\\:", 2);
			if(tokens[1].trim().equals(zone))
			{
				code = tokens[0].trim();
				break;
			}
		}
		return code;
	}

	void showZoneMenu(int position)
	{
		// As in showTimeDialog, a pending state is cleared instead of opening the menu.
		if(pendingTime != 0L)
		{
			resetPending();
		}
		else
		{
			// Index 0 is delete and 1 is reorder; ItemMenuListener receives the tapped row's
			// position.
			String[] items = {
					context.getResources().getString(R.string.bas_delete),
					context.getResources().getString(R.string.bas_reorder)
			};
			DialogFactory.createGridBuilder(context, theme)
			.setTitle(timezones.get(position).name)
			.setItems(items, new ItemMenuListener(this, position), null)
			.show(((MainActivity) context).getFragmentManager(), "TimeZoneMenuDialog");
		}
	}

	// Maps "RPC/" city aliases to real time zone IDs
	static String mapAliasToZone(String zone) {

		// Any string without a case, including every real zone ID, comes back unchanged; an RPC/
		// entry added to zoneCodes needs a case here, or its zone resolves to GMT and refreshList
		// drops it.
		switch (zone) {
		case "RPC/Brasilia":
			zone = "America/Sao_Paulo";
			break;
		case "RPC/Rio_de_Janeiro":
			zone = "America/Sao_Paulo";
			break;
		case "RPC/Newfoundland":
			zone = "America/St_Johns";
			break;
		case "RPC/Ottawa":
			zone = "America/Montreal";
			break;
		case "RPC/Kingston":
			zone = "America/Montreal";
			break;
		case "RPC/Calgary":
			zone = "America/Edmonton";
			break;
		case "RPC/Belfast":
			zone = "Europe/London";
			break;
		case "RPC/Osaka":
			zone = "Asia/Tokyo";
			break;
		case "RPC/Alaska":
			zone = "America/Anchorage";
			break;
		case "RPC/Atlanta":
			zone = "America/New_York";
			break;
		case "RPC/Austin":
			zone = "America/Chicago";
			break;
		case "RPC/Baltimore":
			zone = "America/New_York";
			break;
		case "RPC/Boston":
			zone = "America/New_York";
			break;
		case "RPC/Cleveland":
			zone = "America/New_York";
			break;
		case "RPC/Columbus":
			zone = "America/New_York";
			break;
		case "RPC/Dallas":
			zone = "America/Chicago";
			break;
		case "RPC/El_Paso":
			zone = "America/Denver";
			break;
		case "RPC/Hawaii":
			zone = "Pacific/Honolulu";
			break;
		case "RPC/Houston":
			zone = "America/Chicago";
			break;
		case "RPC/Las_Vegas":
			zone = "America/Los_Angeles";
			break;
		case "RPC/Memphis":
			zone = "America/Chicago";
			break;
		case "RPC/Miami":
			zone = "America/New_York";
			break;
		case "RPC/Milwaukee":
			zone = "America/Chicago";
			break;
		case "RPC/Philadelphia":
			zone = "America/New_York";
			break;
		case "RPC/Portland":
			zone = "America/Los_Angeles";
			break;
		case "RPC/San_Antonio":
			zone = "America/Chicago";
			break;
		case "RPC/San_Diego":
			zone = "America/Los_Angeles";
			break;
		case "RPC/San_Francisco":
			zone = "America/Los_Angeles";
			break;
		case "RPC/San_Jose":
			zone = "America/Los_Angeles";
			break;
		case "RPC/Seattle":
			zone = "America/Los_Angeles";
			break;
		case "RPC/Washington_Dc":
			zone = "America/New_York";
			break;
		case "RPC/Busan":
			zone = "Asia/Seoul";
			break;
		case "RPC/Incheon":
			zone = "Asia/Seoul";
			break;
		case "RPC/Beijing":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Guangzhou":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Haikou":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Shenzhen":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Tianjin":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Chengdu":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Kashgar":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Urumqi":
			zone = "Asia/Shanghai";
			break;
		case "RPC/Bangalore":
			zone = "Asia/Kolkata";
			break;
		case "RPC/Chennai":
			zone = "Asia/Kolkata";
			break;
		case "RPC/Hyderabad":
			zone = "Asia/Kolkata";
			break;
		case "RPC/Mumbai":
			zone = "Asia/Kolkata";
			break;
		case "RPC/New_Delhi":
			zone = "Asia/Kolkata";
			break;
		case "RPC/Pune":
			zone = "Asia/Kolkata";
			break;
		case "RPC/Ha_Noi":
			zone = "Asia/Ho_Chi_Minh";
			break;
		case "RPC/Ankara":
			zone = "Europe/Istanbul";
			break;
		case "RPC/Ambon":
			zone = "Asia/Jayapura";
			break;
		case "RPC/Denpasar":
			zone = "Asia/Makassar";
			break;
		case "RPC/Abu_Dhabi":
			zone = "Asia/Dubai";
			break;
		case "RPC/Bologna":
			zone = "Europe/Rome";
			break;
		case "RPC/Florence":
			zone = "Europe/Rome";
			break;
		case "RPC/Genoa":
			zone = "Europe/Rome";
			break;
		case "RPC/Milan":
			zone = "Europe/Rome";
			break;
		case "RPC/Naples":
			zone = "Europe/Rome";
			break;
		case "RPC/Palermo":
			zone = "Europe/Rome";
			break;
		case "RPC/Turin":
			zone = "Europe/Rome";
			break;
		case "RPC/Wellington":
			zone = "Pacific/Auckland";
			break;
		case "RPC/Hamburg":
			zone = "Europe/Berlin";
			break;
		case "RPC/Munich":
			zone = "Europe/Berlin";
			break;
		case "RPC/Barcelona":
			zone = "Europe/Madrid";
			break;
		case "RPC/Bern":
			zone = "Europe/Zurich";
			break;
		case "RPC/Geneva":
			zone = "Europe/Zurich";
			break;
		case "RPC/Chelyabinsk":
			zone = "Asia/Yekaterinburg";
			break;
		case "RPC/Chita":
			zone = "Asia/Irkutsk";
			break;
		case "RPC/Izhevsk":
			zone = "Europe/Samara";
			break;
		case "RPC/Khabarovsk":
			zone = "Asia/Vladivostok";
			break;
		case "RPC/Perm":
			zone = "Asia/Yekaterinburg";
			break;
		case "RPC/St_Petersburg":
			zone = "Europe/Moscow";
			break;
		case "RPC/Ufa":
			zone = "Asia/Yekaterinburg";
			break;
		case "RPC/Cape_Town":
			zone = "Africa/Johannesburg";
			break;
		case "RPC/Islamabad":
			zone = "Asia/Karachi";
			break;
		case "RPC/Jeddah":
			zone = "Asia/Riyadh";
			break;
		case "RPC/Mecca":
			zone = "Asia/Riyadh";
			break;
		case "RPC/Astana":
			zone = "Asia/Almaty";
			break;
		case "RPC/Cardiff":
			zone = "Europe/London";
			break;
		case "RPC/Cork":
			zone = "Europe/Dublin";
			break;
		case "RPC/Edinburgh":
			zone = "Europe/London";
			break;
		case "RPC/Kharkiv":
			zone = "Europe/Kiev";
			break;
		case "RPC/Quito":
			zone = "America/Guayaquil";
			break;
		case "RPC/Rabat":
			zone = "Africa/Casablanca";
			break;
		case "RPC/Sanaa":
			zone = "Asia/Aden";
			break;
		case "RPC/Yamoussoukro":
			zone = "Africa/Abidjan";
			break;
		case "RPC/Yaounde":
			zone = "Africa/Douala";
			break;
		case "RPC/Jeju":
			zone = "Asia/Seoul";
			break;
		}
		return zone;
	}

	final void updateMenuVisibility() 
	{
		// Nothing happens until onPrepareOptionsMenu has stored the menu; each lookup tolerates a
		// missing item.
		if(menu != null)
		{
			// With the menu fragment open, share and the settings icon show; with it closed, add,
			// sort and the settings text show instead.
			boolean seek = ((MainActivity) context).getMenuFragment().isMenuOpen();

			MenuItem item = menu.findItem(R.id.menu_c_timezone_share);
			if(item != null) item.setVisible(seek);

			item = menu.findItem(R.id.menu_c_timezone_add);
			if(item != null) item.setVisible(!seek);
			item = menu.findItem(R.id.menu_c_timezone_sort);
			if(item != null) item.setVisible(!seek);
			item = menu.findItem(R.id.menu_c_timezone_setting_text);
			if(item != null) item.setVisible(!seek);
			item = menu.findItem(R.id.menu_c_timezone_setting_icon);
			if(item != null) item.setVisible(seek);
		}
	}

	/**
	 * Runs DeleteRunnable for the row position on timeThread and waits for it, interrupting any
	 * previous task still alive.
	 */
	void runItemTask(int position)
	{
		if(timeThread != null && timeThread.isAlive())
			timeThread.interrupt();

		timeThread = new Thread(new DeleteRunnable(this, position));
		timeThread.start();
		try 
		{
			timeThread.join();
		}
		catch (InterruptedException e) {}
	}

	void refreshList(boolean force) 
	{
		// The catalogue is built only when absent or empty, which happens after each
		// onActivityCreated.
		if(allZones == null  ||  allZones.size() == 0)
		{
			Collator collator = Collator.getInstance();
			allZones = new ArrayList<TimeZoneItem>();
			allZones.clear();
			for(int i = 0; i < zoneCodes.length; i++)
			{
				// An entry such as 01N:RPC/Atlanta splits into the code 01N and the zone
				// RPC/Atlanta.
				String[] tokens = AppUtils.splitTokens(zoneCodes[i], "\\:", 2);

				int index = -1;
				// The names array is tried at the same index first; if that entry does not start
				// with the code, a linear scan takes the first one that does, and a code found
				// nowhere is skipped.
				if(getTimezoneNames()[i].startsWith(tokens[0]))
					index = i;
				else
				{
					for(int k = 0; k < getTimezoneNames().length; k++)
					{
						if(getTimezoneNames()[k].startsWith(tokens[0]))
						{
							index = k;
							break;
						}
					}
				}

				if(index != -1)
				{
					// The name entry splits into code, city and nation; the city and nation go
					// into the item and its first part is not used.
					String[] tokens2 = AppUtils.splitTokens(getTimezoneNames()[index], "\\:", 3);

					TimeZone zone = TimeZone.getTimeZone(mapAliasToZone(tokens[1]));
					// Raw offset in minutes, stored on the item for display and for matchesSearch.
					int offset = zone.getRawOffset() / 60000;

					// An ID the platform does not know comes back as GMT, so such entries never
					// reach the catalogue.
					if(!zone.getID().equals("GMT"))
					{
						int j = 0;
						int position = 0;
						// Insertion by city with the locale Collator: j moves past each city that
						// sorts before or equal to the new one, so equal names keep table order.
						// With Berlin and Tokyo present, London passes Berlin, stops at Tokyo and
						// goes in at position 1.
						while(j < allZones.size())
						{
							if(collator.compare(tokens2[1], allZones.get(j).city) >= 0)
								j++;
							else
								break;

							position = j;
						}

						allZones.add(position, new TimeZoneItem(this, tokens[1], tokens2[1], tokens2[2], offset));
					}
				}
			}
		}

		// Cleared and refilled in place rather than replaced, so the list object given to the
		// adapter stays the same.
		filteredZones.clear();
		for(int i = 0; i < allZones.size(); i++)
		{
			if(matchesSearch(searchText, allZones.get(i).city, allZones.get(i).nation, allZones.get(i).offset))
				filteredZones.add(allZones.get(i));
		}

		// A forced call builds a new adapter over filteredZones; otherwise the existing adapter is
		// only notified, which needs an earlier forced call.
		if(force)
		{
			searchAdapter = new TimeZoneAddAdapter(this, context, filteredZones);
			searchList.setAdapter(searchAdapter);
		}
		else
		{
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs ReorderRunnable with the mode on loadThread and waits for it, interrupting a refresh or
	 * reorder still alive there.
	 */
	void startLoad(int mode)
	{
		if(loadThread != null && loadThread.isAlive())
			loadThread.interrupt();

		loadThread = new Thread(new ReorderRunnable(this, mode));
		loadThread.start();
		try 
		{
			loadThread.join();
		}
		catch (InterruptedException e) {}
	}

	/**
	 * notifyAdapterChanged does nothing until this has run, because onActivityCreated resets
	 * timezoneAdapter to null.
	 */
	void createTimezoneAdapter()
	{
		timezoneAdapter = new TimeZoneAdapter(this, context, timezones);
		timezoneList.setAdapter(timezoneAdapter);
	}

	final void showAddDialog() 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_searchlist, container, false);

		// search box
		LinearLayout searchLayout = (LinearLayout) layout.findViewById(R.id.dialog_searchlist_search_layout);
		ImageButton clearButton = (ImageButton) layout.findViewById(R.id.dialog_searchlist_search_clear_btn);
		// Masking with 0x7FFFFFFF clears the top bit of the alpha byte, so an opaque 0xFF000000
		// tint becomes 0x7F000000, about half opacity.
		clearButton.setColorFilter(ThemeColors.getTextColor(theme, true) & 0x7FFFFFFF, PorterDuff.Mode.MULTIPLY);
		clearButton.setImageResource(R.drawable.ic_clear_white_24dp);

		int padMinPx = context.getResources().getDimensionPixelSize(R.dimen.pad_min);

		// Each opening gets a fresh filtered list and an empty search, so a reopened dialog starts
		// unfiltered.
		filteredZones = new ArrayList<TimeZoneItem>();
		searchText = "";

		ThemeColors.applyStrokedBackground(context, searchLayout, theme, 0, 0, 0, 0, false);

		searchEdit = (EditText) layout.findViewById(R.id.dialog_searchlist_search_edit);
		// No suggestions and sentence caps; the Done action closes the keyboard, and searching
		// follows each text change through the watcher.
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchEdit.setText("");
		searchEdit.setHintTextColor(ThemeColors.getTextColor(theme, false));
		searchEdit.setTextColor(ThemeColors.getTextColor(theme, true));
		// Text changes go to SearchTextWatcher2 together with the clear button; the clear listener
		// receives only the fragment.
		searchEdit.addTextChangedListener(new SearchTextWatcher2(this, clearButton));
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		clearButton.setBackgroundColor(Color.TRANSPARENT);

		searchList = (ListView) layout.findViewById(R.id.dialog_searchlist_list);
		ThemeColors.applyStrokedBackground(context, searchList, theme, padMinPx, padMinPx, padMinPx, padMinPx, false);
		searchList.setDivider(new ColorDrawable(ThemeColors.getSurfaceColor(theme)));
		searchList.setDividerHeight(1);

		// Must run after searchList is found, since the forced refresh sets its adapter.
		refreshList(true);

		// The add dialog fills the whole window in both directions.
		addDialog = DialogFactory.createListBuilder(context, theme)
				.setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		addDialog.setTitle(R.string.bas_add)
		.setContentView(layout)
		.setNegativeButton(null)
		.show(((MainActivity) context).getFragmentManager(), "TimeZoneAddDialog");
	}

	final String[] getTimezoneNames() 
	{
		// Loaded from R.array.list_timezone on first use; onActivityCreated resets the cache so
		// the array is read again.
		if (timezoneNames == null) 
		{
			timezoneNames = context.getResources().getStringArray(R.array.list_timezone);
		}
		return timezoneNames;
	}

	final void notifyAdapterChanged() 
	{
		// Only when an adapter exists is the list redrawn and the refresh time recorded.
		if (timezoneAdapter != null) 
		{
			timezoneAdapter.notifyDataSetChanged();
			lastRefreshMillis = Calendar.getInstance().getTimeInMillis();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Kept as the parent for dialog layouts inflated later; they are inflated without being
		// attached to it.
		this.container = container;
		View rootView = inflater.inflate(R.layout.fragment_timezone, container, false);
		return rootView;
	}

	public final void resetPending() 
	{
		// Zero means no pending state, so the next row tap opens its dialog again.
		pendingTime = 0;
		notifyAdapterChanged();
	}

	@Override
	public final void onAttach(Context activity) 
	{
		super.onAttach(activity);
		// Stored for all later work; every use casts it to MainActivity.
		this.context = activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
		setHasOptionsMenu(true);

		// The cast throws ClassCastException right away if the host is not a MainActivity.
		@SuppressWarnings("unused")
		MainActivity context = (MainActivity) this.context;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		// Clearing first keeps repeated calls from adding the items again; the stored menu is what
		// updateMenuVisibility uses.
		menu.clear();

		((MainActivity) context).getMenuInflater().inflate(R.menu.menu_c_timezone, menu);
		this.menu = menu;

		updateMenuVisibility();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case R.id.menu_c_timezone_share_recommend:
			AppUtils.shareText(context, context.getString(R.string.app_prmsg),
					context.getString(R.string.APKTOOL_DUMMY_4a), "http://app.example/share");
			break;

		case R.id.menu_c_timezone_share_otherapp:
			AppUtils.openDeveloperPage(context);
			break;

		case R.id.menu_c_timezone_share_update:
			AppUtils.openMarketApp(context, context.getPackageName());
			break;

		case R.id.menu_c_timezone_add:
			showAddDialog();
			break;
		case R.id.menu_c_timezone_sort:
			// Sorting is offered only when there are at least two saved zones.
			if (timezones.size() > 1) 
			{
				SortDialog sd = new SortDialog(context, theme, new String[] {
						context.getString(R.string.sort_by_name),
						context.getString(R.string.sort_by_time)
				}, 1, 0);
				CvaDialog db = DialogFactory.createGridBuilder(context, theme);
				db.setTitle(R.string.sort_title)
				.setAdapter(sd.adapter, null, null)
				.setPositiveButton(new SortListener(this, sd, db))
				.setNegativeButton(null)
				.show(((MainActivity) context).getFragmentManager(), "TZSortDialog");
			}
			break;

		case R.id.menu_c_timezone_setting_text:
		// Both settings items open the same fragment.
		case R.id.menu_c_timezone_setting_icon:
			((MainActivity) context).openFragmentById(100);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		String title = DialogFactory.lookupCalcString(context, "TMZ");
		ActionBar actionBar;
		actionBar = ((MainActivity) context).getActionBar();
		if (actionBar != null) 
		{
			// The action bar title is replaced only when the looked-up string is not blank.
			if (!AppUtils.isBlank(title) ) 
				actionBar.setTitle(title);

			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		MainActivity activity = (MainActivity) context;
		// The menu fragment reports selections to this fragment through TimezoneUpdateCallback.
		activity.getMenuFragment().setSelectionListener(new TimezoneUpdateCallback(this));

		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Read from the dlc_theme preference, stored as a string with default "0", before any view
		// below is coloured.
		theme = AppUtils.parseIntOr(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).
				getString("dlc_theme", Integer.toString(0)), 0);

		// Clearing the caches makes refreshList and getTimezoneNames rebuild from resources after
		// the activity is recreated.
		timezoneNames = null;
		allZones = null;
		timezoneAdapter = null;
		pendingTime = 0L;
		lastRefreshMillis = 0L;
		resumed = false;
		overallLayout = 
				(LinearLayout) ((MainActivity) context).findViewById(R.id.overall_timezone);
		overallLayout.setBackgroundColor(ThemeColors.getCardColor(theme));

		timezoneList = (ListView) ((MainActivity) context).findViewById(R.id.list_timezone);
		// Must exist before startRefresh, whose LoadRunnable runs with clear set to true.
		timezones = new ArrayList<TimeZoneValue>();

		startRefresh(true);
	}

	@Override
	public final void onStart() 
	{
		super.onStart();
	}

	@Override
	public final void onStop() 
	{
		super.onStop();
	}

	@Override
	public final void onResume() 
	{
		super.onResume();

		// The flag is set before the resume thread starts, and any earlier one still alive is
		// interrupted first.
		resumed = true;
		if(resumeThread != null && resumeThread.isAlive())
			resumeThread.interrupt();

		resumeThread = new Thread(new ResumeRunnable(this));
		resumeThread.start();
	}

	@Override
	public final void onPause() 
	{
		// Cleared before interrupting the resume thread, which is not joined here.
		resumed = false;

		if(resumeThread != null && resumeThread.isAlive())
			resumeThread.interrupt();

		super.onPause();
	}

	@Override
	public final void onDestroy() 
	{
		// Waits for each thread that was ever started, in turn, before the fragment is destroyed;
		// an interrupt during a wait skips only that wait.
		if(loadThread != null)
		{
			try 
			{
				loadThread.join();
			} 
			catch (InterruptedException e) {}
		}
		if(timeThread != null)
		{
			try 
			{
				timeThread.join();
			} 
			catch (InterruptedException e) {}
		}
		if(resumeThread != null)
		{
			try 
			{
				resumeThread.join();
			} 
			catch (InterruptedException e) {}
		}

		super.onDestroy();
	}

}
