/*
 * Keeps the widget list that a dashboard shows. The list starts as the configured widgets, and
 * loadCustomization may swap in a list saved in Hawk. getAllVisibleWidgetCustomization then
 * filters and sorts a copy, leaving the stored list untouched.
 */
package fr.zenberel.modules.common.dashboard.data;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.dashboard.DashboardConfiguration;
import fr.zenberel.modules.common.dashboard.WidgetCustomizationInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * A dashboard of the configuration with the widgets that the user's customization gives it.
 */
public class Dashboard {

    private static final String CUSTOMIZATION = "DASHBOARD_CUSTOMIZATION_";

    private final DashboardConfiguration configuration;
    private List<WidgetCustomizationInformation> widgets;

    public Dashboard(DashboardConfiguration configuration) {
        this.configuration = configuration;
        // Guards against JSON without widgets, which would otherwise leave the filter loop a null
        // list.
        this.widgets = configuration.widgets != null ? configuration.widgets : new ArrayList<>();
    }

    public DashboardConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The widget customization saved for this dashboard, if any, replaces the configured widgets.
     */
    public void loadCustomization() {
        // With nothing saved under, say, DASHBOARD_CUSTOMIZATION_2, the current list is returned
        // unchanged.
        widgets = Hawk.get(CUSTOMIZATION + configuration.id, widgets);
    }

    /**
     * The visible widgets, ordered by position.
     */
    public List<WidgetCustomizationInformation> getAllVisibleWidgetCustomization(Context context) {
        List<WidgetCustomizationInformation> visible = new ArrayList<>();
        for (WidgetCustomizationInformation widget : widgets) {
            if (widget.visible) {
                visible.add(widget);
            }
        }
        // List.sort is stable, so equal positions keep their list order: ids 10, 11, 12 at
        // positions 3, 1, 1 give 11, 12, 10.
        visible.sort((first, second) -> Integer.compare(first.position, second.position));
        return visible;
    }
}
