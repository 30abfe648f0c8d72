/*
 * Handles the wake-up alarm. Each broadcast first reads a timestamp stored under "tiempo" in
 * "Preferencias", so at most one broadcast per minute acts. A broadcast that acts records the
 * current time. On weekdays it then shows a toast and starts Splash in a new task with the extra
 * "desp" set to true. On Saturday or Sunday it instead schedules tomorrow's alarm between 03:01:01
 * and 04:59:59. A broadcast that arrives within a minute of the last one cancels the pending alarm
 * instead.
 */
package com.valvitor.imc.broad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.valvitor.imc.R;
import com.valvitor.imc.Splash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class MiDesp extends BroadcastReceiver {
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	// "BROADCASTRECEIVER" PARA DESPERTAR LA APLICACION
public int randomBetween(int Min, int Max) {
    // Both ends are inclusive, so (1, 59) becomes nextInt(59)+1 and yields 1..59.
    return new Random().nextInt((Max - Min) + 1) + Min;
}

private void scheduleNextAlarm(Context context) {
    try {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	        Calendar alarmStartTime = Calendar.getInstance();
	        
	        Log.d("deb", sdf.format(alarmStartTime.getTime()));
	        
	        int iDayOfYear = alarmStartTime.get(Calendar.DAY_OF_YEAR);
	        Log.d("deb",String.valueOf(iDayOfYear));
	        
	        // The lenient Calendar rolls day 366 of a 365-day year over to January 1.
	        alarmStartTime.set(Calendar.DAY_OF_YEAR,iDayOfYear + 1);
	        alarmStartTime.set(Calendar.HOUR_OF_DAY, randomBetween(3, 4));
	        alarmStartTime.set(Calendar.MINUTE, randomBetween(1, 59));
	        alarmStartTime.set(Calendar.SECOND, randomBetween(1, 59));
	        
	        Log.d("deb", sdf.format(alarmStartTime.getTime()));
	        
	        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        // Uses the same request code and target as the boot receiver, so both address a single
	        // alarm.
	        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context,0, new Intent(context, MiDesp.class),0);
		mAlarmManager.cancel(mAlarmSender);
	
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), mAlarmSender);
    } catch (Exception e) {
        
    }
}

    @Override
   public void onReceive(Context context, Intent intent) {
        try {
        	prefs = context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            
            // Defaults to 0 when nothing is stored, so the first broadcast always passes the
            // check.
            long ltiempo = prefs.getLong("tiempo", 0L);
            
			// 1000*60 is one minute in milliseconds: with the last run at t, a broadcast at
			// t+30000 skips and one at t+90000 acts.
			if (System.currentTimeMillis() - ltiempo > 1000*60) {
				// commit returns only after the new time has been written to storage.
				prefsEditor.putLong("tiempo", System.currentTimeMillis()).commit();
				
				Calendar calendar = Calendar.getInstance();
				// On weekdays nothing here schedules the next alarm; only the weekend branch does.
				if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
					
					Toast.makeText(context, context.getResources().getString(R.string.configurandoPrevisiones), Toast.LENGTH_LONG).show();
	
			        Intent intent1 = new Intent(context,Splash.class);
			        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent1.putExtra("desp", true);
			        context.startActivity(intent1);
				}else {
					Log.d("deb", "finde");
					scheduleNextAlarm(context);
				}

			}else {
				// Cancels rather than reschedules, so a repeat within the minute leaves no pending
				// alarm for this intent.
				AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				
			    PendingIntent mAlarmSender = PendingIntent.getBroadcast(context,0, new Intent(context, MiDesp.class),0);
			    mAlarmManager.cancel(mAlarmSender);
			}
			
            
        } catch (Exception e) {
        }
    }

}
