/*
 * Drives the Head_main screen through the shared Screens helpers and checks its results against
 * steam-table values worked out independently. Page 0 turns a steam state and pipe into density,
 * velocity and pressure drop, and every test of it ends in assertFlow, which rebuilds velocity and
 * drop from the expected density. Page 1 is reached by clicking the cal_p1 tab on the decor view,
 * then filled field by field from parallel input and id arrays before the calculate button is
 * pressed.
 */
package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Steam-table values (IAPWS); pressures on the screen are MPa gauge, 1 bar atmosphere. */
@RunWith(RobolectricTestRunner.class)
public class HeadMainTest {

    /** v = flow / rho / area / 3600; drop = 1.15 * 0.11 (k/d)^0.25 * v^2 / 2 * rho / d. */
    private static void assertFlow(View p, double rho, double d, double k) {
        // The flow typed as 1 is taken as 1000 kg/h and d is in mm, so the area is π d²/4 divided
        // by 1e6 to get m². For 5.633 kg/m3 and 50 mm: 177.5 m3/h over 0.0019635 m2 gives about
        // 25.1 m/s.
        double v = 1000 / rho / (Math.PI * d * d / 4e6) / 3600;
        // Tolerances are relative to the value (0.2 % here, 0.4 % for the drop), since the
        // screen's steam fit differs slightly from the tables.
        assertEquals(v, num(p, R.id.text_12), v * 0.002);
        double dp = 1.15 * 0.11 * Math.pow(k / d, 0.25) * v * v / 2 * rho / (d / 1000);
        assertEquals(dp, num(p, R.id.text_14), dp * 0.004);
    }

    @Test
    public void rotationKeepsThePages() {
        rotateOnPage(Head_main.class, R.id.cal_p0, R.id.cal_p1, R.id.text_2);
    }

    @Test
    public void drySaturatedSteamFromItsPressure() {
        View p = page(open(Head_main.class));
        // Clicking this label is expected to fill the pressure with 1 MPa gauge, which is 11 bar
        // absolute.
        click(p, R.id.textView3);
        assertEquals("1", text(p, R.id.text_3));
        type(p, R.id.text_4, 100);
        type(p, R.id.text_5, 1);
        type(p, R.id.text_6, 50);
        click(p, R.id.textView7);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Selecting roughness item k1 through the menu's own listener should put 0.2 mm into the
        // field.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.k1));
        assertEquals("0.2", text(p, R.id.text_7));
        click(p, R.id.button0);
        // 11 bar: saturation 184.06 °C, vapour 0.17753 m3/kg
        assertEquals("饱和蒸汽", text(p, R.id.text_8));
        assertEquals(184.06, num(p, R.id.text_9), 0.02);
        // 1 / 0.17753 m3/kg.
        assertEquals(5.633, num(p, R.id.text_10), 0.005);
        assertFlow(p, 5.633, 50, 0.2);
    }

    @Test
    public void superheatedSteamFromTemperatureAndPressure() {
        View p = page(open(Head_main.class));
        click(p, R.id.radioButton2);
        type(p, R.id.text_2, 200);
        // 0.9 MPa gauge plus 1 bar atmosphere is 10 bar.
        type(p, R.id.text_3, 0.9);
        type(p, R.id.text_5, 1);
        type(p, R.id.text_6, 100);
        type(p, R.id.text_7, 0.2);
        click(p, R.id.button0);
        // 10 bar: saturation 179.88 °C; at 200 °C 0.2060 m3/kg
        assertEquals("过热蒸汽", text(p, R.id.text_8));
        assertEquals(179.88, num(p, R.id.text_9), 0.02);
        assertEquals(4.854, num(p, R.id.text_10), 0.005);
        // This field is left untyped here, yet it is expected to read 100 after the calculation.
        assertEquals(100, num(p, R.id.text_4), 0);
        assertFlow(p, 4.854, 100, 0.2);
    }

    @Test
    public void condensateFlashingAfterATrap() {
        Head_main a = open(Head_main.class);
        click(a.getWindow().getDecorView(), R.id.cal_p1);
        View p = page(a);
        // Ten entries, each paired by index with the ids below; the last is the 50 mm diameter and
        // the 0 is the extra share.
        Object[] in = {180, 1.0, 0.1, 0.1, 0.1, 1, 0.2, 0, 100, 50};
        int[] ids = {R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6, R.id.text_7,
                R.id.text_8, R.id.text_9, R.id.text_10, R.id.text_11};
        for (int i = 0; i < ids.length; i++) type(p, ids[i], in[i]);
        click(p, R.id.button0);
        // water at 180 °C, 11 bar: h = 763.1; 2 bar: h' = 504.7, r = 2201.6, v' = 0.001061, v'' = 0.8857
        double x = (763.1 - 504.7) / 2201.6;
        // x is about 0.1174, so the mix density is 1 / (0.8826 · 0.001061 + 0.1174 · 0.8857),
        // about 9.53 kg/m3.
        double rho = 1 / ((1 - x) * 0.001061 + x * 0.8857);
        assertEquals(100 * x, num(p, R.id.text_12), 0.02);
        assertEquals(rho, num(p, R.id.text_13), 0.01);
        assertEquals(1000 / rho / (Math.PI * 0.025 * 0.025) / 3600, num(p, R.id.text_15), 0.01);
        // the screen's drop 6.8794e12 k^0.25 G^2 / rho / d^5.25 (t/h, mm), and d for 100 Pa/m
        double c = 6.8794e12 * Math.pow(0.2, 0.25) / rho;
        assertEquals(c / Math.pow(50, 5.25), num(p, R.id.text_16), 0.5);
        // Solves c / d^5.25 = 100 for the diameter.
        assertEquals(Math.pow(c / 100, 1 / 5.25), num(p, R.id.text_14), 0.05);
    }

    @Test
    public void condensateLineWithBlankShareAndDiameterOrNonNumericText() {
        Head_main a = open(Head_main.class);
        click(a.getWindow().getDecorView(), R.id.cal_p1);
        View p = page(a);
        // Empty strings are typed into the share and diameter fields.
        Object[] in = {180, 1.0, 0.1, 0.1, 0.1, 1, 0.2, "", 100, ""};
        int[] ids = {R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6, R.id.text_7,
                R.id.text_8, R.id.text_9, R.id.text_10, R.id.text_11};
        for (int i = 0; i < ids.length; i++) type(p, ids[i], in[i]);
        click(p, R.id.button0);
        // no extra share: the flash alone, as with 0 %; no diameter: velocity and drop are -1
        assertEquals(100 * (763.1 - 504.7) / 2201.6, num(p, R.id.text_12), 0.02);
        assertEquals(-1, num(p, R.id.text_15), 0);
        assertEquals(-1, num(p, R.id.text_16), 0);
        // A lone point must be treated like an empty diameter.
        type(p, R.id.text_11, ".");
        click(p, R.id.button0);
        assertEquals(-1, num(p, R.id.text_15), 0);
    }
}
