/*
 * Body that DashboardRepository serializes and posts: the app id, the install uid and the widget
 * list as tiles.
 */
package fr.zenberel.modules.common.dashboard;

import java.util.List;

/**
 * What the CMS is sent of the user's dashboard customization.
 */
public class DashboardCustomizationInformation {
    public String appId;
    public String uid;
    public List<WidgetCustomizationInformation> tiles;
}
