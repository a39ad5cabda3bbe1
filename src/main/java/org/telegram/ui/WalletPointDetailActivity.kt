/*
 * Shows a paged list of point records for one wallet token. createView builds a frame that holds a
 * RecyclerListView and an empty/progress view, then calls loadData. loadData asks
 * rpmController.loadScoreDetail for the current page and, back on the UI thread, appends the
 * records to PointAdapter, which binds each ScoreRec into a PointCell. Scrolling down onto the
 * last row requests the next page, and the loading flag stops requests from overlapping.
 * walletConfigData must be set before the fragment is created, because its token_name feeds both
 * the title and the row labels.
 */
package org.telegram.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils

import java.util.ArrayList

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.ScoreRec
import org.telegram.messenger.redpacket.WalletConfigData
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.EmptyTextProgressView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RecyclerListView

class WalletPointDetailActivity : BaseFragment() {
    /**
     * Must be assigned by the caller before presenting; while it is null, onFragmentCreate returns
     * false and the fragment does not open.
     */
    var walletConfigData: WalletConfigData? = null

    private lateinit var listView: RecyclerListView
    private var emptyView1: EmptyTextProgressView? = null
    private var listViewLayoutManager: LinearLayoutManager? = null

    /**
     * Set in loadData and cleared in both the success and the error callback, so at most one
     * request is in flight at a time.
     */
    private var loading = false
    /**
     * Zero-based page index sent with the next request.
     */
    private var page: Int = 0
    private lateinit var pointsAdapter: PointAdapter

    override fun onFragmentCreate(): Boolean {
        if (walletConfigData == null) return false
        return super.onFragmentCreate()
    }

    override fun createView(context: Context): View {
        initActionBar()
        val fragmentView = FrameLayout(context)
        pointsAdapter = PointAdapter()
        // When a request is still pending as the view is rebuilt, page is left alone so the
        // pending response advances the right counter; otherwise the fresh, empty adapter starts
        // again from page 0.
        if (!loading) page = 0
        emptyView1 = EmptyTextProgressView(context).apply {
            setText(LocaleController.getString(R.string.PointDetailEmpty))
            // Keeps the empty view in step with a request that may already be running.
            if (loading) showProgress() else showTextView()
        }
        listView = RecyclerListView(context).apply {
            listViewLayoutManager = LinearLayoutManager(context)
            setLayoutManager(listViewLayoutManager)
            adapter = pointsAdapter
            setEmptyView(emptyView1)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    listViewLayoutManager?.let {
                        // Holds the last visible position, so the check below fires when the final
                        // row scrolls into view; with 20 rows, reaching position 19 while
                        // scrolling down calls loadData.
                        val firstVisibleItem = it.findLastVisibleItemPosition()
                        // Only downward scrolls count; repeated triggers during one request return
                        // early inside loadData.
                        if (dy > 0 && firstVisibleItem == pointsAdapter.itemCount - 1) {
                            loadData()
                        }
                    }
                }
            })
        }
        fragmentView.addView(listView)
        // The empty view is shown by the list only while the adapter has no rows, covering the
        // whole frame.
        fragmentView.addView(emptyView1, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.CENTER))

        this.fragmentView = fragmentView
        // Requests the first page, or the page after whatever this fragment already loaded.
        loadData()
        return this.fragmentView
    }


    private fun initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setAllowOverlayTitle(true)
        actionBar.setTitle(
            walletConfigData?.token_name + LocaleController.getString("MyWalletDetail", R.string.MyWalletDetail))
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Id -1 is the back button item, which closes this screen.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
    }

    // 加载数据
    private fun loadData() {
        if (loading) return
        loading = true

        // Visible only while the list is still empty, since it is registered as the list's empty
        // view.
        emptyView1?.showProgress()

        // The current page is sent and the counter only advances once a response arrives, so the
        // next scroll asks for the following page and a failed page is requested again.
        rpmController.loadScoreDetail(page, { resp ->
            AndroidUtilities.runOnUIThread {
                // Clearing the flag lets the next scroll to the bottom request more.
                loading = false
                emptyView1?.showTextView()
                // A null response leaves page unchanged and adds nothing.
                if (resp != null) {
                    page++
                    pointsAdapter.updateDate(resp)
                }
            }
        }, { code, e ->
            AndroidUtilities.runOnUIThread {
                loading = false
                emptyView1?.showTextView()
                // The error text is shown as a short toast; the list keeps its current rows.
                ToastUtils.showShort(e);
            }
        })
    }

    /**
     * Accumulates records across pages; isEnabled returning false makes every row non-selectable.
     */
    private inner class PointAdapter : RecyclerListView.SelectionAdapter() {
        private val details = ArrayList<ScoreRec>()

        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = PointCell(parent.context)
            return object : RecyclerView.ViewHolder(view) {
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView
            if (cell is PointCell) {
                cell.setData(details[position])
            }
        }

        override fun getItemCount(): Int {
            return details.size
        }

        /**
         * Appends the new page after the existing rows and redraws the whole list; rows are never
         * cleared, so pages stack in the order responses arrive.
         */
        fun updateDate(data: ArrayList<ScoreRec>) {
            details.addAll(data)
            notifyDataSetChanged()
        }
    }

    private inner class PointCell(context: Context) : FrameLayout(context) {
        private val typeTextView: TextView
        private val pointAmountView: TextView
        private val timeTextView: TextView

        init {
            // Each row has a fixed height of 60dp with 16dp side padding.
            layoutParams = LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 60f)
            setPadding(AndroidUtilities.dp(16f), 0, AndroidUtilities.dp(16f), AndroidUtilities.dp(0f))

            typeTextView = TextView(context).apply {
                setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            pointAmountView = TextView(context).apply {
                setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }

            timeTextView = TextView(context).apply {
                setTextColor(Color.parseColor("#959595"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }

            val textLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(typeTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT))
                addView(timeTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT))
            }

            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Weight 1 lets the text column take the remaining width, pushing the amount to
                // the right edge.
                addView(textLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 1f, Gravity.CENTER_VERTICAL))
                addView(pointAmountView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
            }

            addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT.toFloat(), LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.CENTER))

            val divider = View(context).apply {
                setBackgroundColor(Color.parseColor("#CACACE"))
            }
            // A 0.5dp line at the bottom separates consecutive rows.
            addView(divider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT.toFloat(), 0.5f, Gravity.BOTTOM))
        }

        fun setData(scoreRec: ScoreRec) {
            typeTextView.text = getTypeText(scoreRec.type.toInt())
            // Zero and positive amounts use the accent colour, and negative ones use the theme
            // text colour.
            if (scoreRec.score >= 0) {
                pointAmountView.setTextColor(Color.parseColor("#F7B500"))
            } else {
                pointAmountView.setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            }
            // Only positive values get an explicit plus; negatives already carry their minus, so
            // 15 shows "+15", -3 shows "-3" and 0 shows "0".
            val sign = if (scoreRec.score > 0) "+" else ""
            pointAmountView.text = sign + scoreRec.score
            // The stored time is divided by 1000 before formatting, so a value of 5000 is passed
            // as 5.
            timeTextView.text = LocaleController.formatImportedDate((scoreRec.creat_time) / 1000)
        }

        /**
         * Maps type codes 1 to 9 to labels, with codes 6 to 8 combining a label with the token
         * name. Unknown codes show the token name, or the default label when the token name or
         * config is null.
         */
        private fun getTypeText(type: Int): String {
            val wd = walletConfigData
            return when (type) {
                1 -> LocaleController.getString(R.string.PointTypeExchange)
                2 -> LocaleController.getString(R.string.PointTypeSignin)
                3 -> LocaleController.getString(R.string.PointTypeLottery)
                4 -> LocaleController.getString(R.string.PointTypeAd)
                5 -> LocaleController.getString(R.string.PointTypeRebate)
                6 -> wd?.token_name + LocaleController.getString(R.string.PointTypeConsume)
                7 -> LocaleController.getString(R.string.PointsUp)+ wd?.token_name
                8 -> LocaleController.getString(R.string.PointsDown)+ wd?.token_name
                9 -> LocaleController.getString(R.string.RefoundFromMall)
                else -> wd?.token_name ?: LocaleController.getString(R.string.PointTypeDefault)
            }
        }
    }
}
