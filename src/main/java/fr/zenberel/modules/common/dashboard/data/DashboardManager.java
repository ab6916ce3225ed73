/*
 * Keeps the app's dashboards in memory, keyed by configuration id, and uploads the user's edited
 * widget layout once. loadDashboards rebuilds the map from Config and has each Dashboard load its
 * customization. It then calls sendDashboardCustomization, which collects the visible widgets of
 * EDIT dashboards on a background thread and posts them through DashboardRepository. A persisted
 * Hawk flag records whether that upload already happened, and forceSendDashboardCustomization
 * clears it so the next loadDashboards sends again. getDashboard and getEditableDashboard only
 * read the map, so they find nothing loaded until loadDashboards has run.
 */
package fr.zenberel.modules.common.dashboard.data;

import android.content.Context;

import androidx.collection.SparseArrayCompat;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.SettingsManager_;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.ImageConfig;
import fr.zenberel.modules.common.dashboard.DashboardConfiguration;
import fr.zenberel.modules.common.dashboard.DashboardCustomizationInformation;
import fr.zenberel.modules.common.dashboard.WidgetCustomizationInformation;
import fr.zenberel.modules.common.dashboard.rest.DashboardRepository;
import fr.zenberel.modules.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class DashboardManager {

    /**
     * Hawk key of a boolean flag: true means the customization was sent, or is being sent, and
     * must not be sent again.
     */
    private final static String DASHBOARD_SAVED = "DASHBOARD_SAVED";

    /**
     * Created lazily by getInstance, so every caller shares the same map of dashboards.
     */
    private static DashboardManager instance;

    /**
     * Maps configuration id to Dashboard; SparseArrayCompat keeps its keys sorted ascending, which
     * decides which dashboard getDashboard falls back to.
     */
    private final SparseArrayCompat<Dashboard> dashboards = new SparseArrayCompat<>();
    private DashboardRepository repository = new DashboardRepository();

    public static DashboardManager getInstance() {
        if (instance == null) {
            instance = new DashboardManager();
        }

        return instance;
    }

    public Dashboard getDashboard(int id) {
        Dashboard dashboard = dashboards.get(id);

        // Example: with dashboards 3 and 7 loaded, asking for 5 returns dashboard 3, the lowest
        // id.
        if (dashboard == null && !dashboards.isEmpty()) {
            // no dashboard with id as identifier
            // returning the first dashboard of the list
            int key = dashboards.keyAt(0);
            dashboard = dashboards.get(key);
        }

        if (dashboard == null) {
            // no dashboard at all
            // creating one...

            DashboardConfiguration config = new DashboardConfiguration(-1, -1, DashboardCustomization.OFF, false, false, null, null, null, null,
                null, null, null, 0, new ImageConfig(null), new ImageConfig(null), false
            );

            // This default dashboard (id -1, customization OFF) is not put in the map, so each
            // call on an empty manager builds a new instance.
            dashboard = new Dashboard(config);
        }

        return dashboard;
    }

    /**
     * Returns the dashboard in EDIT mode, or null if there is none. The loop runs from the last
     * index down and keeps overwriting, so if several are in EDIT mode, the one with the smallest
     * id wins.
     */
    public Dashboard getEditableDashboard() {
        Dashboard dashboard = null;

        int index = dashboards.size();
        while (index --> 0) {
            // should be only one

            Dashboard current = dashboards.valueAt(index);
            if (current.getConfiguration().customization == DashboardCustomization.EDIT) {
                dashboard = current;
            }
        }

        return dashboard;
    }

    private void sendDashboardCustomization(final Context context) {
        // The flag is set before the thread starts, so a loadDashboards during the upload does not
        // send twice. It is set back to false only when the request fails, so a failed send is
        // retried on the next load.
        if (!Hawk.get(DASHBOARD_SAVED, false)) {
            Hawk.put(DASHBOARD_SAVED, true);

            // The thread reads a copy, so a reload on the caller thread cannot change it mid-loop.
            final SparseArrayCompat<Dashboard> loaded = dashboards.clone();
            new Thread() {
                @Override
                public void run() {
                    List<WidgetCustomizationInformation> customization = new ArrayList<>();

                    int index = loaded.size();
                    while (index --> 0) {
                        Dashboard dashboard = loaded.valueAt(index);
                        if (dashboard.getConfiguration().customization == DashboardCustomization.EDIT) {
                            customization.addAll(dashboard.getAllVisibleWidgetCustomization(context));
                        }
                    }

                    // When no EDIT widget is found, nothing is sent and the flag stays true.
                    if (!customization.isEmpty()) {
                        // saving informations
                        DashboardCustomizationInformation information = new DashboardCustomizationInformation();
                        information.appId = String.valueOf(Config.getInstance().getId());
                        information.uid = SettingsManager_.getInstance_(context).getUid();
                        information.tiles = customization;

                        repository.saveDashboard(information, new ApiCache.Callback<ResponseBody>() {
                            @Override
                            public void onDataRetrieved(ResponseBody data, boolean isFromCache, Exception e) {
                                // nothing to do here....
                            }

                            @Override
                            public void onDataNotRetrieved(Exception error) {
                                Logger.warn("", error);
                                Hawk.put(DASHBOARD_SAVED, false);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    public void loadDashboards(Context context) {
        // Clearing first drops dashboards whose configuration is gone; if two configurations share
        // an id, the later one replaces the earlier.
        dashboards.clear();

        List<DashboardConfiguration> configurations = Config.getInstance().getDashboards();

        for (DashboardConfiguration configuration : configurations) {
            Dashboard dashboard = new Dashboard(configuration);

            //load dashboard customization
            dashboard.loadCustomization();

            dashboards.put(configuration.id, dashboard);
        }

        // sending dashboard customization if needed
        sendDashboardCustomization(context);
    }

    /**
     * Only clears the flag; nothing is sent until loadDashboards runs again.
     */
    public void forceSendDashboardCustomization() {
        Hawk.put(DASHBOARD_SAVED, false);
    }
}
