/*
 * Widget id, sort position and visibility; visible stays true unless JSON or code sets it to
 * false.
 */
package fr.zenberel.modules.common.dashboard;

import java.io.Serializable;

/**
 * One widget's place on a dashboard.
 */
public class WidgetCustomizationInformation implements Serializable {
    public int id;
    public int position;
    public boolean visible = true;
}
