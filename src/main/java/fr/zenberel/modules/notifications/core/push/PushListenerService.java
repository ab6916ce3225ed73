/*
 * Turns each incoming Firebase data message into a system notification and tells the rest of the
 * app about it. onMessageReceived reposts the raw message on the default EventBus, parses the "id"
 * and "appId" entries with safeParse and passes everything to sendNotification, which does nothing
 * unless message text is present. When an id parses, tapping the notification opens the activity
 * named by class, carrying the stored item found for that id or a placeholder built from the id.
 * After posting, a SourceUpdateEvent for the first "notification" source lets subscribers refresh.
 * onNewToken hands each new registration token to PushManager.
 */
package fr.zenberel.modules.notifications.core.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.zenberel.modules.common.SourceUpdateEvent;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.PushNotification;
import fr.zenberel.modules.common.utils.DrawableUtils;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.notifications.R;
import fr.zenberel.modules.notifications.core.NotificationManager_;
import fr.zenberel.modules.notifications.core.model.NotificationMessage;

import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PushListenerService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Map<String, String> data = remoteMessage.getData();

    EventBus.getDefault().post(remoteMessage);

    Long safeAppId = safeParse(data.get("appId"));
    // A missing or non-numeric appId stays null and is put into the intent as null.
    Integer appId = safeAppId == null ? null : safeAppId.intValue();

    sendNotification(safeParse(data.get("id")), data.get("title"), appId, data.get("message"));
  }

  @Override
  public void onNewToken(@NonNull String token) {
    PushManager pushManager = PushManager_.getInstance_(getApplicationContext());
    pushManager.setRegistrationId(token);
  }

  private void sendNotification(Long id, String title, Integer appId, String message) {
      Logger.debug("Received push message %s", message);

      if(message != null) {
          Intent intent = null;
          PendingIntent pendingIntent = null;
          // The same random value is both the notification id and the PendingIntent request code,
          // so each push shows as its own notification with its own PendingIntent.
          // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent only if the codes collide.
          int notificationId = new Random().nextInt();
          // Without a numeric id, pendingIntent stays null and the notification opens nothing when
          // tapped.
          if(id != null) {
            intent = new Intent();
            NotificationMessage pushMessage = retrievePushMessage(id);
            BaseItem baseItem = pushMessage != null ? pushMessage.getData() : null;
            // Covers both no stored message and a stored message whose data is null, so the intent
            // always carries a baseItem.
            if(baseItem == null) {
              baseItem = new PushNotification(id);
            }
            intent.setClassName(this, "fr.zenberel.app.MainActivity_");
            intent.putExtra("baseItem", baseItem);
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
          }

          // A null or empty title falls back to the application label.
          String customTitle = StringUtils.isEmpty(title) ? getPackageManager().getApplicationLabel(getApplicationInfo()).toString(): title;

          NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "BASE_CHANNEL_ID")
                  .setLargeIcon(DrawableUtils.drawableToBitmap(getPackageManager().getApplicationIcon(getApplicationInfo())))
                  .setSmallIcon(R.drawable.lp_cms_notification_icon)
                  .setContentTitle(customTitle)
                  .setAutoCancel(true)
                  .setOnlyAlertOnce(false)
                  .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                  .setContentText(message)
                  .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                  .setContentIntent(pendingIntent);

          NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
          // getSystemService may return null, in which case the notification is skipped but the
          // source update below still runs.
          if(manager != null) {
            manager.notify(notificationId, notification.build());
          }

          Source source = Config.getInstance().getFirstSourceForKey("notification");
          if(source != null) {
            EventBus.getDefault().post(new SourceUpdateEvent(source));
          }
      }
  }

  private NotificationMessage retrievePushMessage(long id) {
    NotificationManager_ notificationManager = NotificationManager_.getInstance_(this);
    return notificationManager.retrieveMessage(id);
  }

  private Long safeParse(String string) {
    // Returns null for null, empty or unparsable input, e.g. "42" gives 42 while "12a" gives null,
    // so callers only need a null check.
    if(StringUtils.isEmpty(string)) {
      return null;
    }
    try  {
      return  Long.parseLong(string);
    } catch( Exception e ) {
      return null;
    }
  }
}
