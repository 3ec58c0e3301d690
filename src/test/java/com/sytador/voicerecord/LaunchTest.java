/*
 * Asks the package manager for every launcher activity of this app, starts each one under
 * Robolectric, and sorts it as the recorder or the note list by the views it shows. Each screen
 * must also host an AdView as the first child of its ad holder. The final counts prove that the
 * two launcher entries are one recorder and one note list.
 */
package com.sytador.voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: each launcher entry of the manifest opens its first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherEntriesOpenTheirScreens() throws Exception {
        // Restricted to this package so launchers of other installed apps aren't counted.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(2, launchers.size());
        int recorders = 0, noteLists = 0;
        for (ResolveInfo info : launchers) {
            Intent intent = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, so its layout and ad
            // views are in place before they are read.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Button start = activity.findViewById(R.id.btnStart);
            // The recorder is recognised by a visible Start button; the note list by its add
            // button plus its list.
            if (start != null && start.getVisibility() == View.VISIBLE && "Start".contentEquals(start.getText())) {
                recorders++;
            }
            if (activity.findViewById(R.id.addnotebutton) != null && activity.findViewById(R.id.list) != null) {
                noteLists++;
            }
            // Every screen puts one banner (the stand-in serves none) into its holder.
            LinearLayout adHolder = activity.findViewById(R.id.layout_addview);
            assertNotNull(adHolder);
            assertTrue(adHolder.getChildAt(0) instanceof AdView);
        }
        assertEquals(1, recorders);
        assertEquals(1, noteLists);
    }
}
