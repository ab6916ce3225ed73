/*
 * One dashboard as the configuration JSON describes it. Jackson fills the public fields through
 * the no-argument constructor, while the full constructor builds one in code. Dashboard wraps it
 * and reads its id and widgets, and the tests expect EDIT dashboards to be the editable ones.
 */
package fr.zenberel.modules.common.dashboard;

import fr.zenberel.modules.common.config.ImageConfig;
import fr.zenberel.modules.common.dashboard.data.DashboardCustomization;

import java.util.List;

/**
 * One dashboard of the app configuration.
 */
public class DashboardConfiguration {

    /**
     * Also names the Hawk key of the saved widgets: DASHBOARD_CUSTOMIZATION_ followed by this id.
     */
    public int id;
    public int parentId;
    public DashboardCustomization customization;
    public boolean showTitle;
    public boolean showSearch;
    public String title;
    public String backgroundColor;
    public String textColor;
    public String tileColor;
    public String tileTextColor;
    public String font;
    /**
     * Null when the JSON omits it; Dashboard then starts from an empty list.
     */
    public List<WidgetCustomizationInformation> widgets;
    public int columns;
    public ImageConfig backgroundImage;
    public ImageConfig logo;
    public boolean fullScreen;

    /**
     * Jackson needs this constructor, since the other one carries no creator annotation.
     */
    public DashboardConfiguration() {
    }

    /**
     * Neighbouring parameters share types, such as the four colour Strings, so a swapped argument
     * still compiles.
     */
    public DashboardConfiguration(int id, int parentId, DashboardCustomization customization, boolean showTitle,
                                  boolean showSearch, String title, String backgroundColor, String textColor,
                                  String tileColor, String tileTextColor, String font,
                                  List<WidgetCustomizationInformation> widgets, int columns,
                                  ImageConfig backgroundImage, ImageConfig logo, boolean fullScreen) {
        this.id = id;
        this.parentId = parentId;
        this.customization = customization;
        this.showTitle = showTitle;
        this.showSearch = showSearch;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.tileColor = tileColor;
        this.tileTextColor = tileTextColor;
        this.font = font;
        this.widgets = widgets;
        this.columns = columns;
        this.backgroundImage = backgroundImage;
        this.logo = logo;
        this.fullScreen = fullScreen;
    }
}
