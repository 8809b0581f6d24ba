/*
 * Robolectric tests that drive the moist-air page through the Screens helpers: they open the
 * activity, type into fields, press calculate and read results back. They cover both input modes,
 * blank and non-numeric input, and a German default locale in which written-back numbers keep
 * their comma grouping.
 */
package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AirMainTest {

    @Test
    public void dryAndWetBulbGiveHumidityAndDewPoint() {
        View p = page(open(Air_main.class));
        type(p, R.id.text_2, 25);
        type(p, R.id.text_3, 20);
        type(p, R.id.text_4, 101.325);
        // No humidity is typed, because in the default mode text_8 is filled in by the
        // calculation.
        click(p, R.id.button0);
        // psychrometric chart: 25 °C dry, 20 °C wet bulb -> 63.7 % RH, dew point 17.6 °C
        assertEquals(63.7, num(p, R.id.text_8), 0.3);
        assertEquals(17.6, num(p, R.id.text_10), 0.1);
    }

    @Test
    public void dryBulbAndHumidityGiveWetBulb() {
        View p = page(open(Air_main.class));
        click(p, R.id.radioButton2);
        // Runs the tasks the radio switch posted within the next 100 ms, so the layout positions
        // compared below are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the humidity field now stands on the row of the label that reads relative humidity
        assertEquals(p.getContext().getString(R.string.air_rh), text(p, R.id.textView3));
        assertEquals(p.findViewById(R.id.textView3).getBottom(), p.findViewById(R.id.text_8).getBottom());
        type(p, R.id.text_2, 25);
        type(p, R.id.text_8, 50);
        type(p, R.id.text_4, 101.325);
        click(p, R.id.button0);
        // chart: 25 °C at 50 % -> wet bulb 17.9 °C, dew point 13.9 °C
        assertEquals(17.9, num(p, R.id.text_3), 0.2);
        assertEquals(13.9, num(p, R.id.text_10), 0.1);
    }

    @Test
    public void emptyOrNonNumericFields() {
        View p = page(open(Air_main.class));
        type(p, R.id.text_2, 25);
        type(p, R.id.text_3, 20);
        type(p, R.id.text_4, 101.325);
        // A blank humidity field must not block mode one, where that field is an output.
        type(p, R.id.text_8, "");
        click(p, R.id.button0);
        assertEquals(63.7, num(p, R.id.text_8), 0.3);
        click(p, R.id.radioButton2);
        // Likewise, a blank wet bulb must not block mode two, where it becomes the output.
        type(p, R.id.text_3, "");
        type(p, R.id.text_8, 50);
        click(p, R.id.button0);
        assertEquals(17.9, num(p, R.id.text_3), 0.2);
        // A lone dot is no number, so the page shows its error dialog. Its title is checked in
        // Chinese, the language used when none is saved.
        type(p, R.id.text_2, ".");
        click(p, R.id.button0);
        assertEquals("错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void recalculatesWhatItWroteBackUnderADecimalCommaLocale() {
        Locale before = Locale.getDefault();
        // The locale is changed for this test only and restored in finally, so other tests keep
        // the original default.
        Locale.setDefault(Locale.GERMANY);
        try {
            View p = page(open(Air_main.class));
            type(p, R.id.text_2, 25);
            type(p, R.id.text_3, 20);
            type(p, R.id.text_4, 1000);
            click(p, R.id.button0);
            type(p, R.id.text_2, 30);
            click(p, R.id.button0);
            // the pressure written back as "1,000.000" is read again as 1000 kPa
            assertEquals("1,000.000", text(p, R.id.text_4));
            // The expected humidity comes from Air directly, using the same inputs of 30, 20 and
            // 1000, read at index 3 of getAir1.
            Air air = new Air();
            air.setpara1(30, 20, 1000);
            assertEquals(air.getAir1()[3], num(p, R.id.text_8), 0.001);
        } finally {
            Locale.setDefault(before);
        }
    }
}
