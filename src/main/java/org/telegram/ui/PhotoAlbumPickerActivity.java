/*
 * Lists the image files found directly in the app-specific external pictures folder, as plain text
 * rows sorted by path. A tap builds a one-item list holding the file's absolute path, closes the
 * screen and passes the list to the delegate. The delegate gets notify true and no schedule date.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo picker, standing in for the device gallery: it lists the images in the app's pictures
 * folder, and a tap hands the picked one to the delegate.
 */
public class PhotoAlbumPickerActivity extends BaseFragment {

    public static final int SELECT_TYPE_QR = 10;

    public interface PhotoAlbumPickerActivityDelegate {
        void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos, boolean notify, int scheduleDate);

        void startPhotoSelectActivity();
    }

    private PhotoAlbumPickerActivityDelegate delegate;

    public PhotoAlbumPickerActivity(int selectPhotoType, boolean allowGifs, boolean allowCaption, BaseFragment chatActivity) {
        super();
    }

    public void setAllowSearchImages(boolean allow) {
    }

    public void setMaxSelectedPhotos(int value, boolean order) {
    }

    public void setDelegate(PhotoAlbumPickerActivityDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * getExternalFilesDir returns null when shared storage is not available, and createView treats
     * that as an empty folder.
     */
    public static File getPicturesDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ChooseFromGallery", R.string.ChooseFromGallery));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        File dir = getPicturesDir(context);
        // Names are lower-cased and must match the pattern as a whole. So "IMG_1.JPG" and "a.jpeg"
        // are listed, while "a.gif" and "a.jpg.txt" are not; folders are skipped. listFiles
        // returns null if the folder is missing or unreadable.
        File[] files = dir != null ? dir.listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|bmp)")) : null;
        if (files != null) {
            // File order compares whole paths, so rows come out alphabetical by name, with upper
            // case before lower case on Android.
            Arrays.sort(files);
            for (File file : files) {
                TextView row = new TextView(context);
                row.setText(file.getName());
                row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                row.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(14), AndroidUtilities.dp(16), AndroidUtilities.dp(14));
                // Each row captures its own file, so a click sends exactly that path.
                row.setOnClickListener(v -> {
                    SendMessagesHelper.SendingMediaInfo info = new SendMessagesHelper.SendingMediaInfo();
                    info.path = file.getAbsolutePath();
                    ArrayList<SendMessagesHelper.SendingMediaInfo> photos = new ArrayList<>();
                    photos.add(info);
                    // The screen is finished before the delegate runs. The delegate gets a list of
                    // size one, notify true and 0 for scheduleDate.
                    finishFragment();
                    if (delegate != null) {
                        delegate.didSelectPhotos(photos, true, 0);
                    }
                });
                list.addView(row, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        // A ScrollView takes one child, so all rows live in the inner LinearLayout.
        scrollView.addView(list);
        fragmentView = scrollView;
        return fragmentView;
    }
}
