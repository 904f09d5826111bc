/*
 * Asks the package manager, which Robolectric builds from the app's manifest, for activities that
 * answer MAIN with the LAUNCHER category. It checks that exactly CameraDetecter, NewInfrared and
 * Detect_Spy appear. Collecting into sets ignores order and duplicates, while any missing or extra
 * entry fails the test.
 */
package com.brinedor.hiddencameradetector;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherListsTheThreeScreens() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> entries = new HashSet<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        assertEquals(new HashSet<>(Arrays.asList(CameraDetecter.class.getName(), NewInfrared.class.getName(),
                Detect_Spy.class.getName())), entries);
    }
}
