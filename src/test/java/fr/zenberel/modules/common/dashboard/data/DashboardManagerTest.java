/*
 * Tests DashboardManager through a real app start under Robolectric. startApp runs the manifest's
 * launcher activity, which loads the dashboards, and the test CMS records what the app posts to
 * /dashboard. setUp resets that record to "before" so awaitPost can see the next post. The tests
 * cover the fallback and editable dashboards, a saved customization, and a customization that is
 * posted once, then again only when forced or after a failed post.
 */
package fr.zenberel.modules.common.dashboard.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.hawk.Hawk;

import fr.zenberel.app.TestCms;
import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.dashboard.WidgetCustomizationInformation;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DashboardManager manager = DashboardManager.getInstance();

    @Before
    public void setUp() throws Exception {
        TestCms.start();
        // Any body other than "before" from here on can only come from the app's post.
        TestCms.post("/dashboard", "before");
    }

    /** Starts the launcher activity that the manifest declares. */
    private void startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> activity = Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume, so MainActivity's onCreate has loaded the
        // dashboards before the asserts.
        Robolectric.buildActivity(activity.asSubclass(Activity.class), launch).setup();
    }

    private static void load(String json) throws Exception {
        // Overwrites the static Config that App filled from config.json;
        // failedPostIsSentAgainOnTheNextLoad restores the bundled one itself.
        Config.load(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The customization that the CMS holds once it differs from the given body. */
    private static JsonNode awaitPost(String old) throws Exception {
        return new ObjectMapper().readTree(TestCms.awaitChange("/dashboard", old));
    }

    private List<Integer> visibleWidgets(int dashboard) {
        List<Integer> ids = new ArrayList<>();
        for (WidgetCustomizationInformation widget : manager.getDashboard(dashboard).getAllVisibleWidgetCustomization(app)) {
            ids.add(widget.id);
        }
        return ids;
    }

    @Test
    public void startLoadsTheConfiguredDashboards() throws Exception {
        startApp();

        assertEquals(2, manager.getDashboard(2).getConfiguration().id);
        // An unknown id such as 99 is expected to fall back to dashboard 1.
        assertEquals(1, manager.getDashboard(99).getConfiguration().id);
        assertEquals(2, manager.getEditableDashboard().getConfiguration().id);
        assertEquals(List.of(10, 12), visibleWidgets(2));
        // Lets the post triggered by the start reach the shared CMS before the test ends, so it
        // cannot overwrite the next test's "before".
        TestCms.awaitChange("/dashboard", "before");
    }

    @Test
    public void customizationReachesTheCmsOnce() throws Exception {
        startApp();

        // The first start posts without being asked, sending app id 5347, the install uid, and
        // widgets 10 and 12 as tiles.
        JsonNode sent = awaitPost("before");
        assertEquals("5347", sent.get("appId").asText());
        assertEquals(SettingsManager_.getInstance_(app).getUid(), sent.get("uid").asText());
        assertEquals(2, sent.get("tiles").size());
        assertEquals(10, sent.get("tiles").get(0).get("id").asInt());
        assertEquals(12, sent.get("tiles").get(1).get("id").asInt());

        // After a successful post, a reload must not post again, so "kept" still stands half a
        // second later.
        TestCms.post("/dashboard", "kept");
        manager.loadDashboards(app);
        Thread.sleep(500);
        assertEquals("kept", TestCms.get("/dashboard"));

        // Forcing makes the next load post again, with the same body as the first time.
        manager.forceSendDashboardCustomization();
        manager.loadDashboards(app);
        assertEquals(sent, awaitPost("kept"));
    }

    @Test
    public void savedCustomizationChangesTheVisibleWidgets() throws Exception {
        WidgetCustomizationInformation widget = new WidgetCustomizationInformation();
        widget.id = 11;
        // Hawk.put works before startApp because Robolectric already ran App.onCreate, which built
        // Hawk.
        Hawk.put("DASHBOARD_CUSTOMIZATION_2", new ArrayList<>(List.of(widget)));

        startApp();

        assertEquals(List.of(11), visibleWidgets(2));
        assertEquals(11, awaitPost("before").get("tiles").get(0).get("id").asInt());
    }

    @Test
    public void defaultWithoutDashboardsAndLowestEditableAmongSeveral() throws Exception {
        load("{\"dashboards\": []}");
        manager.loadDashboards(app);
        // With no dashboards configured, any id gives a fallback with id -1 and customization OFF,
        // and no dashboard is editable.
        assertEquals(-1, manager.getDashboard(2).getConfiguration().id);
        assertEquals(DashboardCustomization.OFF, manager.getDashboard(2).getConfiguration().customization);
        assertNull(manager.getEditableDashboard());

        load("{\"dashboards\": [{\"id\": 5, \"customization\": \"EDIT\"}, {\"id\": 4, \"customization\": \"EDIT\"}]}");
        manager.loadDashboards(app);
        // The lowest EDIT id, 4, is chosen, not the first one listed, 5.
        assertEquals(4, manager.getEditableDashboard().getConfiguration().id);
    }

    @Test
    public void failedPostIsSentAgainOnTheNextLoad() throws Exception {
        load("{\"sources\": [{\"key\": \"dashboard\", \"url\": \"http://localhost:1/dashboard\"}],"
            + " \"dashboards\": [{\"id\": 2, \"customization\": \"EDIT\", \"widgets\": [{\"id\": 10}]}]}");
        manager.loadDashboards(app);
        // Waits up to 10 s for the DASHBOARD_SAVED flag, which the manager is expected to keep in
        // Hawk, to turn false; an absent flag counts as true.
        for (int i = 0; i < 100 && Hawk.get("DASHBOARD_SAVED", true); i++) {
            Thread.sleep(100);
        }

        // Restores the bundled configuration, whose dashboard source is the test CMS, so the retry
        // on this plain load can succeed.
        Config.load(app.getAssets().open("config.json"));
        manager.loadDashboards(app);
        assertEquals(2, awaitPost("before").get("tiles").size());
    }
}
