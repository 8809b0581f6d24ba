package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Ins_mainTest.flat;
import static com.fentelor.tms.THTools.Screens.click;
import static com.fentelor.tms.THTools.Screens.idle;
import static com.fentelor.tms.THTools.Screens.text;
import static com.fentelor.tms.THTools.Ins_mainTest.press;
import static com.fentelor.tms.THTools.Ins_mainTest.read;
import static com.fentelor.tms.THTools.Ins_mainTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fentelor.tms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Cold insulation (medium -20 °C, ambient 30 °C), one test per page, checked against each page's
 * equation solved independently; iterating pages stop within about 1 mm of the root.
 */
@RunWith(RobolectricTestRunner.class)
public class Ins2_mainTest {
    /**
     * The index passed to page(int) picks the tab in this order.
     */
    static final int[] TABS = {R.id.cal_p0, R.id.cal_p1, R.id.cal_p2, R.id.cal_p3};
    Ins2_main activity;

    @Before
    public void start() {
        activity = Screens.open(Ins2_main.class);
    }

    View page(int tab) {
        return Ins_mainTest.page(activity, TABS[tab]);
    }

    @Test
    public void heatGainOfAGivenThickness() {
        assertEquals("保冷计算", activity.getTitle().toString());
        View p = page(0);
        // The arguments are id/text pairs. Values must be Strings because Ins_mainTest.type casts
        // them.
        type(p, R.id.text_rdl, "0.04", R.id.text_bwhd, "50", R.id.text_t, "-20", R.id.text_ta, "30",
                R.id.text_srxs, "8.141", R.id.text_ddo, "100");
        // q = 50 / (0.1 m · ln(200/100) / 0.04 + 1/8.141) per m2 of the outer surface
        assertEquals(26.944, press(p, R.id.text_loss), 0.001);
        assertEquals(16.929, read(p, R.id.text_loss2), 0.001);  // q · π · 0.2 m
        // 30 - 26.944 / 8.141 = 26.690.
        assertEquals(26.690, read(p, R.id.text_to), 0.001);  // 30 - q/α

        // Flat wall from here on. The diameter field is disabled.
        flat(p);
        // q = 50 / (0.05/0.04 + 1/8.141)
        assertEquals(36.421, press(p, R.id.text_loss), 0.001);
        // 30 - 36.421 / 8.141 = 25.526.
        assertEquals(25.526, read(p, R.id.text_to), 0.001);

        // a lone sign counts as an empty field; an empty medium temperature fails its check
        type(p, R.id.text_rdl, "-");
        // -100 is this page's failure marker. It replaces the result rather than leaving the field
        // empty.
        assertEquals(-100, press(p, R.id.text_loss), 0);
        type(p, R.id.text_rdl, "0.04", R.id.text_t, "");
        assertEquals(-100, press(p, R.id.text_loss), 0);
    }

    @Test
    public void economicThickness() {
        View p = page(1);
        type(p, R.id.text_rj, "30", R.id.text_rdl, "0.04", R.id.text_bwdj, "800", R.id.text_bhdj, "30",
                R.id.text_t, "-20", R.id.text_ta, "30", R.id.text_fs, "4", R.id.text_sj, "8000",
                R.id.text_jxns, "5", R.id.text_nll, "10", R.id.text_ddo, "100");
        // α = 7 + 3.5·√4; D/2·ln(D/d) = 1.8975e-3·√(30·0.04·8000·50 / P / S) - λ/α, P the structure
        // price at D = d + 2δ and S = 0.1·1.1^5/(1.1^5 - 1)
        assertEquals(44.047, press(p, R.id.text_bwhd), 1.0);
        // 7 + 3.5 · 2 = 14, the cold-side α at wind 4 m/s.
        assertEquals(14.0, read(p, R.id.text_srxs), 0.001);

        flat(p);
        // The option with id RadioButton02 cannot be chosen for a flat wall.
        assertFalse(p.findViewById(R.id.RadioButton02).isEnabled());
        // α = 11.63(1 + 0.6√4); δ = 1.8975·√(30·0.04·8000·50 / (800 + 30/δ·1000) / S) - λ/α·1000
        assertEquals(71.779, press(p, R.id.text_bwhd), 0.001);
        // 11.63 · (1 + 0.6 · 2) = 25.586.
        assertEquals(25.586, read(p, R.id.text_srxs), 0.001);

        // a lone point counts as an empty field
        type(p, R.id.text_rj, ".");
        click(p, R.id.button2);
        // Here the field is empty rather than -100. This case is checked with click and text,
        // because press cannot parse empty text.
        assertEquals("", text(p, R.id.text_bwhd));
        // pipe without a diameter: the failure marker, not the 50 mm starting guess
        p.findViewById(R.id.radioButton2).performClick();
        type(p, R.id.text_rj, "30", R.id.text_ddo, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        // a thin economic layer: heat price 1, 300 h a year, no jacket
        type(p, R.id.text_rj, "1", R.id.text_sj, "300", R.id.text_bhdj, "0", R.id.text_ddo, "100");
        // The tolerance of 1.0 allows for the iteration stopping up to about 1 mm from the root.
        assertEquals(0.341, press(p, R.id.text_bwhd), 1.0);
        // the surface resistance λ/α outweighs the square-root term at every thickness: the
        // failure marker, not an endless search
        type(p, R.id.text_rj, "2", R.id.text_rdl, "0.1", R.id.text_bhdj, "1", R.id.text_fs, "0", R.id.text_sj, "1000");
        // This only passes if the search gives up when no thickness balances the equation.
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
    }

    @Test
    public void thicknessForAnAllowedGain() {
        View p = page(2);
        type(p, R.id.text_rdl, "0.04", R.id.text_t, "-20", R.id.text_ta, "30", R.id.text_srxs, "8.141",
                R.id.text_sof, "0.9", R.id.text_loss, "30", R.id.text_ddo, "100");
        // D/2·ln(D/d) = λ·50/(0.9·30) - λ/α
        assertEquals(49.909, press(p, R.id.text_bwhd), 1.0);

        flat(p);
        // δ = λ·50/(0.9·30) - λ/α
        assertEquals(69.161, press(p, R.id.text_bwhd), 0.001);

        // a lone sign counts as an empty field; an empty medium temperature fails its check
        type(p, R.id.text_rdl, "-");
        click(p, R.id.button2);
        // The result is empty on a refusal. press would throw on it, so click and text are used.
        assertEquals("", text(p, R.id.text_bwhd));
        type(p, R.id.text_rdl, "0.04", R.id.text_t, "");
        click(p, R.id.button2);
        assertEquals("", text(p, R.id.text_bwhd));

        // pipe, per metre: 140 W/m is about the bare pipe's gain, so the layer is thin
        p.findViewById(R.id.radioButton2).performClick();
        // checkBox1 switches to the per-metre allowance in text_loss2.
        p.findViewById(R.id.checkBox1).performClick();
        type(p, R.id.text_t, "-20", R.id.text_loss2, "140");
        assertEquals(0.081, press(p, R.id.text_bwhd), 0.02);
        // per m2: more than the bare pipe's 407 W/m2 needs no insulation (D < d)
        p.findViewById(R.id.checkBox1).performClick();
        type(p, R.id.text_loss, "1000");
        // The negative result is shown as computed. A diameter below d is not clamped to zero.
        assertEquals(-2.769, press(p, R.id.text_bwhd), 1.0);
    }

    @Test
    public void antiCondensationThickness() {
        View p = page(3);
        type(p, R.id.text_rdl, "0.04", R.id.text_t, "-20", R.id.text_ta, "30", R.id.text_maxt, "27",
                R.id.text_k, "1.2", R.id.text_ddo, "100");
        // 1.2 · δ where D/2·ln(D/d) = λ·(27 + 20)/8.141/(30 - 27); α is 8.141 when left empty
        assertEquals(65.361, press(p, R.id.text_bwhd), 1.0);

        flat(p);
        // δ = 1.2 · λ·(-20 - 27)/8.141/(27 - 30)
        assertEquals(92.372, press(p, R.id.text_bwhd), 0.001);

        // pipe: a missing diameter, factor or medium temperature gives the failure marker
        p.findViewById(R.id.radioButton2).performClick();
        type(p, R.id.text_ddo, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_ddo, "100", R.id.text_k, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        type(p, R.id.text_k, "1.2", R.id.text_t, "");
        assertEquals(-100, press(p, R.id.text_bwhd), 0);
        // a surface limit just above the medium needs a thin layer: 1.2 · δ, D/2·ln(D/d) = λ·5/8.141/45
        type(p, R.id.text_t, "-20", R.id.text_maxt, "-15");
        // The tolerance of 0.1 is wide because the root is below 1 mm.
        assertEquals(0.652, press(p, R.id.text_bwhd), 0.1);
    }

    @Test
    public void surfaceLimitAtOrAboveAmbientIsRefused() {
        View p = page(3);
        type(p, R.id.text_rdl, "0.04", R.id.text_t, "-20", R.id.text_ta, "30", R.id.text_maxt, "30",
                R.id.text_k, "1.2", R.id.text_ddo, "100");
        // The button is clicked directly: a refusal leaves nothing for press to read.
        p.findViewById(R.id.button2).performClick();
        // The dialog only shows after the main looper has run.
        idle();
        assertEquals("超出范围", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // an empty surface limit is refused the same way
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(p, R.id.text_maxt, "");
        p.findViewById(R.id.button2).performClick();
        idle();
        // The earlier dialog was dismissed, so a showing one is a new refusal.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rotationKeepsThePages() {
        // Ins_main and Ins2_main share the rotation check.
        Ins_mainTest.rotateOnPage3(Ins2_main.class);
    }
}
