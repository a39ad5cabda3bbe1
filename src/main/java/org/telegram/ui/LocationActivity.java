/*
 * Builds a search box above a list of nearby places, and sends every query with a map centre to
 * the search adapter. The centre comes from center(), which runs again for each search. So if
 * location permission is granted later, the results move: createView asks for the permission, and
 * the permission callback repeats the last query with the new centre. Picking a row passes the
 * adapter's venue to the delegate and closes the screen; a row with no venue does nothing.
 */
package org.telegram.ui;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.PermissionUtils;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.BaiduLocationActivitySearchAdapter;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * The chat attach menu's location entry: places near the device (or matching the typed words)
 * from the POI search; a tap hands the chosen venue to the delegate and closes the screen.
 */
public class LocationActivity extends BaseFragment {

    /**
     * Called once with the picked venue, just before this screen finishes.
     */
    public interface LocationActivityDelegate {
        void didSelectLocation(TLRPC.TL_messageMediaVenue venue);
    }

    /** Where the search centres without a device location. */
    private static final LatLng DEFAULT_CENTER = new LatLng(39.9087, 116.3975);

    /**
     * Set by the caller before a pick; while it is null, taps on rows are ignored and the screen
     * stays open.
     */
    private LocationActivityDelegate delegate;
    private BaiduLocationActivitySearchAdapter adapter;

    public void setDelegate(LocationActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ChatLocation", R.string.ChatLocation));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the action bar's back button.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        EditText search = new EditText(context);
        search.setHint(LocaleController.getString("Search", R.string.Search));
        search.setSingleLine(true);
        layout.addView(search, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16, 8, 16, 8));
        RecyclerListView listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaiduLocationActivitySearchAdapter(context);
        listView.setAdapter(adapter);
        // A tap ends the screen only when its position maps to a venue and a delegate is set;
        // otherwise the list stays as it is.
        listView.setOnItemClickListener((view, position) -> {
            TLRPC.TL_messageMediaVenue venue = adapter.getItem(position);
            if (venue != null && delegate != null) {
                delegate.didSelectLocation(venue);
                finishFragment();
            }
        });
        // Height 0 with weight 1 lets the list take all the space left under the search box.
        layout.addView(listView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the trimmed text, so "  cafe " and "cafe" search alike, and a
                // box of only spaces searches with an empty query, like the first load.
                adapter.searchBaiduMapDelayed(s.toString().trim(), center());
            }
        });
        // This only starts the system dialog; the answer arrives in
        // onRequestPermissionsResultFragment, which reruns the search.
        if (getParentActivity() != null && !PermissionUtils.INSTANCE.checkLocationPermission(getParentActivity())) {
            PermissionUtils.INSTANCE.requestPermission(getParentActivity(), PermissionUtils.INSTANCE.getLOCATION_PERMISSION());
        }
        // The first search runs at once with an empty query, at the default centre while
        // permission is not yet granted.
        adapter.searchBaiduMapDelayed("", center());
        fragmentView = layout;
        return fragmentView;
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        // Reruns only once a search has happened, whatever the grant result; center() itself
        // decides whether the device position can be used.
        if (requestCode == PermissionUtils.INSTANCE.getREQUEST_CODE_LOCATION() && adapter != null && adapter.getLastSearchString() != null) {
            adapter.searchBaiduMapDelayed(adapter.getLastSearchString(), center());
        }
    }

    /** The device's last known position when location is allowed, else the default centre. */
    private LatLng center() {
        // Without permission the location service is not queried at all.
        if (getParentActivity() != null && PermissionUtils.INSTANCE.checkLocationPermission(getParentActivity())) {
            LocationManager manager = (LocationManager) getParentActivity().getSystemService(Context.LOCATION_SERVICE);
            // The SecurityException catch covers permission being withdrawn between the check
            // above and these calls.
            try {
                // Enabled providers are taken in the order the manager returns them, and the first
                // one with a cached fix wins. No fresh fix is requested, so a device with nothing
                // cached falls back to the default centre.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        return new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            } catch (SecurityException ignore) {
            }
        }
        return DEFAULT_CENTER;
    }
}
