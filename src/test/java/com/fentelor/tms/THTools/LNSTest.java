/*
 * Drives the LNS screen under Robolectric, opened from its TOPSUN_CAL cell, through its three tab
 * pages: savings, flash steam and condensate load. The pages sit together in one container and
 * share view ids, so every lookup through v goes only to the page that is visible. Each test types
 * inputs, clicks a button, idles the main looper and then reads the shown text back as numbers.
 * The recreation tests build the activity with their own controller so they can recreate it, and
 * they reassign a afterwards so the helpers read the new activity.
 */
package com.fentelor.tms.THTools;

import static com.fentelor.tms.THTools.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentelor.tms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

/**
 * LNS, opened from its TOPSUN_CAL cell: the savings page (start), flash steam and condensate load.
 * Expected values: IAPWS-IF97 steam tables (computed apart, with python3-iapws) in the formulas the
 * pages state; pressures in MPa g on the savings page, bar g on the flash page.
 */
@RunWith(RobolectricTestRunner.class)
public class LNSTest {
    /**
     * The activity under test; every helper reads through it, so open() or a controller must set
     * it first, and again after each recreate.
     */
    private LNS a;

    private void open() {
        // Goes through TOPSUN_CAL and its Intent, so each test also checks that the home cell
        // launches LNS.
        a = Screens.open(LNS.class);
    }

    /** The page shown in the container (the others are hidden, and share ids with it). */
    private View v(int id) {
        ViewGroup pages = a.findViewById(R.id.container);
        // Returns the view from the first visible child; if that page has no such id the result is
        // null, which the condensate-load test relies on in an assertion.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) return pages.getChildAt(i).findViewById(id);
        }
        return null;
    }

    private void type(int[] ids, String... values) {
        // Pairs ids and values by index, so values needs at least as many entries as ids; the view
        // must be an EditText on the visible page.
        for (int i = 0; i < ids.length; i++) ((EditText) v(ids[i])).setText(values[i]);
    }

    private void click(int id) {
        v(id).performClick();
        // Idling lets posted work such as dialogs and page changes finish before anything is
        // asserted.
        idle();
    }

    private void tab(int id) {
        // The tab cells lie outside the page container, so they are looked up on the whole
        // activity rather than through v.
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void check(int id, double expected, double tol) {
        // Grouping commas are stripped before parsing, so "1,916.362" reads as 1916.362. The
        // allowed error is |expected|·tol + 0.0015; for 179.886 at 1e-5 that is about 0.0033, and
        // at tol 0 it is 0.0015, which still covers rounding to three decimals.
        assertEquals(expected, Double.parseDouble(text(id).replace(",", "")), Math.abs(expected) * tol + 0.0015);
    }

    private void pick(int menuView, String title) {
        click(menuView);
        // The click above opens the popup, so the latest popup is the one for this view.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Calls the menu's listener directly for each item with a matching title; if no title
            // matches, nothing is picked and nothing fails here.
            if (item.getTitle().toString().equals(title)) shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        idle();
    }

    // 10 t/h of condensate at 170 ℃ before traps at 0.9 MPa g, make-up water 20 ℃, water 5 + 2 per t,
    // 8000 h a year, 2 % leak.
    private void savingsInputs() {
        type(new int[] {R.id.et_condensate, R.id.et_pressurebefore, R.id.et_temperaturebefore, R.id.et_temfillwater,
                R.id.et_priceofwater, R.id.et_disposal, R.id.et_runtime, R.id.et_leakrate},
                "10", "0.9", "170", "20", "5", "2", "8000", "2");
        click(R.id.btn_calculate);
    }

    private int tabBar(int tab) {
        // The tab's second child is its indicator bar; the drawable resource its background was
        // created from shows whether the tab is selected.
        View bar = ((RelativeLayout) a.findViewById(tab)).getChildAt(1);
        return shadowOf(bar.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnTheSavingsPageAndWorksOutOpenRecoveryWithCoal() {
        open();
        ArrayList<View> title = new ArrayList<>();
        // get(0) below throws if no view carries the title text.
        a.getWindow().getDecorView().findViewsWithText(title, "凝结水回收计算", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(title.get(0).isShown());
        // The savings tab cal_p2 starts selected.
        assertEquals(R.drawable.button_calculate_menu, tabBar(R.id.cal_p2));
        assertEquals("开式回收", text(R.id.res_recyclemodel));
        assertEquals("原煤", text(R.id.res_fueltype));
        // In the default open recovery mode the receiver pressure field cannot be edited.
        assertFalse(v(R.id.et_constantpressure).isEnabled());
        savingsInputs();
        check(R.id.tv_saturatetem, 179.886, 1e-5);          // T_sat(10 bar abs)
        check(R.id.tv_condensatetem, 99.606, 1e-5);         // capped at T_sat(1 bar abs)
        check(R.id.tv_flashevaporation, 13.367, 1e-4);      // (719.206 − 417.437)/2257.5 · 100
        check(R.id.tv_flashrate, 1.337, 1e-3);
        check(R.id.tv_lossexhaust, 1.537, 1e-3);            // flash + 2 % leak
        check(R.id.tv_enthaplyoffillwater, 84.859, 1e-4);   // h(20 ℃, 10 bar abs)
        check(R.id.tv_caloricityofcondensate, 332.578, 1e-4);
        check(R.id.tv_recycleenergy, 923.828, 1e-4);        // 10 t/h · 332.578 kJ/kg
        check(R.id.tv_priceofenergy, 29.856, 1e-4);         // 500/t ÷ (5000 kcal/kg · 4.1868 · 0.8) per GJ
        check(R.id.tv_recycleenergy_amount, 79.435, 1e-4);  // kW · h · price per kWh, in 10k
        check(R.id.tv_recyclewater_amount, 48.514, 1e-4);   // 8.6633 t/h · 8000 h · 7
        check(R.id.tv_recyclecandensate_amount, 127.949, 1e-4);
    }

    @Test
    public void fuelTypeMenuChangesLabelsValuesAndPrice() {
        open();
        // Switching fuel refills the caloricity, price and efficiency fields with that fuel's
        // defaults, and savingsInputs leaves those fields alone.
        pick(R.id.res_fueltype, "天然气");
        assertTrue(text(R.id.tv_fuelprice).contains("/Nm3"));
        assertTrue(text(R.id.tv_caloricity).contains("/Nm3"));
        assertEquals("8500", text(R.id.et_caloricity));
        assertEquals("3", text(R.id.et_priceoffuel));
        assertEquals("0.92", text(R.id.et_boilderefficiency));
        savingsInputs();
        check(R.id.tv_priceofenergy, 91.629, 1e-4);         // 3/Nm³ ÷ (8500 kcal/Nm³ · 4.1868 · 0.92) per GJ
        check(R.id.tv_recyclecandensate_amount, 292.304, 1e-4);
        // Switching back restores coal's units and its 5000 caloricity, so a change of fuel resets
        // the defaults instead of keeping the edited ones.
        pick(R.id.res_fueltype, "原煤");
        assertTrue(text(R.id.tv_fuelprice).contains("/t"));
        assertTrue(text(R.id.tv_caloricity).contains("/kg"));
        assertEquals("5000", text(R.id.et_caloricity));
    }

    @Test
    public void recycleModeMenuSetsTheReceiverPressureAndFullRecovery() {
        open();
        pick(R.id.res_recyclemodel, "闭式回收");
        assertEquals("1", text(R.id.et_constantpressure));
        assertTrue(v(R.id.et_constantpressure).isEnabled());
        savingsInputs();                                    // 1 MPa g above the 0.9 MPa g before the traps
        // The pressure check stops the calculation and raises a titled dialog in place of the
        // results.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定压压力不能大于阀前压力。", shadowOf(warning).getTitle().toString());
        pick(R.id.res_recyclemodel, "全部回收");
        assertEquals("0", text(R.id.et_constantpressure));
        assertFalse(v(R.id.et_constantpressure).isEnabled());
        // No retyping is needed: the savings inputs are still in their fields from the earlier
        // call.
        click(R.id.btn_calculate);
        check(R.id.tv_condensatetem, 170, 0);
        check(R.id.tv_flashrate, 0, 0);
        // 0.2 t/h is 2 % of the 10 t/h of condensate.
        check(R.id.tv_recycleexhaust, 0.2, 0);              // the leak is recovered
        check(R.id.tv_recycleenergy, 1916.362, 1e-4);       // (10 · (719.206 − 84.859) + 0.2 · 2777.120)/3.6
        check(R.id.tv_priceofenergy, 29.856, 1e-4);         // still coal
        check(R.id.tv_recyclecandensate_amount, 221.898, 1e-4);
    }

    @Test
    public void flashSteamFromPressureOrHotWater() {
        open();
        // cal_p1 is the flash steam page; it starts in pressure mode.
        tab(R.id.cal_p1);
        assertFalse(v(R.id.et_gwswd).isEnabled());
        // 9 bar g before, 0 bar g after; the 150 ℃ only counts once the hot-water mode is on.
        type(new int[] {R.id.et_bhyl, R.id.et_dyyl, R.id.et_gwswd}, "9", "0", "150");
        click(R.id.btn_calculate);
        check(R.id.tv_bhwd, 179.886, 1e-5);
        check(R.id.tv_szl, 15.293, 1e-4);                   // (762.683 − 417.437)/(2674.95 − 417.437)
        // The second radio button switches to hot-water mode, which swaps which input is editable.
        click(R.id.radioButton2);
        assertTrue(v(R.id.et_gwswd).isEnabled());
        assertFalse(v(R.id.et_bhyl).isEnabled());
        click(R.id.btn_calculate);
        // In hot-water mode no saturation temperature is worked out, and the page shows a dash.
        assertEquals("-", text(R.id.tv_bhwd));
        check(R.id.tv_szl, 9.516, 1e-4);                    // h'(150 ℃) 632.18
    }

    @Test
    public void tabsKeepEachPagesInputs() {
        open();
        // Each tab gets its own value, so the test can tell whether a page's fields survive being
        // hidden and shown again.
        type(new int[] {R.id.et_condensate}, "12");
        tab(R.id.cal_p1);
        type(new int[] {R.id.et_bhyl}, "7");
        tab(R.id.cal_p0);
        type(new int[] {R.id.et_zqyl}, "4");
        // After tabbing to cal_p0, its bar takes the selected drawable and the savings bar the
        // unselected one.
        assertEquals(R.drawable.button_calculate_menu, tabBar(R.id.cal_p0));
        assertEquals(R.drawable.button_calculate_unmenu, tabBar(R.id.cal_p2));
        tab(R.id.cal_p2);
        assertEquals("12", text(R.id.et_condensate));
        tab(R.id.cal_p1);
        assertEquals("7", text(R.id.et_bhyl));
        tab(R.id.cal_p0);
        assertEquals("4", text(R.id.et_zqyl));
    }

    @Test
    public void condensateLoadPageSwitchesBetweenItsCalculators() {
        open();
        tab(R.id.cal_p0);
        assertTrue(v(R.id.et_xdsd).isShown());            // heating air
        click(R.id.radioButton2);
        assertTrue(v(R.id.et_lsrkwd).isShown());          // heating water
        // The water calculator replaces the air one inside the page, so the air field is no longer
        // found.
        assertNull(v(R.id.et_xdsd));
        click(R.id.radioButton3);
        type(new int[] {R.id.et_zqyl, R.id.et_lnswd, R.id.et_kqrkwd, R.id.et_kqckwd, R.id.et_jzbr, R.id.et_lkqll},
                "9", "100", "20", "80", "2", "5");
        click(R.id.btn_calculate);
        // 60 · 5 · 2 · 1000 / (2777.120 − 419.774) is 600000 / 2357.346, about 254.52.
        check(R.id.tv_lnsl, 60 * 5 * 2 * 1000.0 / (2777.120 - 419.774), 1e-4);
        click(R.id.radioButton1);
        assertTrue(v(R.id.et_xdsd).isShown());
    }

    @Test
    public void savingsPageAsksForDataInsteadOfCalculatingWithAnEmptyField() {
        open();
        // Only the fuel fields are filled in by default, so calculating asks for data and leaves
        // the results empty.
        click(R.id.btn_calculate);                          // only the fuel fields are filled in
        assertEquals("请输入正确数据！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(R.id.tv_saturatetem));
    }

    @Test
    public void condensateLoadPageHoldsOneCalculatorAfterRecreation() {
        // Built directly rather than through Screens.open, so the controller is at hand to
        // recreate the activity.
        ActivityController<LNS> controller = Robolectric.buildActivity(LNS.class).setup();
        a = controller.get();
        tab(R.id.cal_p0);
        // recreate destroys the old activity; a must point at the new one or the helpers would
        // read stale views.
        a = controller.recreate().get();
        idle();
        // A single child means recreation left one calculator in the condensate-load page, not a
        // restored one next to a new one.
        assertEquals(1, ((ViewGroup) v(R.id.container_condensateload)).getChildCount());
        assertTrue(v(R.id.et_xdsd).isShown());
    }

    @Test
    public void tabsWorkOnAfterTheScreenIsRecreated() {
        ActivityController<LNS> c = Robolectric.buildActivity(LNS.class).setup();
        a = c.get();
        type(new int[] {R.id.et_condensate}, "12");
        tab(R.id.cal_p1);
        type(new int[] {R.id.et_bhyl}, "7");
        a = c.recreate().get();
        idle();
        assertEquals("7", text(R.id.et_bhyl));
        tab(R.id.cal_p2);
        assertEquals("12", text(R.id.et_condensate));
        tab(R.id.cal_p0);
        ViewGroup pages = a.findViewById(R.id.container);
        int shown = 0;
        // Counting the visible pages checks that after recreation and tab switches exactly one
        // page is shown.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        assertTrue(v(R.id.et_xdsd).isShown());
    }
}
