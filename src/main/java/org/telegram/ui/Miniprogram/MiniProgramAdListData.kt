/*
 * One page of advertised apps with paging counts: total items, total pages, current page and page
 * size.
 */
package org.telegram.ui.Miniprogram

import java.util.ArrayList

import org.telegram.messenger.utils.IKeepMembers

data class MiniProgramAdListData(
    val total: Int,
    val total_page: Int,
    val current_page: Int,
    val page_size: Int,
    val apps: ArrayList<MiniProgramAd>
) : IKeepMembers
