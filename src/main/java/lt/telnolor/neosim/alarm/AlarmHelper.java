/*
 * Schedules two repeating wake-up alarms, one starting SyncService and one starting
 * UpdateIntentService, and skips either one when its PendingIntent is already registered.
 * initAlarms is the entry point. Each is-active check rebuilds the same service intent and request
 * code that initAlarms schedules with, so the two must stay in step.
 */
package lt.telnolor.neosim.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import lt.telnolor.neosim.services.SyncService;
import lt.telnolor.neosim.update.UpdateIntentService;

public class AlarmHelper {

    /**
     * Seconds until the first trigger of both alarms, turned into milliseconds with 1000L, so the
     * first run is about now + 15000 ms.
     */
    private static final int START_DELAY = 15;
    private static final int SYNC_EVERY = 30;
    private static final int UPDATE_CHECK_EVERY = 720;

    /**
     * Request codes keep the two PendingIntents apart; the is-active checks find the alarm only
     * with these same codes.
     */
    private static int SYNC_REQUEST_CODE = 4578;
    private static int UPDATE_REQUEST_CODE = 8766;

	public static void initAlarms(Context ctx) {
		AlarmManager alarmMgr = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		if (!isSyncAlarmActive(ctx)) {
			Intent syncIntent = new Intent(ctx, SyncService.class);
			// The extra does not take part in PendingIntent matching, so isSyncAlarmActive still
			// finds this alarm with a bare intent.
			syncIntent.putExtra("start_sync_now", true);

			PendingIntent alarmSyncIntent = PendingIntent.getService(ctx,
					SYNC_REQUEST_CODE, syncIntent, 0);
			// Inexact repeating lets the system batch wake-ups; sync repeats about every half
			// hour.
			alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						System.currentTimeMillis() + START_DELAY * 1000L,
						AlarmManager.INTERVAL_HALF_HOUR,
						alarmSyncIntent);
		}
		if (!isUpdateAlarmActive(ctx)) {
			Intent updateIntent = new Intent(ctx, UpdateIntentService.class);
			PendingIntent alarmUpdateIntent = PendingIntent.getService(ctx,
					UPDATE_REQUEST_CODE, updateIntent, 0);
			// Update checks repeat about every half day.
			alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + START_DELAY * 1000L,
					AlarmManager.INTERVAL_HALF_DAY,
					alarmUpdateIntent);
		}
	}


    /**
     * FLAG_NO_CREATE returns null instead of creating when no matching PendingIntent exists, so
     * null means no alarm was set.
     */
    private static boolean isSyncAlarmActive(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        return (PendingIntent.getService(context, SYNC_REQUEST_CODE, intent,
                PendingIntent.FLAG_NO_CREATE) != null);
    }

    private static boolean isUpdateAlarmActive(Context context) {
        Intent intent = new Intent(context, UpdateIntentService.class);
        return (PendingIntent.getService(context, UPDATE_REQUEST_CODE, intent,
                PendingIntent.FLAG_NO_CREATE) != null);
    }
}
