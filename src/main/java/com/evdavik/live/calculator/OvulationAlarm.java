/*
 * BroadcastReceiver behind the daily ovulation reminder. scheduleAlarm reads the reminder time
 * ("HH:MM") and on/off flag from default preferences. It either sets a repeating daily RTC_WAKEUP
 * alarm aimed at this receiver or cancels that alarm. onReceive reschedules on BOOT_COMPLETED; any
 * other broadcast runs OvulationAlarmTask with this receiver on a new thread and waits for it to
 * end. showNotification posts notification id 1, which opens MainActivity on the "LDC" page.
 */
package com.evdavik.live.calculator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class OvulationAlarm extends BroadcastReceiver {
    private Thread workThread;
    private SharedPreferences prefs;
    /**
     * Set in onReceive before the worker starts; showNotification reads it through the receiver.
     */
    Context context;

    public static void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, OvulationAlarm.class);
        // The same request code and intent are used each time, so this PendingIntent matches
        // earlier ones and both setRepeating and cancel act on the same alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Any exception here is swallowed, leaving the alarm as it was.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // For example, "21:30" gives hour 21, minute 30. A part that does not parse falls back
            // to 7 or 0.
            String[] timeStr = AppUtils.splitTokens(prefs.getString("afc_ovulalarm_time", "07:00"), ":", 2);
            boolean alarmValid = prefs.getBoolean("afc_ovulalarm_check", false);

            Calendar dateNow = Calendar.getInstance();
            Calendar datetimeSet = Calendar.getInstance();
            // Seconds are zeroed; the six-argument set leaves milliseconds as they were.
            datetimeSet.set(dateNow.get(Calendar.YEAR), dateNow.get(Calendar.MONTH), dateNow.get(Calendar.DATE), AppUtils.parseIntOr(timeStr[0], 7), AppUtils.parseIntOr(timeStr[1], 0), 0);

            // For example, at 08:15 with a 07:00 setting, the first alarm fires tomorrow at 07:00.
            if (datetimeSet.before(dateNow)) datetimeSet.add(Calendar.DAY_OF_MONTH, 1);

            if (alarmValid)
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, datetimeSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            else
                alarmManager.cancel(pendingIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the daily reminder. Type 0 shows the days left, 1 and 2 show fixed messages;
     * any other type posts nothing.
     */
    static void showNotification(OvulationAlarm alarm, int type, int days) {
        Calendar dateNow = Calendar.getInstance();
        NotificationManager notificationManager = (NotificationManager) alarm.context.getSystemService(Context.NOTIFICATION_SERVICE);
        String appName = alarm.context.getResources().getString(R.string.app_name);
        // Calendar months are 0-based, hence the +1 for the date title.
        String title = DialogFactory.formatDate(alarm.context, dateNow.get(Calendar.YEAR), dateNow.get(Calendar.MONTH) + 1, dateNow.get(Calendar.DATE), true);
        String message;
        boolean show;
        if (type == 0) {
            // A plain text replace of "%d"; for example, 3 days fills in "3".
            message = alarm.context.getString(R.string.ovu_lft).replace("%d", String.format("%d", Integer.valueOf(days)));
            show = true;
        } else if (type == 1) {
            message = alarm.context.getString(R.string.ovu_gas);
            show = true;
        } else if (type == 2) {
            message = alarm.context.getString(R.string.ovu_gai);
            show = true;
        } else {
            message = null;
            show = false;
        }
        if (show) {
            Intent intent = new Intent(alarm.context, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP delivers to a running MainActivity through onNewIntent,
            // where "LDC" becomes its pending page request.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.evdavik.live.calculator.ToCalID", "LDC");
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(alarm.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(alarm.context);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setTicker(appName);
            builder.setSmallIcon(R.drawable.ic_noti);
            builder.setLargeIcon(BitmapFactory.decodeResource(alarm.context.getResources(), R.drawable.ic_launcher));
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            // Ongoing keeps it from being swiped away; auto-cancel removes it when tapped.
            builder.setOngoing(true);
            // The fixed id 1 makes each reminder replace the previous one.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        // Alarms do not survive a reboot, so boot reschedules from the saved settings.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
            scheduleAlarm(this.context);
        else {
            if (workThread != null && workThread.isAlive()) workThread.interrupt();
            workThread = new Thread(new OvulationAlarmTask(this));
            workThread.start();
            try {
                // onReceive runs on the main thread. Joining keeps the receiver active until the
                // task finishes, at the cost of blocking that thread.
                workThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }
}
