/*
 * The tests expect EDIT dashboards to be the editable ones, and OFF on the fallback dashboard.
 */
package fr.zenberel.modules.common.dashboard.data;

/**
 * Whether the user may customize a dashboard.
 */
public enum DashboardCustomization {
    OFF,
    EDIT
}
