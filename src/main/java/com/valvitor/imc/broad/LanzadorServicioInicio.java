/*
 * Re-arms a wake-up after the device boots. On BOOT_COMPLETED it schedules one RTC_WAKEUP alarm
 * for tomorrow, between 03:01:01 and 04:59:59, that broadcasts to MiDesp. The PendingIntent
 * matches the one MiDesp builds (request code 0, same target class), so both receivers work on one
 * shared alarm.
 */
package com.valvitor.imc.broad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class LanzadorServicioInicio extends BroadcastReceiver {
	// BROADCAST RECEIVER QUE SE ACTIVA AL ARRANQUE DEL MOVIL
	private void scheduleNextAlarm(Context context) {
        try {
        	
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
   	        Calendar alarmStartTime = Calendar.getInstance();
   	        
   	        Log.d("deb", sdf.format(alarmStartTime.getTime()));
   	        
   	        int iDayOfYear = alarmStartTime.get(Calendar.DAY_OF_YEAR);
   	        Log.d("deb",String.valueOf(iDayOfYear));
   	        
   	        // Calendar is lenient by default, so adding one to day 365 of a 365-day year rolls
   	        // into January of the next year.
   	        alarmStartTime.set(Calendar.DAY_OF_YEAR,iDayOfYear + 1);
   	        // randomBetween(3, 4) gives 3 or 4, and the minute and second each fall in 1..59.
   	        alarmStartTime.set(Calendar.HOUR_OF_DAY, randomBetween(3, 4));
   	        alarmStartTime.set(Calendar.MINUTE, randomBetween(1, 59));
   	        alarmStartTime.set(Calendar.SECOND, randomBetween(1, 59));
   	        
   	        Log.d("deb", sdf.format(alarmStartTime.getTime()));
   	        
   	        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
   	        PendingIntent mAlarmSender = PendingIntent.getBroadcast(context,0, new Intent(context, MiDesp.class),0);
		    // Removes any earlier alarm with a matching intent before the new one is set.
		    mAlarmManager.cancel(mAlarmSender);
		    // ESTABLECEMOS LOS PARAMETROS DE LA ALARMA, LE INDICAMOS LA HORA Y LA CLASE QUE LA RECIBIRÁ
		    mAlarmManager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), mAlarmSender);
        } catch (Exception e) {
            
        }
    }
	
	public int randomBetween(int Min, int Max) {
        // Both bounds are inclusive: nextInt covers 0..Max-Min and Min shifts the result, so (3,
        // 4) becomes nextInt(2)+3, which is 3 or 4. Max must be at least Min, or nextInt throws.
        return new Random().nextInt((Max - Min) + 1) + Min;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        //check action for boot event only
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            //start our recurring alarm
            scheduleNextAlarm(context);

        }

    }

}
