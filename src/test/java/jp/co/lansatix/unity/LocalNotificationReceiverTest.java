/*
 * Robolectric test of LocalNotificationReceiver. It checks that scheduling sets an RTC_WAKEUP
 * alarm, that delivering the alarm's intent posts a notification with the given id, text and small
 * icon, and that cancelling removes both the alarm and the notification. setUp sets the Unity
 * player's current activity and registers a launcher activity.
 */
package jp.co.lansatix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.solveren.android.sdk.R;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    private Activity activity;
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver's static methods take no Context, so this assignment is what gives them
        // one.
        UnityPlayer.currentActivity = activity;
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification opens the host's launch activity, which Unity's player provides.
        ComponentName launcher = new ComponentName(activity, Activity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The component must be known to the package manager before an intent filter can be
        // attached to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void scheduledAlarmPostsTheMessageAndCancelRemovesAlarmAndNotification() {
        long before = System.currentTimeMillis();
        // Id 7, a 60-second delay (the assertion below expects 60000 ms), and the message text.
        LocalNotificationReceiver.scheduleLocalNotification(7, 60, "stamina is full");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Only a lower bound is checked, because the exact time of scheduling is unknown. A delay
        // of 60 seconds means at least 60000 ms after before.
        assertTrue(alarm.getTriggerAtMs() >= before + 60000);

        // Robolectric does not fire alarms, so the test takes the intent saved in the
        // PendingIntent and calls onReceive itself.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationReceiver().onReceive(activity, fired);

        // The notification is looked up by the same id that was passed to schedule.
        Notification notification = shadowOf(notificationManager).getNotification(7);
        assertNotNull(notification);
        assertEquals("Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("stamina is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notify_icon_small, notification.getSmallIcon().getResId());

        // Cancelling with id 7 must clear both the pending alarm and the posted notification.
        LocalNotificationReceiver.cancelLocalNotifications(7);
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertNull(shadowOf(notificationManager).getNotification(7));
    }
}
