/*
 * Runs on the main thread and turns today's mark into a notification. It takes the first mark
 * whose trimmed date equals today's date and then shows a notification. A value of 1 to 3,
 * counting down to the period start, gives type 0 with that day count. A value of 0, for a period
 * day, gives type 1, and a value of 10 gives type 2. Any other value, or no matching mark, shows
 * nothing.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;
import java.util.Calendar;

final class TodayStatusUpdater implements Runnable {
	
	final OvulationAlarmTask task;
	final ArrayList<DayMark> marks;
	
	TodayStatusUpdater(OvulationAlarmTask task, ArrayList<DayMark> marks) {
		this.task = task;
		this.marks = marks;
	}

	@Override
	public final void run() {
		Calendar now = Calendar.getInstance();
		String current = AppUtils.formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), "-");
		int iCurrentStatus = -1;
		for(int i = 0; i < marks.size(); i++) {
			if(marks.get(i).date.trim().equals(current.trim())) {
				iCurrentStatus = marks.get(i).value;
				break;
			}
		}
		
		int type = -1, day = 0;
		if(iCurrentStatus > 0 && iCurrentStatus <= 3) {
			
			type = 0;
			day = iCurrentStatus;
			
		}else if(iCurrentStatus == 0) {
			
			type = 1;
			
		}else if(iCurrentStatus == 10) {
			
			type = 2;
			
		}
		
		if(type != -1) {
			
			OvulationAlarm.showNotification(task.alarm, type, day);
			
		}
		
	}
	
}
