/*
 * Binds DrawerNewLayoutAdapter to a RecyclerListView in a tall test activity and reads back which
 * laid-out rows are tappable, identified by their Integer tags. The first pass runs with
 * switchFlag as the shared controller holds it. The second sets switchFlag to 0x8 | 0x10 and
 * expects two rows to drop. The test puts switchFlag back to 0 because the per-account controller
 * instance is shared by later tests.
 */
package org.telegram.ui.Adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.messenger.MessagesController;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SideMenultItemAnimator;

import java.util.ArrayList;
import java.util.List;

/** The side menu: every action row, invite among them, can be tapped; create group/channel follow the server switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DrawerNewLayoutAdapterTest {

    @Test
    public void actionRowsAreTappableAndCreateRowsFollowTheSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerListView list = new RecyclerListView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DrawerNewLayoutAdapter adapter = new DrawerNewLayoutAdapter(activity, new SideMenultItemAnimator(), new DrawerLayoutContainer(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout runs on the main looper; idling it creates the rows so getChildCount sees them.
        shadowOf(Looper.getMainLooper()).idle();
        // The order is top to bottom as laid out, not the order of the ids.
        assertEquals(List.of(3, 4, 6, 7, 9, 5, 8), tappableIds(list, adapter));

        // 0x8 | 0x10 is 24; with it, the rows tagged 3 and 4 disappear and the rest keep their
        // order.
        MessagesController.getInstance(0).switchFlag = 0x8 | 0x10;
        // The adapter reads the flag when rebinding, so it must be told the data changed.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(6, 7, 9, 5, 8), tappableIds(list, adapter));
        MessagesController.getInstance(0).switchFlag = 0;
    }

    /**
     * Only children that are currently laid out are counted, which is why the test screen is
     * 1600dp tall.
     */
    private static List<Integer> tappableIds(RecyclerView list, DrawerNewLayoutAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
            // Both conditions are needed: rows without an Integer tag, such as spacers, are
            // skipped, and a tagged row counts only if the adapter enables it.
            if (row.getTag() instanceof Integer && adapter.isEnabled(holder)) {
                ids.add((Integer) row.getTag());
            }
        }
        return ids;
    }
}
