/*
 * Shows the current user's withdrawal records as a paged list grouped under month headers.
 * createView builds the action bar and the list, adds a tap listener and a bottom-of-list scroll
 * listener, then fetches the first page. Each later page is fetched when the list can scroll down
 * no further and canLoadMore is true. loadApplyRecord sends an rpm request carrying offset and
 * limit, and on the UI thread it appends the results to mList, regroups them by the year-month of
 * their creation time into hashMap, and adds any new month keys to key, whose order gives the
 * section order. RecordAdapter reads hashMap and key to draw one header row plus one row per
 * record in each section, and tapping a record opens a dialog that depends on its state.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.RpmResponse;
import org.telegram.messenger.redpacket.WithdrawApplyRecordJsonData;
import org.telegram.messenger.redpacket.WithdrawRecordData;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.GraySectionCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class WalletWithdrawalRecordActivity extends BaseFragment {
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;
    private RecordAdapter recordAdapter;
    /**
     * Maps a year-month string from LocaleController.getYM to the records created in that month;
     * LinkedHashMap keeps the months in the order they first appear in mList.
     */
    private Map<String, List<WithdrawRecordData>> hashMap = new LinkedHashMap<>();
    /**
     * Month keys in section order, so section i shows hashMap.get(key.get(i)). It stays null until
     * the first non-empty page arrives; the adapter reads it only for sections that exist, and
     * there are none while hashMap is empty.
     */
    private ArrayList<String> key;
    /**
     * Set true by each non-empty page and false by an empty one; once false, scrolling to the end
     * triggers no more loads.
     */
    private boolean canLoadMore;
    /**
     * Zero-based page index. With limit 10, pages 0, 1 and 2 request from offsets 0, 10 and 20.
     */
    private int page;
    private int offset;
    private int limit = 10;
    /**
     * Every record received so far, in arrival order; each successful load regroups this whole
     * list, not just the new page.
     */
    private List<WithdrawRecordData> mList = new ArrayList<>();

    @Override
    public boolean onFragmentCreate() {
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        initActionBar();
        initViews(context);
        initListener();
        // Only the first page is requested here. Later pages come from the scroll listener, which
        // needs the listView and recordAdapter that initViews builds first.
        loadApplyRecord();
        return fragmentView;
    }

    private void initListener() {
        listView.setOnItemClickListener((view, position) -> {
            // Header rows hold no record, so taps on them are ignored.
            if(view instanceof GraySectionCell){
                return;
            }
            int section = recordAdapter.getSectionForPosition(position);
            int row = recordAdapter.getPositionInSectionForPosition(position);
            if (row < 0 || section < 0) {
                return;
            }
            // getItem subtracts one from row to skip the header, so row 1 is the first record of
            // the month.
            showStatusDialog(Objects.requireNonNull(recordAdapter.getItem(section, row)));

        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the end of the list is reached, and that
                // triggers the next page.
                if (!recyclerView.canScrollVertically(1)) {
                    if (canLoadMore) {
                        page++;
                        // offset must be recomputed here because loadApplyRecord sends offset, not
                        // page.
                        offset = page * limit;
                        loadApplyRecord();
                    }
                }
            }
        });
    }

    private void loadApplyRecord() {
        TLRPC2.TL_payments_rpm request = new TLRPC2.TL_payments_rpm();
        request.header = "3";
        // The JSON body carries only the offset and page size, and the peer is the current user's
        // own input peer.
        request.data = new WithdrawApplyRecordJsonData(offset, limit).toJson();
        request.peer = getMessagesController().getInputPeer(getUserConfig().getClientUserId());
        request.flags |= 2;
        // The anonymous TypeToken subclass keeps the generic type, so the response is parsed into
        // a list of WithdrawRecordData.
        TypeToken<RpmResponse<List<WithdrawRecordData>>> typeToken = new TypeToken<RpmResponse<List<WithdrawRecordData>>>() {
        };
        // The result is applied on the UI thread because it changes data the adapter reads. An
        // error is shown and leaves canLoadMore as it was.
        getRpmController().<List<WithdrawRecordData>>sendRpmRequest(request, typeToken.getType(), list -> {
            AndroidUtilities.runOnUIThread(() -> {
                // An empty page means no further records, and it leaves the list unchanged.
                if (list.size() > 0) {
                    canLoadMore = true;
                    mList.addAll(list);
                    if (hashMap != null) {
                        // Grouping the whole of mList gives each month every record loaded so far,
                        // and putAll replaces the shorter list of a month that spans two pages.
                        // For example, 10 records already under one month plus 4 more from that
                        // month in the new page leave that month with a list of 14.
                        hashMap.putAll(mList.stream().collect(Collectors.groupingBy((WithdrawRecordData walletDetailData) -> LocaleController.getYM(walletDetailData.getTime_create()), LinkedHashMap::new, Collectors.toList())));
                    } else {
                        hashMap = mList.stream().collect(Collectors.groupingBy((WithdrawRecordData walletDetailData) -> LocaleController.getYM(walletDetailData.getTime_create()), LinkedHashMap::new, Collectors.toList()));
                    }
                    if (key == null) {
                        key = new ArrayList<>();
                    }
                    // New months are appended in map order and existing ones are skipped, so key
                    // holds no duplicates and earlier sections keep their index.
                    for (Map.Entry<String, List<WithdrawRecordData>> stringListEntry : hashMap.entrySet()) {
                        if (!key.contains(stringListEntry.getKey())) {
                            key.add(stringListEntry.getKey());
                        }
                    }
                    // A full refresh is needed because an existing section may have grown as well
                    // as new sections being added.
                    recordAdapter.notifyDataSetChanged();
                } else {
                    canLoadMore = false;
                }
            });
            return null;
        }, (err, e) -> {
            AndroidUtilities.runOnUIThread(() -> {
                // The failed page is asked for again on the next scroll.
                if (page > 0) {
                    page--;
                }
                // The error text e is shown as the toast message.
                Toast.makeText(ApplicationLoader.applicationContext, e, Toast.LENGTH_SHORT).show();
            });
            return null;
        });
    }

    private void initViews(Context context) {
        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        recordAdapter = new RecordAdapter(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        listView = new RecyclerListView(context);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(recordAdapter);
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
    }

    private void initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WalletWithdrawalRecord", R.string.WalletWithdrawalRecord));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
    }

    private void showStatusDialog(WithdrawRecordData withdrawRecordData) {
        // State 3 opens no dialog. States 1 and 2 each get their own title and message, and any
        // other state leaves both null.
        if (withdrawRecordData.getState() == 3) {
            return;
        }
        String title = null;
        String message = null;
        if (withdrawRecordData.getState() == 2) {
            title = LocaleController.getString("WithdrawalSuccess", R.string.WithdrawalSuccess);
            message = LocaleController.getString("WithdrawalSuccessMessage", R.string.WithdrawalSuccessMessage);
        } else if (withdrawRecordData.getState() == 1) {
            title = LocaleController.getString("WithdrawalLoading", R.string.WithdrawalLoading);
            message = LocaleController.getString("WithdrawalLoadingMessage", R.string.WithdrawalLoadingMessage);
        }

        // The positive button's listener does nothing itself; it gives the dialog a confirm
        // button, which is recoloured below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(LocaleController.getString("WithdrawalConfirm", R.string.WithdrawalConfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alertDialog = builder.create();
        showDialog(alertDialog);
        // The button is looked up after showDialog, and the null check skips the recolouring when
        // getButton returns no view.
        TextView textView = (TextView) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (textView != null) {
            textView.setTextColor(Theme.getColor("key_nav_tab_checked"));
        }
    }

    /**
     * Each section is one month. Position 0 is its header and positions 1 to n are its n records,
     * so the data index is always position - 1.
     */
    private class RecordAdapter extends RecyclerListView.SectionsAdapter {
        private Context mContext;

        public RecordAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // View type 0 is a GraySectionCell header and type 1 an inflated record row; any other
            // type gets a shadow divider cell.
            switch (viewType) {
                case 0:
                    view = new GraySectionCell(mContext);
                    break;
                default:
                    view = new ShadowSectionCell(mContext);
                    Drawable drawable = Theme.getThemedDrawable(mContext, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), drawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                case 1:
                    view = View.inflate(mContext, R.layout.item_wallet_withdrawal_record, null);
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
            }

            return new RecyclerListView.Holder(view);
        }

        @Override
        public int getSectionCount() {
            // This equals key.size(), because every hashMap key is copied into key after each
            // load.
            return hashMap.size();
        }

        @Override
        public int getCountForSection(int section) {
            int count = 0;
            if (section < 0) {
                return count;
            }
            // A section with 3 records yields 4 rows: the header plus one row per record.
            if (section < key.size()) {
                // one extra row for the month header
                count = hashMap.get(key.get(section)).size();
                if (section != key.size()) {
                    count += 1;
                }
            }
            return count;
        }

        @Override
        public View getSectionHeaderView(int section, View view) {
            return null;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder, int section, int row) {
            FileLog.e("section:" + section + "---row+=" + row);
            // Row 0 is the month header, so only record rows can be tapped.
            return row != 0;
        }

        @Override
        public WithdrawRecordData getItem(int section, int position) {
            if (section < key.size()) {
                // Position 1 maps to list index 0, because position 0 is the header.
                return hashMap.get(key.get(section)).get(position - 1);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(int section, int position, RecyclerView.ViewHolder holder) {
            switch (holder.getItemViewType()) {
                case 0:
                    GraySectionCell graySectionCell = (GraySectionCell) holder.itemView;
                    graySectionCell.setText("" + key.get(section));
                    break;
                case 1:
                    View itemView = holder.itemView;
                    itemView.findViewById(R.id.dividers).setBackgroundColor(Theme.getColor("divider"));
                    ImageView imageStatus = itemView.findViewById(R.id.img_status);
                    TextView tmpStatus = itemView.findViewById(R.id.text_status);
                    TextView textTime = itemView.findViewById(R.id.text_time);
                    textTime.setTextColor(Theme.getColor("key_day959595"));
                    // The full timestamp comes from the same time_create whose year-month chose
                    // this record's section.
                    textTime.setText(LocaleController.getYMDH(hashMap.get(key.get(section)).get(position - 1).getTime_create()));
                    TextView textMoney = itemView.findViewById(R.id.text_money);
                    textMoney.setText(hashMap.get(key.get(section)).get(position - 1).getAmount());
                    TextView textNum = itemView.findViewById(R.id.text_num);
                    textNum.setTextColor(Theme.getColor("key_day959595"));
                    textNum.setText(LocaleController.formatString("WithdrawalRecordNum", R.string.WithdrawalRecordNum, hashMap.get(key.get(section)).get(position - 1).getId()));
                    // State 3 records get a grey status and amount. Every other state sets both
                    // back to the normal text colour, which is needed because holders are recycled
                    // between rows.
                    if(hashMap.get(key.get(section)).get(position - 1).getState()==3){
                        tmpStatus.setTextColor(Theme.getColor("chat_media_disable"));
                        textMoney.setTextColor(Theme.getColor("chat_media_disable"));
                    }else {
                        tmpStatus.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
                        textMoney.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
                    }
                    // Status text and icon follow the state; states other than 1 to 3 get the
                    // finish title with the success icon.
                    switch (hashMap.get(key.get(section)).get(position - 1).getState()) {
                        case 1:
                            tmpStatus.setText(LocaleController.getString("WithdrawalLoadingTitle", R.string.WithdrawalLoadingTitle));
                            imageStatus.setImageResource(R.drawable.icon_wallet_withdraw_loading);
                            break;
                        case 2:
                            tmpStatus.setText(LocaleController.getString("WithdrawalSuccessTitle", R.string.WithdrawalSuccessTitle));
                            imageStatus.setImageResource(R.drawable.icon_wallet_withdraw_success);
                            break;
                        case 3:
                            tmpStatus.setText(LocaleController.getString("WithdrawalRefuseTitle", R.string.WithdrawalRefuseTitle));
                            imageStatus.setImageResource(R.drawable.icon_wallet_withdraw_refuse);
                            break;
                        default:
                            tmpStatus.setText(LocaleController.getString("WithdrawalFinishTitle", R.string.WithdrawalFinishTitle));
                            imageStatus.setImageResource(R.drawable.icon_wallet_withdraw_success);
                            break;

                    }
                    break;

            }
        }

        @Override
        public int getItemViewType(int section, int position) {
            // This row layout matches the one that getCountForSection and getItem assume.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }

        }

        @Override
        public String getLetter(int position) {
            return null;
        }

        @Override
        public void getPositionForScrollProgress(RecyclerListView listView, float progress, int[] position) {

        }
    }

}
