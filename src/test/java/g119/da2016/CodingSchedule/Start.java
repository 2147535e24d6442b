/*
 * Builds the launch intent and starts SettingActivity for the tests. It also gives a runnable test
 * that presses Back and prints the returned settings.
 */
package g119.da2016.CodingSchedule;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The start: does the main screen's part, opening SettingActivity with the user's settings, then Back. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Every call subscribes spoj and codeforces and sets 12-hour format on, so only colors and
     * time zone vary between callers.
     */
    static SettingActivity open(ArrayList<Integer> colorCodes, String timeZoneName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putStringArrayListExtra("subscribeSites", new ArrayList<>(Arrays.asList("spoj", "codeforces")));
        intent.putIntegerArrayListExtra("colorCodes", colorCodes);
        intent.putExtra("is12HourFormat", true);
        intent.putExtra("timeZoneName", timeZoneName);
        // setup() drives the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void run() {
        // An empty color list makes the printed colors the defaults.
        SettingActivity activity = open(new ArrayList<Integer>(), "Asia/Kolkata");
        activity.findViewById(R.id.btnBack).performClick();
        Intent data = shadowOf(activity).getResultIntent();
        System.out.println("result " + shadowOf(activity).getResultCode());
        System.out.println("subscribeSites " + data.getStringArrayListExtra("subscribeSites"));
        for (int color : data.getIntegerArrayListExtra("colorCodes")) {
            // %08X pads to eight hex digits, so alpha and leading zeros stay visible.
            System.out.printf("colorCode #%08X%n", color);
        }
        // Default false prints false when the extra is absent.
        System.out.println("is12HourFormat " + data.getBooleanExtra("is12HourFormat", false));
        System.out.println("timeZoneName " + data.getStringExtra("timeZoneName"));
    }
}
