/*
 * Lets the user edit settings that arrive in the launching Intent: which contest sites to follow,
 * a display color per site, a 12-hour clock flag and a time zone. getAllData fills the fields from
 * the Intent extras, then setAllViews binds the widgets and shows those values. Tapping a site row
 * opens a color picker, and the chosen color is written back into colorCodes. On back, sendAllData
 * reads the widgets into the fields, puts them in a result Intent with code 2 and finishes.
 */
package g119.da2016.CodingSchedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {
    /**
     * The three arrays are parallel: cb index i is paired with allSites index i, while cl and ll
     * share their own index, which is also the index into colorCodes.
     */
    CheckBox[] cb = new CheckBox[9];
    TextView[] cl = new TextView[9];
    LinearLayout[] ll = new LinearLayout[9];
    Button btnResetColors;
    Spinner sTimeZone;
    CheckBox cbIs12HourFormat;

    /**
     * The order here decides which checkbox maps to which site name, both when boxes are ticked
     * and when subscribeSites is rebuilt.
     */
    ArrayList<String> allSites = new ArrayList<>(Arrays.asList("atcoder", "codeforces", "codechef",
            "csacademy", "hackerearth", "hackerrank", "topcoder","spoj", "123dummycontestslist321"));

    ArrayList<String> subscribeSites = new ArrayList<>();
    /**
     * Holds one color per site in the order of the R.color reads below; setColorBoxes and
     * resetColors rely on it having exactly nine entries.
     */
    ArrayList<Integer> colorCodes = new ArrayList<>();
    ArrayList<String> availableTimeZone = new ArrayList<>();
    /**
     * Index of the row whose color is being picked, kept between onClick and the later
     * onColorSelected callback; -1 means no row.
     */
    int pos = -1;
    Boolean is12HourFormat = false;
    String timeZoneName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must come first, because setAllViews reads subscribeSites, colorCodes, is12HourFormat
        // and timeZoneName to set the initial widget states.
        getAllData();
        setAllViews();
    }

    private void setAllViews() {
        sTimeZone = (Spinner) findViewById(R.id.sTimeZone);
        setTimeZoneSpinner();

        setCheckBoxes();
        setColorBoxes();
        setLinearLayouts();

        btnResetColors = (Button) findViewById(R.id.btnResetColors);
        btnResetColors.setOnClickListener(this);
    }

    private void setCheckBoxes() {
        cb[0] = (CheckBox) findViewById(R.id.cbac);
        cb[1] = (CheckBox) findViewById(R.id.cbcf);
        cb[2] = (CheckBox) findViewById(R.id.cbcc);
        cb[3] = (CheckBox) findViewById(R.id.cbcs);
        cb[4] = (CheckBox) findViewById(R.id.cbhe);
        cb[5] = (CheckBox) findViewById(R.id.cbhr);
        cb[6] = (CheckBox) findViewById(R.id.cbtc);
        cb[7] = (CheckBox) findViewById(R.id.cbspoj);
        cb[8] = (CheckBox) findViewById(R.id.cbot);
        cbIs12HourFormat = (CheckBox) findViewById(R.id.is12HourFormat);

        for (int i = 0; i < cb.length; i++) {
            // A site is ticked only if its name appears in the subscribed list, so names the list
            // holds that are not in allSites are ignored.
            cb[i].setChecked(subscribeSites.contains(allSites.get(i)));
        }
        cbIs12HourFormat.setChecked(is12HourFormat);
    }

    private void setColorBoxes() {
        cl[0] = (TextView) findViewById(R.id.clac);
        cl[1] = (TextView) findViewById(R.id.clcc);
        cl[2] = (TextView) findViewById(R.id.clcf);
        cl[3] = (TextView) findViewById(R.id.clcs);
        cl[4] = (TextView) findViewById(R.id.clhe);
        cl[5] = (TextView) findViewById(R.id.clhr);
        cl[6] = (TextView) findViewById(R.id.cltc);
        cl[7] = (TextView) findViewById(R.id.clspoj);
        cl[8] = (TextView) findViewById(R.id.clot);

        // An empty list from the caller gets the resource defaults, so the loop below can read all
        // nine indexes.
        if (colorCodes.isEmpty()) {
            colorCodes.add(getResources().getColor(R.color.atcoder));
            colorCodes.add(getResources().getColor(R.color.codechef));
            colorCodes.add(getResources().getColor(R.color.codeforces));
            colorCodes.add(getResources().getColor(R.color.csacademy));
            colorCodes.add(getResources().getColor(R.color.hackerearth));
            colorCodes.add(getResources().getColor(R.color.hackerrank));
            colorCodes.add(getResources().getColor(R.color.topcoder));
            colorCodes.add(getResources().getColor(R.color.spoj));
            colorCodes.add(getResources().getColor(R.color.other));
        }

        for(int i = 0; i < cl.length; i++) {
            cl[i].setBackgroundColor(colorCodes.get(i));
        }
    }

    private void setLinearLayouts() {
        ll[0] = (LinearLayout) findViewById(R.id.llac);
        ll[1] = (LinearLayout) findViewById(R.id.llcc);
        ll[2] = (LinearLayout) findViewById(R.id.llcf);
        ll[3] = (LinearLayout) findViewById(R.id.llcs);
        ll[4] = (LinearLayout) findViewById(R.id.llhe);
        ll[5] = (LinearLayout) findViewById(R.id.llhr);
        ll[6] = (LinearLayout) findViewById(R.id.lltc);
        ll[7] = (LinearLayout) findViewById(R.id.llspoj);
        ll[8] = (LinearLayout) findViewById(R.id.llot);

        for (int i = 0; i < ll.length; i++) {
            ll[i].setOnClickListener(this);
        }
    }

    private void setTimeZoneSpinner() {
        availableTimeZone = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));
        ArrayList<String> displayingTimeZone = new ArrayList<>();
        for (int i = 0; i < availableTimeZone.size(); i++) {
            displayingTimeZone.add(getTimeZoneDetails(TimeZone.getTimeZone(availableTimeZone.get(i))));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item, displayingTimeZone);
        sTimeZone.setAdapter(adapter);
        // Fallback index into the full zone ID list, used when no zone name was saved.
        int pos = 281;
        if(!timeZoneName.isEmpty()) {
            // The spinner entries were built in the same order as availableTimeZone, so the index
            // of the ID is also the spinner position.
            pos = availableTimeZone.indexOf(timeZoneName);
        }
        sTimeZone.setSelection(pos);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnResetColors) {
            resetColors();
        }
        else {
            // Reset first so a click that matches no row leaves pos at -1 and the picked color is
            // dropped.
            pos = -1;
            for (int i = 0; i < ll.length; i++) {
                if (view.getId() == ll[i].getId()) {
                    pos = i;
                }
            }
            // The picker opens on the accent color rather than the row's current color; the result
            // comes back through onColorSelected on this activity.
            ColorPickerDialog.newBuilder()
                    .setColor(getResources().getColor(R.color.colorAccent))
                    .setShowAlphaSlider(true)
                    .setShowColorShades(false)
                    .show(this);
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Writes to both the list that gets returned and the swatch on screen, so the two stay in
        // step.
        if(pos != -1) {
            colorCodes.set(pos, color);
            cl[pos].setBackgroundColor(color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    private void resetColors() {
        // Cleared and refilled rather than set by index, so the list ends with nine entries even
        // if it held another count.
        colorCodes.clear();
        colorCodes.add(getResources().getColor(R.color.atcoder));
        colorCodes.add(getResources().getColor(R.color.codechef));
        colorCodes.add(getResources().getColor(R.color.codeforces));
        colorCodes.add(getResources().getColor(R.color.csacademy));
        colorCodes.add(getResources().getColor(R.color.hackerearth));
        colorCodes.add(getResources().getColor(R.color.hackerrank));
        colorCodes.add(getResources().getColor(R.color.topcoder));
        colorCodes.add(getResources().getColor(R.color.spoj));
        colorCodes.add(getResources().getColor(R.color.other));
        for (int i = 0; i < cl.length; i++) {
            cl[i].setBackgroundColor(colorCodes.get(i));
        }
    }

    public void sendAllData() {
        // Rebuilt from the checkboxes, so the result lists only ticked sites, in allSites order.
        subscribeSites.clear();
        for (int i = 0; i < cb.length; i++) {
            if (cb[i].isChecked()) {
                subscribeSites.add(allSites.get(i));
            }
        }
        if(cbIs12HourFormat.isChecked()) {
            is12HourFormat = true;
        }
        else {
            is12HourFormat = false;
        }
        // The spinner position maps back to a zone ID through the parallel availableTimeZone list.
        timeZoneName = availableTimeZone.get(sTimeZone.getSelectedItemPosition());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("subscribeSites", subscribeSites);
        intent.putIntegerArrayListExtra("colorCodes", colorCodes);
        intent.putExtra("is12HourFormat", is12HourFormat);
        intent.putExtra("timeZoneName", timeZoneName);
        // The caller receives result code 2 with these four extras; finish closes the screen once
        // the result is set.
        setResult(2, intent);
        finish();
    }

    public void getAllData() {
        // Overwrites the empty lists made at construction with the caller's lists.
        subscribeSites = getIntent().getStringArrayListExtra("subscribeSites");
        colorCodes = getIntent().getIntegerArrayListExtra("colorCodes");
        is12HourFormat = getIntent().getBooleanExtra("is12HourFormat", false);
        timeZoneName = getIntent().getStringExtra("timeZoneName");
    }

    private String getTimeZoneDetails(TimeZone tz) {
        // toHours truncates toward zero, and the minutes step subtracts the whole hours back out.
        // For an offset of minus five and a half hours, hours is -5 and minutes is -330 minus
        // -300, which is -30.
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // The sign is carried by hours alone, so minutes is printed without one, giving -30 → 30.
        minutes = Math.abs(minutes);
        String result;
        // A negative hours value already prints its own minus sign, so only non-negative offsets
        // get an explicit plus. For example, +5:30 gives "(GMT+05:30)", while -5:30 gives
        // "(GMT-5:30)", since the minus takes up the two-digit width.
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d) %s", hours, minutes, tz.getID());
        } else {
            result = String.format("(GMT%02d:%02d) %s", hours, minutes, tz.getID());
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Saves and returns the settings before the default back handling runs. The back button in
        // the layout also goes through this method.
        sendAllData();
        super.onBackPressed();
    }
}
