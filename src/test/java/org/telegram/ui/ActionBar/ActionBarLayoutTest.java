/*
 * Drives an ActionBarLayout's fragment stack inside a bare Activity through present, finish,
 * removeAllFragmentsBefore and finishing the last fragment. shownIn finds the container a
 * fragment's view sits in. The asserts use it to check that only the top fragment is attached
 * under the layout and that a covered or removed one is not.
 */
package org.telegram.ui.ActionBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionNewIntroActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class ActionBarLayoutTest {

    private static ViewGroup shownIn(BaseFragment fragment) {
        // Null either when the fragment has no view or when its view is detached from any parent.
        return fragment.getFragmentView() == null ? null : (ViewGroup) fragment.getFragmentView().getParent();
    }

    @Test
    public void presentFinishAndRemoveAllFragmentsBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarLayout layout = new ActionBarLayout(activity);
        layout.init(new ArrayList<>());
        activity.setContentView(layout);

        ActionNewIntroActivity first = new ActionNewIntroActivity();
        ActionNewIntroActivity second = new ActionNewIntroActivity();
        assertTrue(layout.presentFragment(first));
        // A fragment presents through its parent layout, so the second lands on the same stack
        // above the first.
        assertTrue(first.presentFragment(second));
        assertEquals(Arrays.asList(first, second), layout.fragmentsStack);
        // only the top screen is shown, with its action bar
        assertSame(layout, shownIn(second).getParent());
        assertSame(shownIn(second), second.getActionBar().getParent());
        // Once covered, the first fragment is no longer attached under the layout.
        assertNull(shownIn(first));

        // closing the top screen shows the one below again
        second.finishFragment();
        assertEquals(Collections.singletonList(first), layout.fragmentsStack);
        // A finished fragment loses its parent layout, and the one below is attached again.
        assertNull(second.getParentLayout());
        assertSame(layout, shownIn(first).getParent());

        ActionNewIntroActivity third = new ActionNewIntroActivity();
        first.presentFragment(third);
        // Removes everything below third, and first is detached from the layout as a result.
        third.getParentLayout().removeAllFragmentsBefore(third);
        assertEquals(Collections.singletonList(third), layout.fragmentsStack);
        assertNull(first.getParentLayout());

        // with the last screen closed the activity ends
        third.finishFragment();
        assertTrue(layout.fragmentsStack.isEmpty());
        // Finishing the only fragment empties the stack and also finishes the hosting activity.
        assertTrue(activity.isFinishing());
    }
}
