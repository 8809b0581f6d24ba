/*
 * Robolectric tests of PullToRefreshView and TrapInfoAdapter on a bare Activity: the empty view
 * must stay hidden through a refresh that leaves no rows and show once it completes, and
 * onFinishLoading(false) must drop the footer row and report its removal to adapter observers.
 */
package com.fentelor.tms.widget.refreshview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentelor.tms.adapter.TrapInfoAdapter;
import com.fentelor.tms.model.TrapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The trap list's refresh view and adapter, as TrapInfoActivity uses them. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TrapInfoAdapter adapter = new TrapInfoAdapter(activity);

    @Test
    public void emptyViewShowsWhenARefreshEndsWithNoRows() {
        PullToRefreshView view = new PullToRefreshView(activity);
        view.setAdapter(adapter);
        View empty = new View(activity);
        view.setEmptyView(empty);
        view.setRefreshing(true);
        // Rows set mid-refresh must not show the empty view; only setOnRefreshComplete does.
        adapter.setTrapInfos(new ArrayList<TrapInfo>());
        assertEquals(View.GONE, empty.getVisibility());
        view.setOnRefreshComplete();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void footerDroppedOnTheLastPageIsNotifiedAsRemoved() {
        adapter.setFoolterEanble(true);
        adapter.setTrapInfos(Arrays.asList(new TrapInfo(), new TrapInfo()));
        // One-slot array lets the anonymous observer record the start; -1 means no removal seen.
        final int[] removed = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] = positionStart;
            }
        });
        // With two rows and the footer on, the test expects the footer at position 2: the count
        // falls to 2 and the removal starts there.
        adapter.onFinishLoading(false);
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, removed[0]);
    }
}
