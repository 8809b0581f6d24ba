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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AirMainTest {

    @Test
    public void dryAndWetBulbGiveHumidityAndDewPoint() {
        View p = page(open(Air_main.class));
        type(p, R.id.text_2, 25);
        type(p, R.id.text_3, 20);
        type(p, R.id.text_4, 101.325);
        click(p, R.id.button0);
        // psychrometric chart: 25 °C dry, 20 °C wet bulb -> 63.7 % RH, dew point 17.6 °C
        assertEquals(63.7, num(p, R.id.text_8), 0.3);
        assertEquals(17.6, num(p, R.id.text_10), 0.1);
    }

    @Test
    public void dryBulbAndHumidityGiveWetBulb() {
        View p = page(open(Air_main.class));
        click(p, R.id.radioButton2);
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
}
