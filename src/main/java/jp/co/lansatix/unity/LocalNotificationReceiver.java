/*
 * Schedules, cancels and posts local notifications for the Unity player through AlarmManager
 * broadcasts. The static methods work on UnityPlayer.currentActivity and store the id and message
 * in Intent extras. When the alarm fires, onReceive builds a notification from those extras and
 * the app's label and icon, then posts it under the same id. One id therefore links the alarm, its
 * PendingIntent and the shown notification.
 */
package jp.co.lansatix.unity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationReceiver extends BroadcastReceiver {
    /**
     * The id doubles as the PendingIntent request code, so scheduling the same id again replaces
     * its extras and trigger time rather than adding a second alarm.
     */
    public static void scheduleLocalNotification(int notificationId, long delaySeconds, String message) {
        Activity activity = UnityPlayer.currentActivity;

        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        intent.putExtra("id", notificationId);
        intent.putExtra("message", message);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // A delay of 60 gives now plus 60000 ms of wall-clock time, and RTC_WAKEUP wakes the
        // device when that time is reached.
        long triggerTime = System.currentTimeMillis() + (delaySeconds * 1000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    public static void cancelLocalNotifications(int notificationId) {
        Activity activity = UnityPlayer.currentActivity;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // No extras are needed here because PendingIntent matching ignores extras, so the
        // component and request code are enough to find the alarm set by
        // scheduleLocalNotification.
        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        // Also removes a notification already posted with this id, which covers the time after the
        // alarm has fired.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("id", 0);
        String message = intent.getStringExtra("message");

        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without the application info there is no label or icon, so nothing is posted.
            return;
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), info.icon);

        Intent startIntentToCallActivity = pm.getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 makes every notification share this one PendingIntent to the launch
        // activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntentToCallActivity, 0);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(info.loadLabel(pm));
        builder.setContentText(message);
        builder.setTicker(message);
        // getIdentifier returns 0 when the package has no drawable of that name.
        builder.setSmallIcon(context.getResources().getIdentifier("notify_icon_small", "drawable", context.getPackageName()));
        builder.setLargeIcon(icon);
        builder.setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }
}
