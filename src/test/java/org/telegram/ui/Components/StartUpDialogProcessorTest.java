/*
 * Exercises the StartUpDialogProcessor singleton. putDialog queues a dialog under a kind,
 * showAlert shows the queued one with the highest priority, and dismissing it lets the next show
 * once the main looper runs. onPause hides the showing dialog and onResume shows it again. Because
 * INSTANCE is shared across tests, each test ends by dismissing its last dialog so nothing stays
 * showing.
 */
package org.telegram.ui.Components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start-up dialogs: the highest priority first, one at a time, hidden on pause and shown again when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class StartUpDialogProcessorTest {

    @Test
    public void showsOneDialogAtATimeByPriorityAcrossPauses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartUpDialogProcessor processor = StartUpDialogProcessor.INSTANCE;
        Dialog checkIn = new Dialog(activity), notice = new Dialog(activity), ad = new Dialog(activity);

        processor.putDialog(processor.getCHECK_IN(), checkIn);
        processor.putDialog(processor.getSYSTEM_NOTICE(), notice);
        processor.showAlert();
        processor.putDialog(processor.getAD(), ad);
        processor.showAlert();
        // The notice outranks both the ad and the check-in, even though the ad was queued after
        // the first showAlert.
        assertTrue(notice.isShowing());
        assertFalse(ad.isShowing() || checkIn.isShowing());

        notice.dismiss();
        // Idling the main looper lets the processor's dismiss handling run before the next dialog
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The ad comes next and check-in last, so the order here is notice, ad, check-in.
        assertTrue(ad.isShowing());
        processor.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // onStop between pause and resume doesn't drop the hidden dialog; onResume still shows it.
        processor.onStop();
        processor.onResume();
        assertTrue(ad.isShowing());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkIn.isShowing());
        checkIn.dismiss();
    }

    @Test
    public void aDialogOfAClosedScreenOrAReplacedOneMakesWayForTheNext() {
        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartUpDialogProcessor processor = StartUpDialogProcessor.INSTANCE;
        Dialog ad = new Dialog(closed), checkIn = new Dialog(activity), newCheckIn = new Dialog(activity);

        processor.putDialog(processor.getAD(), ad);
        processor.putDialog(processor.getCHECK_IN(), checkIn);
        // Finishing the ad's activity makes its dialog unshowable, so showAlert passes over it to
        // check-in.
        closed.finish();
        processor.showAlert();
        assertTrue(checkIn.isShowing());

        // Putting a dialog under a kind that is already showing replaces it; after the looper
        // runs, the new one is showing.
        processor.putDialog(processor.getCHECK_IN(), newCheckIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newCheckIn.isShowing());
        newCheckIn.dismiss();
    }
}
