/*
 * Lists nearby places from the Baidu map SDK as search results for a location picker. Callers feed
 * each query change to searchBaiduMapDelayed, which runs an empty query at once and waits 200 ms
 * on a timer for any other query, so only the last query typed within that window runs.
 * searchBaiduMapPlacesWithQuery sets the searching flags and then asks Baidu either for a reverse
 * geocode (empty query) or for a keyword nearby search. Both result callbacks post
 * updateWithBaiduPoi to the UI thread, which turns each PoiInfo into a venue, replaces places and
 * clears searching, so the placeholder rows give way to real ones.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.LocationCell;
import org.telegram.ui.Components.FlickerLoadingView;
import org.telegram.ui.Components.RecyclerListView;

public class BaiduLocationActivitySearchAdapter extends BaseLocationAdapter {

    private Context mContext;
    private String lastFoundQuery;
    private Timer searchTimer;
    /**
     * Both Baidu lookups use this page size and this radius, and each one requests page 0 only, so
     * one page of up to 20 places is shown.
     */
    private static final int defaultPoiSize = 20;
    private static final int defaultPoiBound = 5 * 1000;

    private FlickerLoadingView globalGradientView;

    public BaiduLocationActivitySearchAdapter(Context context) {
        mContext = context;
        globalGradientView = new FlickerLoadingView(context);
        globalGradientView.setIsSingleCell(true);
    }

    @Override
    public int getItemCount() {
        // While a search is running, three placeholder rows are shown, and getItem returns null
        // for each of them.
        return isSearching() ? 3 : places.size();
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return true;
    }

    public boolean isEmpty() {
        return places.size() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationCell cell = new LocationCell(mContext, false,null);
        return new RecyclerListView.Holder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationCell cell = (LocationCell) holder.itemView;
        TLRPC.TL_messageMediaVenue object = getItem(position);
        String icon;
        // No icon is used while searching or when iconUrls has no entry at this position, so an
        // icon list shorter than places cannot throw.
        if (isSearching() || position < 0 || position >= iconUrls.size()) {
            icon = null;
        } else {
            icon = iconUrls.get(position);
        }
        // The last argument is false only for the final row; with 5 places, rows 0 to 3 pass true
        // and row 4 passes false.
        cell.setLocation(object, icon, position, position != getItemCount() - 1);
    }

    public TLRPC.TL_messageMediaVenue getItem(int i) {
        if (isSearching()) {
            return null;
        }
        if (i >= 0 && i < places.size()) {
            return places.get(i);
        }
        return null;
    }

    @Override
    protected void notifyStartSearch(boolean wasSearching, int oldItemCount, boolean showOnly) {
        // Only the step from idle into searching refreshes the list, so a second search started
        // while placeholders are showing does not redraw them.
        if (wasSearching) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * A null list leaves places empty. Each PoiInfo must carry a location, since its latitude and
     * longitude are read directly.
     */
    public void updateWithBaiduPoi(List<PoiInfo> poiInfoList){
        ArrayList<TLRPC.TL_messageMediaVenue> newPlaces = new ArrayList<>();
        if (poiInfoList != null){
            for (int i = 0;i < poiInfoList.size();i++){
                PoiInfo poiInfo = poiInfoList.get(i);
                TLRPC.TL_messageMediaVenue locationObject = new TLRPC.TL_messageMediaVenue();
                locationObject.geo = new TLRPC.TL_geoPoint();
                locationObject.geo.lat = poiInfo.location.latitude;
                locationObject.geo._long = poiInfo.location.longitude;
                locationObject.venue_type = "";
                locationObject.venue_id = poiInfo.uid;
                locationObject.provider = "BaiduMap";
                locationObject.address = poiInfo.address;
                locationObject.title =  poiInfo.name;

                newPlaces.add(locationObject);
            }
        }

        // Clearing the flag before notifying makes getItemCount switch from the 3 placeholders to
        // places.size().
        searching = false;
        notifyItemRangeRemoved(0, places.size());
        places.clear();
        places.addAll(newPlaces);
        this.notifyDataSetChanged();
    }

    public void searchBaiduMapPlacesWithQuery(String query, LatLng coordinate) {
        // The old flag is read before it is overwritten, so notifyStartSearch can tell a new
        // search from one that is already showing placeholders.
        boolean wasSearching = searching;
        searching = true;
        searched = true;
        notifyStartSearch(wasSearching, 0, false);

        // An empty query asks what is around the point: a reverse geocode whose POI list uses the
        // same radius and page size as the keyword search.
        if (TextUtils.isEmpty(query)){
            GeoCoder mCoder = GeoCoder.newInstance();
            mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // do nth.
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // The update touches adapter data and notifies the RecyclerView, so it is
                    // posted to the UI thread.
                    AndroidUtilities.runOnUIThread(()->{
                        updateWithBaiduPoi(result.getPoiList());
                    });
                }
            });

            mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(coordinate)
                    .newVersion(1)
                    .radius(defaultPoiBound)
                    .pageNum(0)
                    .pageSize(defaultPoiSize)
            );
        }else {
            PoiSearch poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    AndroidUtilities.runOnUIThread(()->{
                        updateWithBaiduPoi(result.getAllPoi());
                    });

                    // Every callback destroys the search object, so each PoiSearch serves the one
                    // request it was made for.
                    poiSearch.destroy();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult result) {
                    poiSearch.destroy();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailSearchResult result) {
                    poiSearch.destroy();
                }

                @Override
                public void onGetPoiIndoorResult(PoiIndoorResult result) {
                    poiSearch.destroy();
                }

            });

            poiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(coordinate)
                    .pageNum(0)
                    .keyword(query)
                    .radius(defaultPoiBound)
                    .pageCapacity(defaultPoiSize)
            );
        }
    }

    public void searchBaiduMapDelayed(final String query, final LatLng coordinate) {
        // The query is recorded at once, so getLastSearchString returns the latest text even
        // before its results arrive.
        lastFoundQuery = query;
        // Cancelling the pending timer debounces typing: if "ab" and then "abc" arrive within 200
        // ms, only "abc" is searched.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        // An empty query skips the delay. It has already cancelled any pending keyword search.
        if (TextUtils.isEmpty(query)) {
            searchBaiduMapPlacesWithQuery(query, coordinate);
        } else {
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's thread, so the search is started on the UI thread.
                    AndroidUtilities.runOnUIThread(() -> searchBaiduMapPlacesWithQuery(query, coordinate));
                }
            }, 200);
        }
    }

    @Override
    public String getLastSearchString() {
        return lastFoundQuery;
    }
}
