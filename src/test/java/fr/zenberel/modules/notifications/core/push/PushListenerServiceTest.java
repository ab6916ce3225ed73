/*
 * Tests the push service that the manifest registers for Firebase messaging intents, under
 * Robolectric. setUp stores one message at the test CMS's /notifications, id 7 about item 70
 * "Market day", and subscribes to EventBus so that posted RemoteMessage and SourceUpdateEvent
 * objects collect in events. Each test starts the resolved service with an intent, then checks the
 * notifications held by Robolectric's NotificationManager shadow, their tap intents and the
 * events.
 */
package fr.zenberel.modules.notifications.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.hawk.Hawk;

import fr.zenberel.app.TestCms;
import fr.zenberel.modules.common.SourceUpdateEvent;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.PushNotification;
import fr.zenberel.modules.notifications.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestCms.start();
        // The app's notification source is expected to point here, so id 7 is known and other ids
        // are not.
        TestCms.post("/notifications", "[{\"id\": 7, \"data\": {\"id\": 70, \"title\": \"Market day\"}}]");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is static, so without this the instance would keep receiving the
        // events of later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(RemoteMessage message) {
        events.add(message);
    }

    @Subscribe
    public void onSourceUpdate(SourceUpdateEvent event) {
        events.add(event);
    }

    /** Starts the service that the manifest declares for the push service's intents. */
    private void deliver(Intent intent) throws Exception {
        Intent filter = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving by the Firebase action checks the manifest's intent filter too;
        // startCommand(0, 1) then runs onStartCommand with flags 0 and start id 1.
        String name = app.getPackageManager().resolveService(filter, 0).serviceInfo.name;
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private Intent message(String id, String title, String message) {
        // The id and appId go as String extras; the tap intent is expected to carry appId as the
        // int 5347.
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("id", id)
            .putExtra("title", title).putExtra("message", message).putExtra("appId", "5347");
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification notification(String text) {
        for (Notification notification : notifications()) {
            if (text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void messageShowsNotificationOpeningTheStoredItem() throws Exception {
        deliver(message("7", "Town hall", "Market on Sunday"));

        Notification notification = notification("Market on Sunday");
        // Posted on the channel that App created, with the full text also set as big text and the
        // module's small icon.
        assertEquals("BASE_CHANNEL_ID", notification.getChannelId());
        assertEquals("Town hall", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Market on Sunday", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.lp_cms_notification_icon, notification.getSmallIcon().getResId());
        // Tapping is expected to open MainActivity_ with the stored item 70 and the app id.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("fr.zenberel.app.MainActivity_", tap.getComponent().getClassName());
        BaseItem item = (BaseItem) tap.getSerializableExtra("baseItem");
        assertEquals("Market day", item.title);
        assertEquals(5347, tap.getIntExtra("appId", 0));

        // The service is expected to post the raw RemoteMessage first, then a SourceUpdateEvent
        // for the notification source.
        RemoteMessage received = (RemoteMessage) events.get(0);
        assertEquals("7", received.getData().get("id"));
        assertEquals("notification", ((SourceUpdateEvent) events.get(1)).source.key);
    }

    @Test
    public void newTokenIsKeptAsRegistrationId() throws Exception {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));

        Hawk.init(app).build();
        assertEquals("token-1", Hawk.get("REGISTRATION_ID", null));
    }

    @Test
    public void unknownIdEmptyTitleBadIdAndNoMessage() throws Exception {
        deliver(message("8", "", "Not stored"));
        Notification unknown = notification("Not stored");
        // An empty title falls back to "Zenberel", and an id the CMS lacks, 8, gives a
        // PushNotification carrying that id.
        assertEquals("Zenberel", unknown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        BaseItem item = (BaseItem) shadowOf(unknown.contentIntent).getSavedIntent().getSerializableExtra("baseItem");
        assertTrue(item instanceof PushNotification);
        assertEquals(Long.valueOf(8), item.id);

        deliver(message("seven", "Town hall", "No id"));
        // A non-numeric id leaves the notification without a tap intent.
        assertNull(notification("No id").contentIntent);

        events.clear();
        deliver(message("7", "Town hall", null));
        // No message text means no new notification, so the count stays at two, and only one event
        // is posted instead of two.
        assertEquals(2, notifications().size());
        assertEquals(1, events.size());
    }
}
