/*
 * Loads the dashboards into the DashboardManager singleton at each creation; @EActivity has
 * AndroidAnnotations generate the MainActivity_ subclass that intents start.
 */
package fr.zenberel.app;

import android.app.Activity;
import android.os.Bundle;

import fr.zenberel.modules.common.dashboard.data.DashboardManager;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashboardManager.getInstance().loadDashboards(this);
    }
}
