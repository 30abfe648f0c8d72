/*
 * Drives the package's broadcast receivers through the real application and checks their side
 * effects on the shadow AlarmManager, toasts, started activities, shared preferences and the audio
 * stream. Each broadcast goes through send, which runs the main looper so onReceive finishes
 * before anything is asserted. wakeOn pins the day the wake-up receiver sees.
 * assertOneAlarmTheNightAfter holds the shared rule for every armed alarm: exactly one RTC_WAKEUP
 * alarm aimed back at MiDesp, due between 03:01:01 and 04:59:59.999 on the day after a given date.
 */
package com.valvitor.imc.broad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.valvitor.imc.R;
import com.valvitor.imc.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AlarmManager; its scheduled list is what every alarm assertion
     * reads.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Without idling, the broadcast would still be queued when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers the alarm to MiDesp on the given day of this week, and returns that day. */
    private Calendar wakeOn(int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // CALLS_REAL_METHODS keeps every other Calendar method real, and only getInstance is
        // stubbed. It returns a fresh clone each time, so a receiver that changes its calendar
        // cannot alter day. The mock is closed when the try block ends, so later calls get the
        // real clock again.
        try (MockedStatic<Calendar> calendar = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
            calendar.when(Calendar::getInstance).thenAnswer(i -> day.clone());
            send(new Intent(app, MiDesp.class));
        }
        return day;
    }

    private void assertOneAlarmTheNightAfter(Calendar today) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(MiDesp.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Example: for a Sunday today, the window runs from Monday 03:01:01.000 to Monday
        // 04:59:59.999; add on DAY_OF_YEAR carries across month and year ends.
        Calendar from = (Calendar) today.clone();
        from.add(Calendar.DAY_OF_YEAR, 1);
        from.set(Calendar.HOUR_OF_DAY, 3);
        from.set(Calendar.MINUTE, 1);
        from.set(Calendar.SECOND, 1);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.HOUR_OF_DAY, 4);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        to.set(Calendar.MILLISECOND, 999);
        assertTrue(alarm.getTriggerAtMs() >= from.getTimeInMillis() && alarm.getTriggerAtMs() <= to.getTimeInMillis());
    }

    @Test
    public void bootArmsOneWakeUpAlarmForTomorrowNight() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A second boot must leave one alarm, not two, so arming again replaces the earlier alarm.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertOneAlarmTheNightAfter(Calendar.getInstance());
    }

    @Test
    public void otherActionArmsNothing() {
        // The explicit class makes sure the receiver gets an action it does not act on.
        send(new Intent("com.valvitor.imc.OTRA").setClass(app, LanzadorServicioInicio.class));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void weekdayWakeShowsToastAndStartsSplash() {
        wakeOn(Calendar.WEDNESDAY);
        assertEquals(app.getString(R.string.configurandoPrevisiones), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is expected because the start comes from the application context,
        // not from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(started.getBooleanExtra("desp", false));
        // On a weekday no further alarm is left scheduled after the wake.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void weekendWakeArmsTheNextAlarmInstead() {
        Calendar sunday = wakeOn(Calendar.SUNDAY);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The wake date is reused so the expected window is Monday night, not the night after the
        // real clock's today.
        assertOneAlarmTheNightAfter(sunday);
    }

    @Test
    public void secondWakeWithinAMinuteCancelsTheAlarm() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A "tiempo" stamp 30 seconds old makes this wake count as a repeat, so the alarm armed at
        // boot is expected to be gone and Splash not started.
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                .putLong("tiempo", System.currentTimeMillis() - 30 * 1000).commit();
        wakeOn(Calendar.WEDNESDAY);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void soundRestoresTheSavedMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        send(new Intent(app, MiDespSound.class));
        // With no "volume" saved, the music stream is expected to end at 1; saving 4 then makes
        // the next broadcast set it to 4.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit().putInt("volume", 4).commit();
        send(new Intent(app, MiDespSound.class));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
