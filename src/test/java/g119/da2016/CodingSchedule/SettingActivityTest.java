/*
 * Robolectric tests for SettingActivity, each starting from a fresh activity that Start.open fills
 * with two subscribed sites, a 12-hour flag and the given colors and time zone. The tests read the
 * activity's public widget arrays directly, drive it by clicking views and the color picker
 * dialog, and check the settings that come back in the result intent when Back is pressed.
 */
package g119.da2016.CodingSchedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Nine distinct small values, so swatch i must read back exactly i + 1 if caller colors are
     * used unchanged.
     */
    private static final List<Integer> COLORS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
    /**
     * Copied into an ArrayList because Arrays.asList gives a fixed-size list and the intent extra
     * needs an ArrayList; JUnit builds a new instance per test, so no test sees another's edits.
     */
    private final SettingActivity activity = Start.open(new ArrayList<>(COLORS), "Asia/Tokyo");

    /**
     * Assumes each swatch background is a ColorDrawable; the cast throws otherwise.
     */
    private static int swatch(SettingActivity activity, int i) {
        return ((ColorDrawable) activity.cl[i].getBackground()).getColor();
    }

    private static void assertDefaultColors(SettingActivity activity) {
        // Listed in the same order as the cl swatches, so ids[i] is compared with swatch i.
        int[] ids = {R.color.atcoder, R.color.codechef, R.color.codeforces, R.color.csacademy, R.color.hackerearth,
                R.color.hackerrank, R.color.topcoder, R.color.spoj, R.color.other};
        for (int i = 0; i < 9; i++) {
            assertEquals(activity.getResources().getColor(ids[i]), swatch(activity, i));
        }
    }

    private static Intent leave(SettingActivity activity) {
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
        // Pressing Back is expected to finish the activity with result code 2, and every returned
        // setting is read from the result intent.
        assertEquals(2, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void opensWithTheCallersSettings() {
        for (int i = 0; i < 9; i++) {
            assertEquals(i == 1 || i == 7, activity.cb[i].isChecked()); // codeforces and spoj
            assertEquals(i + 1, swatch(activity, i));
        }
        assertTrue(activity.cbIs12HourFormat.isChecked());
        assertEquals("Asia/Tokyo", activity.availableTimeZone.get(activity.sTimeZone.getSelectedItemPosition()));
    }

    @Test
    public void tappingARowPicksThatSitesColor() {
        activity.findViewById(R.id.llcf).performClick();
        // Runs pending main-looper work so the dialog shown by the click exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The hex field is looked up only after the neutral button has been pressed.
        EditText hex = (EditText) dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
        assertEquals("FFFF4081", hex.getText().toString());
        hex.requestFocus();
        hex.setText("FF00FF00");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFF00FF00, swatch(activity, 2));
        // Only index 2 changes; the other eight caller colors come back unchanged.
        assertEquals(Arrays.asList(1, 2, 0xFF00FF00, 4, 5, 6, 7, 8, 9), leave(activity).getIntegerArrayListExtra("colorCodes"));
    }

    @Test
    public void resetPutsTheDefaultColorsBack() {
        activity.findViewById(R.id.btnResetColors).performClick();
        assertDefaultColors(activity);
    }

    @Test
    public void backReturnsTheEditedSettings() {
        activity.findViewById(R.id.cbspoj).performClick();
        // Unchecks spoj and checks atcoder, so the expected subscription list is atcoder and
        // codeforces.
        activity.findViewById(R.id.cbac).performClick();
        activity.findViewById(R.id.is12HourFormat).performClick();
        activity.sTimeZone.setSelection(activity.availableTimeZone.indexOf("Europe/Paris"));

        Intent data = leave(activity);
        assertEquals(Arrays.asList("atcoder", "codeforces"), data.getStringArrayListExtra("subscribeSites"));
        assertEquals(COLORS, data.getIntegerArrayListExtra("colorCodes"));
        assertEquals(false, data.getBooleanExtra("is12HourFormat", true));
        assertEquals("Europe/Paris", data.getStringExtra("timeZoneName"));
    }

    @Test
    public void emptyCallerSettingsGiveTheDefaults() {
        // An empty color list and an empty zone name should make the activity fall back to the
        // default colors and spinner position 281.
        SettingActivity activity = Start.open(new ArrayList<Integer>(), "");
        assertDefaultColors(activity);
        assertEquals(281, activity.sTimeZone.getSelectedItemPosition());
    }
}
