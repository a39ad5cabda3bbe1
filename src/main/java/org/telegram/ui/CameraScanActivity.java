/*
 * A screen shown as a sheet where the user types the text a QR code would carry. showAsSheet
 * creates it and attaches the delegate; pressing Done passes any non-empty text to didFindQr and
 * then closes the screen.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The QR scanner, standing in for the camera: the text a code would carry is typed, and Done hands
 * it to the delegate as a scanned code.
 */
public class CameraScanActivity extends BaseFragment {

    public interface CameraScanActivityDelegate {
        void didFindQr(String text);
    }

    private CameraScanActivityDelegate delegate;

    /**
     * Only the delegate is passed to the new fragment.
     */
    public static void showAsSheet(BaseFragment parentFragment, boolean gallery, int type, CameraScanActivityDelegate delegate) {
        CameraScanActivity fragment = new CameraScanActivity();
        fragment.delegate = delegate;
        parentFragment.showAsSheet(fragment);
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("Scan", R.string.Scan));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        EditText text = new EditText(context);
        text.setHint(LocaleController.getString("ScanHint", R.string.ScanHint));
        layout.addView(text, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 16, 16, 16, 0));
        TextView done = new TextView(context);
        done.setText(LocaleController.getString("Done", R.string.Done));
        done.setGravity(Gravity.CENTER);
        // Fixed white text on the themed floating-button colour.
        done.setTextColor(0xffffffff);
        done.setBackgroundColor(Theme.getColor("key_floatingButtonBg"));
        // Empty input is not delivered, but the screen closes either way.
        done.setOnClickListener(v -> {
            if (delegate != null && text.length() > 0) {
                delegate.didFindQr(text.getText().toString());
            }
            // As a sheet the screen lives in parentDialog, so dismissing that closes it; otherwise
            // the fragment finishes itself.
            if (parentDialog != null) {
                parentDialog.dismiss();
            } else {
                finishFragment();
            }
        });
        layout.addView(done, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, 0, 16, 24, 16, 16));
        // The base fragment keeps the view it built in fragmentView.
        fragmentView = layout;
        return layout;
    }
}
