/*
 * Builds the day marks that drive the daily ovulation notification and then hands them to the main
 * thread. It opens the database, computes cycle information, and marks days around the period read
 * from the period query, then repeats the same marking for the computed cycle. It closes the
 * database helper before posting a TodayStatusUpdater with the list to the main looper. Each pass
 * marks the three days before the period start with 3, 2 and 1, the period days with 0, and nine
 * days ending 11 days before the start with 10.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;

final class OvulationAlarmTask implements Runnable {
	
	final OvulationAlarm alarm;
	
	OvulationAlarmTask(OvulationAlarm alarm) {
		this.alarm = alarm;
	}

	@Override
	public final void run() {
		Handler ui = new Handler(Looper.getMainLooper());
		TimeZoneDb dao = new TimeZoneDb(alarm.context);
		dao.open(1);
		
		//Calculate CycleInfo
		CycleInfo info = OvulationFragment.calculateOvulation(alarm.context, dao);
		
		//Calculate marks and highlights
		Cursor c = dao.queryPeriods();
		ArrayList<DayMark> marks = new ArrayList<>();
		marks.clear();
		Calendar cs = Calendar.getInstance(), ce = Calendar.getInstance();

		if(c != null) {

			if(c.getCount() > 0) {
				// Unparsable date parts fall back to year 2016, month 1 and day 1.
				String[] parts = AppUtils.splitTokens(c.getString(c.getColumnIndex("o_datea")),"\\-",3);
				cs.set(
						AppUtils.parseIntOr(parts[0],2016), 
						AppUtils.parseIntOr(parts[1],1)-1, 
						AppUtils.parseIntOr(parts[2],1),0,0,0); 
				// set does not clear milliseconds, so they are zeroed here to keep the day walk
				// aligned with the end bound, which is set to 23:59:59.999.
				cs.set(Calendar.MILLISECOND, 0);
				Calendar cm = (Calendar) cs.clone();
				cm.add(Calendar.DAY_OF_MONTH, -14);
				
				cs.add(Calendar.DAY_OF_MONTH, -3);
				parts = AppUtils.splitTokens(c.getString(c.getColumnIndex("o_dateb")),"\\-",3);
				ce.set(
						AppUtils.parseIntOr(parts[0],2016), 
						AppUtils.parseIntOr(parts[1],1)-1, 
						AppUtils.parseIntOr(parts[2],1),23,59,59); 
				ce.set(Calendar.MILLISECOND, 999);
				
				// The counter starts at 3 while the cursor sits at start minus 3, so the values
				// run 3, 2, 1 and then stay at 0 from the start day through the end day. Because
				// the end is the last millisecond of its day, the end day is included.
				for(int i = 3; cs.before(ce); i--) {
					
					marks.add(
							new DayMark( 
									AppUtils.formatDate(
											cs.get(Calendar.YEAR), 
											cs.get(Calendar.MONTH)+1, 
											cs.get(Calendar.DATE),"-"),
									Math.max(0,i))
							);
					
					cs.add(Calendar.DAY_OF_MONTH, 1);
					
				}
				
				// cm begins 14 days before the start. Together with the two loops below, it marks
				// start-19 through start-11; for a start of March 20 that covers March 1 to 9.
				marks.add(new DayMark( 
						AppUtils.formatDate(
								cm.get(Calendar.YEAR), 
								cm.get(Calendar.MONTH)+1, 
								cm.get(Calendar.DATE),"-"),
						10));
				
				for(int i = 0; i < 5; i++) {
					
					cm.add(Calendar.DAY_OF_MONTH, -1);
					marks.add(new DayMark( 
							AppUtils.formatDate(
									cm.get(Calendar.YEAR), 
									cm.get(Calendar.MONTH)+1, 
									cm.get(Calendar.DATE),"-"),
							10));
						
				}
				
				// Moving forward 5 days returns cm to start-14, so the next loop marks the three
				// days after it.
				cm.add(Calendar.DAY_OF_MONTH, 5);
				for(int i = 0; i < 3; i++) {
					
					cm.add(Calendar.DAY_OF_MONTH, 1);
					marks.add(new DayMark( 
							AppUtils.formatDate(
									cm.get(Calendar.YEAR), 
									cm.get(Calendar.MONTH)+1, 
									cm.get(Calendar.DATE),"-"),
							10));
					
				}
				
			}
			
			c.close();
		}
		
		if(info != null) {
			cs.setTimeInMillis(info.startMillis);
			cs.add(Calendar.DAY_OF_MONTH, info.offsetDays);
			// The end keeps the same time of day as the start, so exactly lengthDays days from the
			// shifted start are marked 0, after the three countdown days.
			ce = (Calendar) cs.clone(); ce.add(Calendar.DAY_OF_MONTH, info.lengthDays);
			Calendar cm = (Calendar) cs.clone(); cm.add(Calendar.DAY_OF_MONTH, -14);
			
			cs.add(Calendar.DAY_OF_MONTH, -3);
			for(int i = 3; cs.before(ce); i--) {

				// These marks come after the period-based ones. When both lists hold the same
				// date, TodayStatusUpdater's first-match search uses the period-based value.
				marks.add(
						new DayMark( 
								AppUtils.formatDate(
										cs.get(Calendar.YEAR), 
										cs.get(Calendar.MONTH)+1, 
										cs.get(Calendar.DATE),"-"),
								Math.max(0,i))
						);
				
				cs.add(Calendar.DAY_OF_MONTH, 1);
				
			}
			
			marks.add(new DayMark( 
					AppUtils.formatDate(
							cm.get(Calendar.YEAR), 
							cm.get(Calendar.MONTH)+1, 
							cm.get(Calendar.DATE),"-"),
					10));
			
			for(int i = 0; i < 5; i++) {
				
				cm.add(Calendar.DAY_OF_MONTH, -1);
				marks.add(new DayMark( 
						AppUtils.formatDate(
								cm.get(Calendar.YEAR), 
								cm.get(Calendar.MONTH)+1, 
								cm.get(Calendar.DATE),"-"),
						10));
					
			}
			
			cm.add(Calendar.DAY_OF_MONTH, 5);
			for(int i = 0; i < 3; i++) {
				
				cm.add(Calendar.DAY_OF_MONTH, 1);
				marks.add(new DayMark( 
						AppUtils.formatDate(
								cm.get(Calendar.YEAR), 
								cm.get(Calendar.MONTH)+1, 
								cm.get(Calendar.DATE),"-"),
						10));
				
			}
			
		}
		
		dao.helper.close();
		
		ui.post(new TodayStatusUpdater(this, marks));
		
	}
	
}
