package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.click;
import static com.fentelor.tms.THTools.Screens.idle;
import static com.fentelor.tms.THTools.Screens.open;
import static com.fentelor.tms.THTools.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fentelor.tms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Heat insulation, one test per page. Expected values solve each page's stated equation
 * independently (by hand or by bisection); α = 11.63(1 + 0.6√4) = 25.586 at wind 4 m/s. Pages that
 * iterate stop when the two sides of the equation differ by less than 0.001, which for the thickness
 * means up to about 1 mm.
 */
@RunWith(RobolectricTestRunner.class)
public class Ins_mainTest {
    /**
     * The index passed to page(int) picks the tab in this order.
     */
    static final int[] TABS = {R.id.cal_p0, R.id.cal_p1, R.id.cal_p2, R.id.cal_p3, R.id.cal_p4, R.id.cal_p5};
    Ins_main activity;

    @Before
    public void start() {
        activity = open(Ins_main.class);
    }


    View page(int tab) {
        return page(activity, TABS[tab]);
    }

    /** Clicks a tab and gives the view of the page then shown. */
    static View page(FragmentActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // This lets the fragment transaction started by the click finish before the fragments are
        // inspected.
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView();
        }
        // It is reached only when every fragment is hidden or none exists.
        throw new AssertionError("no page shown");
    }

    /**
     * The arguments alternate id, text. An odd count fails on the missing text, and a non-String
     * text fails on the cast.
     */
    static void type(View page, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) page.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * This clicks the page's calculate button and parses the result. An empty result throws
     * NumberFormatException, so refusals are checked with click and text.
     */
    static double press(View page, int resultId) {
        page.findViewById(R.id.button2).performClick();
        idle();
        return read(page, resultId);
    }

    static double read(View page, int id) {
        // Grouping commas are removed, so "1,033.333" reads as 1033.333.
        return Double.parseDouble(((TextView) page.findViewById(id)).getText().toString().replace(",", ""));
    }

    /**
     * radioButton1 selects the flat wall. The pipe diameter field must then be disabled.
     */
    static void flat(View page) {
        page.findViewById(R.id.radioButton1).performClick();
        assertFalse(page.findViewById(R.id.text_ddo).isEnabled());
    }

    @Test
    public void heatLossOfAGivenThickness() {
        assertEquals("保温计算", activity.getTitle().toString());
        View p = page(0);
        type(p, R.id.text_rdl, "0.05", R.id.text_t, "200", R.id.text_ta, "20", R.id.text_fs, "4",
                R.id.text_bwhd, "50", R.id.text_ddo, "100", R.id.text_bwdj, "500", R.id.text_bhdj, "20");
        // q = 180 / (1/α + 0.1 m · ln(200/100) / 0.05) per m2 of the 200 mm outer surface
        assertEquals(126.282, press(p, R.id.text_loss), 0.001);
        // 126.282 · π · 0.2 = 79.345.
        assertEquals(79.345, read(p, R.id.text_loss2), 0.001);  // q · π · 0.2 m
        assertEquals(24.936, read(p, R.id.text_to), 0.001);  // 20 + q/α
        assertEquals(1033.333, read(p, R.id.text_bwjgdj), 0.001);  // 500 + 4·200/(200²-100²)·1000·20

        flat(p);
        // q = 180 / (1/α + 0.05/0.05)
        assertEquals(173.230, press(p, R.id.text_loss), 0.001);
        // 20 + 173.230 / 25.586 = 26.770.
        assertEquals(26.770, read(p, R.id.text_to), 0.001);

        // a lone sign counts as an empty field; an empty ambient temperature fails its check
        type(p, R.id.text_rdl, "-");
        // -100 is the failure marker on this page.
        assertEquals(-100, press(p, R.id.text_loss), 0);
        type(p, R.id.text_rdl, "0.05", R.id.text_ta, "");
        assertEquals(-100, press(p, R.id.text_loss), 0);
    }

    @Test
    public void economicThickness() {
        View p = page(1);
        type(p, R.id.text_rj, "30", R.id.text_rdl, "0.05", R.id.text_bwdj, "800", R.id.text_bhdj, "30",
                R.id.text_t, "200", R.id.text_ta, "20", R.id.text_fs, "4", R.id.text_sj, "8000",
                R.id.text_jxns, "5", R.id.text_nll, "10", R.id.text_ddo, "100");
        // D/2·ln(D/d) = 1.8975e-3·√(30·0.05·8000·180 / P / S) - λ/α, P the structure price at D = d + 2δ
        // and S = 0.1·1.1^5/(1.1^5 - 1)
        assertEquals(92.810, press(p, R.id.text_bwhd), 1.0);
        // With the wind of 4 m/s, α is 11.63 · (1 + 0.6 · 2) = 25.586.
        assertEquals(25.586, read(p, R.id.text_srxs), 0.001);

        flat(p);
        // δ = 1.8975·√(30·0.05·8000·180 / (800 + 30/δ·1000) / S) - λ/α·1000
        assertEquals(171.985, press(p, R.id.text_bwhd), 0.001);

        // a lone point counts as an empty field, and so does an empty ambient temperature
        type(p, R.id.text_rj, ".");
        click(p, R.id.button2);
        // Here the field is empty rather than -100, so press cannot be used.
        assertEquals("", text(p, R.id.text_bwhd));
        type(p, R.id.text_rj, "30", R.id.text_ta, "");
        click(p, R.id.button2);
        assertEquals("", text(p, R.id.text_bwhd));
        // pipe without a diameter: the failure marker, not the 50 mm starting guess
        p.findViewById(R.id.radioButton2).performClick();
        type(p, R.id.text_ta, "20", R.id.text_ddo, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        // a thin economic layer: heat price 1, 50 h a year, no jacket
        type(p, R.id.text_rj, "1", R.id.text_sj, "50", R.id.text_bhdj, "0", R.id.text_ddo, "100");
        // The tolerance of 1.0 allows for the iteration stopping up to about 1 mm from the root.
        assertEquals(0.810, press(p, R.id.text_bwhd), 1.0);
        // no thickness meets the equation: the failure marker, not an endless search
        type(p, R.id.text_rj, "0.5", R.id.text_rdl, "0.1", R.id.text_bwdj, "2000", R.id.text_bhdj, "1",
                R.id.text_t, "60", R.id.text_fs, "0", R.id.text_sj, "8000");
        // This only passes if the search gives up when no thickness balances the equation.
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
    }

    @Test
    public void thicknessForAnAllowedLoss() {
        View p = page(2);
        type(p, R.id.text_rdl, "0.05", R.id.text_t, "200", R.id.text_ta, "20", R.id.text_fs, "4",
                R.id.text_sof, "0.9", R.id.text_loss, "150", R.id.text_loss2, "100", R.id.text_ddo, "100");
        // D/2·ln(D/d) = λ·180/(0.9·150) - λ/α
        assertEquals(47.259, press(p, R.id.text_bwhd), 1.0);
        // checkBox1 switches the allowance from text_loss (per m²) to text_loss2 (per metre).
        p.findViewById(R.id.checkBox1).performClick();
        // per metre: ln(D/d) = 2πλ·180/(0.9·100) - 2λ/(D·α)
        assertEquals(41.748, press(p, R.id.text_bwhd), 0.2);

        flat(p);
        // A flat wall has no length, so the per-metre option is disabled.
        assertFalse(p.findViewById(R.id.checkBox1).isEnabled());
        // δ = λ·180/(0.9·150) - λ/α
        assertEquals(64.712, press(p, R.id.text_bwhd), 0.001);

        // a lone sign counts as an empty field; an empty ambient temperature fails its check
        type(p, R.id.text_rdl, "-");
        click(p, R.id.button2);
        assertEquals("", text(p, R.id.text_bwhd));
        type(p, R.id.text_rdl, "0.05", R.id.text_ta, "");
        click(p, R.id.button2);
        assertEquals("", text(p, R.id.text_bwhd));

        // pipe, per metre: 1500 W/m is about the bare pipe's loss, so the layer is thin
        p.findViewById(R.id.radioButton2).performClick();
        type(p, R.id.text_ta, "20", R.id.text_loss2, "1500");
        assertEquals(0.146, press(p, R.id.text_bwhd), 0.2);
        // per m2 without wind: more than the bare pipe's 2093 W/m2 needs no insulation (D < d)
        p.findViewById(R.id.checkBox1).performClick();
        type(p, R.id.text_fs, "0", R.id.text_loss, "4000");
        // The negative result is shown as computed, not clamped to zero.
        assertEquals(-1.833, press(p, R.id.text_bwhd), 1.0);
    }

    @Test
    public void thicknessForASurfaceTemperature() {
        View p = page(3);
        type(p, R.id.text_rdl, "0.05", R.id.text_t, "200", R.id.text_ta, "20", R.id.text_fs, "4",
                R.id.text_maxt, "40", R.id.text_ddo, "100");
        // 20 + 180 / (D/2·ln(D/d)/λ + 1/α) / α = 40
        assertEquals(13.867, press(p, R.id.text_bwhd), 0.01);
        p.findViewById(R.id.checkBox1).performClick();
        assertEquals("60", ((TextView) p.findViewById(R.id.text_maxt)).getText().toString());
        // the same with 60 °C and α = 8.141
        assertEquals(18.448, press(p, R.id.text_bwhd), 0.01);
        assertEquals(8.141, read(p, R.id.text_srxs), 0.001);

        flat(p);
        // δ = λ·(200 - 60) / α / (60 - 20)
        assertEquals(21.496, press(p, R.id.text_bwhd), 0.001);

        // after a search that succeeds, a missing diameter, surface limit or ambient temperature, or
        // a lone point, shows the failure marker (0) instead of the last result, the search's bound
        // or a result for -100 °C
        p.findViewById(R.id.radioButton2).performClick();
        // A successful search first, so a stale result would show if a failure did not overwrite
        // it.
        press(p, R.id.text_bwhd);
        type(p, R.id.text_ddo, "");
        // This page marks failure with 0, not the -100 of the other pages.
        assertEquals(0, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_ddo, "100", R.id.text_maxt, "");
        assertEquals(0, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_maxt, "60", R.id.text_ta, "");
        assertEquals(0, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_ta, "20", R.id.text_rdl, ".");
        assertEquals(0, press(p, R.id.text_bwhd), 0);
        // a hot line needing more than 100 mm: 20 + 380 / (D/2·ln(D/d)/λ + 1/α) / α = 40, α = 8.141
        type(p, R.id.text_rdl, "0.1", R.id.text_t, "400", R.id.text_maxt, "40", R.id.text_ddo, "300");
        // Checks that the search is not capped at 100 mm.
        assertEquals(157.714, press(p, R.id.text_bwhd), 0.01);
    }

    @Test
    public void thicknessForAnAllowedTemperatureDrop() {
        View p = page(4);
        type(p, R.id.text_rdl, "0.05", R.id.text_t1, "200", R.id.text_t2, "190", R.id.text_ta, "20",
                R.id.text_fs, "4", R.id.text_Kt, "1.2", R.id.text_q, "5", R.id.text_cp, "4.2",
                R.id.text_Lm, "1000", R.id.text_ddo, "100");
        // ln(D/d) = 28800·λ·L·Kt / (5000·4200·ln(180/170)) - 2λ/(D·α)
        assertEquals(158.989, press(p, R.id.text_bwhd), 0.3);
        // α is 25.586 with wind 4 m/s, as on page 1.
        assertEquals(25.586, read(p, R.id.text_srxs), 0.001);

        // a lone sign counts as an empty field; an empty ambient temperature fails its check
        type(p, R.id.text_rdl, "-");
        // -100 is the failure marker on this page.
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_rdl, "0.05", R.id.text_ta, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        // a 5 mm tube, 10 kg/h from 150 to 100 °C over 12 m: a thin layer, found without overshooting
        type(p, R.id.text_rdl, "0.03", R.id.text_t1, "150", R.id.text_t2, "100", R.id.text_ta, "20",
                R.id.text_Kt, "1", R.id.text_q, "0.01", R.id.text_Lm, "12", R.id.text_ddo, "5");
        // The tolerance is 0.01, so the search must not overshoot a root this close to zero.
        assertEquals(0.187, press(p, R.id.text_bwhd), 0.01);
    }

    @Test
    public void antiFreezeThickness() {
        View p = page(5);
        type(p, R.id.text_tf, "10", R.id.text_rdl, "0.05", R.id.text_tfz, "0", R.id.text_denf, "1000",
                R.id.text_cp, "4.2", R.id.text_ta, "-10", R.id.text_fs, "4", R.id.text_Kt, "1.2",
                R.id.text_tlsj, "8", R.id.text_tp, "4", R.id.text_ddo, "100", R.id.text_denp, "7850",
                R.id.text_cpp, "0.5");
        // ln(D/d) = 7200·Kt·π·λ·(5 - -10)·8 / 10 / (V·1000·4200 + Vs·7850·500) - 2λ/(D·α), V and Vs the
        // water and steel volumes per metre of a 100 x 4 mm pipe
        assertEquals(30.353, press(p, R.id.text_bwhd), 0.2);

        // the fluid has to cool: an end temperature equal to the start gives the failure marker, as do
        // a lone point and an empty ambient temperature
        type(p, R.id.text_tfz, "10");
        // The end temperature equals the start, so no cooling happens and no thickness solves the
        // equation.
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_tfz, "0", R.id.text_tf, ".");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_tf, "10", R.id.text_ta, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
    }

    @Test
    public void ambientMenuFillsTheField() {
        // items[tab - 1] is the menu item picked on tab 1 to 5. ta4 serves tabs 4 and 5, and tab 0
        // is not covered.
        int[] items = {R.id.ta1, R.id.ta2, R.id.ta3, R.id.ta4, R.id.ta4};
        String[] values = {"20", "20", "30", "40", "40"};
        for (int tab = 1; tab <= 5; tab++) {
            View p = page(tab);
            p.findViewById(R.id.textView7).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The popup must be showing, or the item click would test nothing.
            assertTrue(shadowOf(menu).isShowing());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[tab - 1]));
            assertEquals(values[tab - 1], ((TextView) p.findViewById(R.id.text_ta)).getText().toString());
        }
    }

    @Test
    public void rotationKeepsThePages() {
        rotateOnPage3(Ins_main.class);
    }

    /** Rotates the host while page 3 shows; the tabs then show the restored pages, each once. */
    static void rotateOnPage3(Class<? extends FragmentActivity> host) {
        ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(host).setup();
        // An input is typed on page 3 so the restore of its field can be checked.
        type(page(c.get(), R.id.cal_p3), R.id.text_rdl, "0.04");
        c.recreate();
        idle();
        // Tab p0 must still switch to a page with its own fields after recreation.
        assertNotNull(page(c.get(), R.id.cal_p0).findViewById(R.id.text_loss2));
        assertEquals("0.04", text(page(c.get(), R.id.cal_p3), R.id.text_rdl));
        // Only pages 0 and 3 were ever opened. Two fragments means the restored pages were reused,
        // not added again.
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void switchingTabsKeepsEachPagesInputs() {
        type(page(0), R.id.text_rdl, "0.05");
        type(page(3), R.id.text_rdl, "0.04");
        // Page 0 keeps its text after page 3 was shown, so switching tabs hides pages instead of
        // rebuilding them.
        assertEquals("0.05", ((TextView) page(0).findViewById(R.id.text_rdl)).getText().toString());
        assertEquals("0.04", ((TextView) page(3).findViewById(R.id.text_rdl)).getText().toString());
    }
}
