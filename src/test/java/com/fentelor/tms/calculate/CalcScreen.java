/*
 * Opens a calculator the way a user does, through the home screen, a group cell and the row with a
 * given label, and then drives it. Every action idles the main looper and returns this, so calls
 * can be chained.
 */
package com.fentelor.tms.calculate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentelor.tms.R;
import com.fentelor.tms.THTools.TOPSUN_CAL;

import org.robolectric.Robolectric;

import java.time.Duration;

/** A calculator opened as a user does: TOPSUN_CAL, a group cell, then the row with the given label. */
class CalcScreen {
    /**
     * All lookups go through this one activity, since each calculator opens inside it.
     */
    final TOPSUN_CAL activity;

    CalcScreen(int groupCell, String row) {
        activity = Robolectric.buildActivity(TOPSUN_CAL.class).setup().get();
        idle();
        click(groupCell);
        LinearLayout rows = activity.findViewById(R.id.sv_main_ll);
        View found = null;
        // Non-TextView children are skipped; if two rows share the label, the last one wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (v instanceof TextView && row.equals(((TextView) v).getText().toString())) {
                found = v;
            }
        }
        // The row label is the failure message, so a missing row is named in the failure.
        assertNotNull(row, found);
        found.performClick();
        idle();
    }

    void idle() {
        // Advancing the clock by 100 ms also runs work posted with a delay, which a plain idle
        // would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    CalcScreen click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return this;
    }

    CalcScreen type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
        return this;
    }

    /** Moves the focus to the given view. */
    CalcScreen focus(int id) {
        activity.findViewById(id).requestFocus();
        idle();
        return this;
    }

    /** Picks the spinner entry with the given label. */
    CalcScreen pick(int id, String unit) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (unit.equals(spinner.getItemAtPosition(i).toString())) {
                // If no entry matches the label, the selection stays as it was and nothing fails.
                spinner.setSelection(i);
            }
        }
        idle();
        return this;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    double number(int id) {
        // Grouping commas are removed before parsing, as the shown values use them.
        return Double.parseDouble(text(id).replace(",", ""));
    }

    boolean shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
