package com.fentelor.tms.THTools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts a tool screen as the app does and reads and types into its views. */
final class Screens {

    /** Starts TOPSUN_CAL, clicks the tool's cell (tagged with the class name), follows the Intent. */
    static <T extends Activity> T open(Class<T> cls) {
        // Goes through the home screen as a user does, so the tool receives the same Intent the
        // app sends.
        TOPSUN_CAL home = Robolectric.buildActivity(TOPSUN_CAL.class).setup().get();
        idle();
        // The cell is found by a tag holding the tool's class name; an untagged tool ends in a
        // NullPointerException here.
        home.getWindow().getDecorView().findViewWithTag(cls.getName()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built with the captured Intent so that its extras reach the tool.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks already posted to the main looper, such as the work that clicks and text
        // changes post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page shown in a host's container. */
    static View page(Activity activity) {
        ViewGroup container = activity.findViewById(com.fentelor.tms.R.id.container);
        // Scans from the last child, so when several pages are visible the topmost one wins.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return container.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void type(View root, int id, Object value) {
        ((TextView) root.findViewById(id)).setText(String.valueOf(value));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static double num(View root, int id) {
        // Grouping commas are removed because Double.parseDouble rejects them.
        return Double.parseDouble(text(root, id).replace(",", ""));
    }

    /** Rotates a host while the page of tab shows "5" in field; the first tab then works, and tab shows "5" again. */
    static void rotateOnPage(Class<? extends FragmentActivity> host, int first, int tab, int field) {
        ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(host).setup();
        type(Ins_mainTest.page(c.get(), tab), field, "5");
        // Recreation restarts the activity; idle lets the restored pages settle before the first
        // tab is visited.
        c.recreate();
        idle();
        Ins_mainTest.page(c.get(), first);
        assertEquals("5", text(Ins_mainTest.page(c.get(), tab), field));
    }
}
