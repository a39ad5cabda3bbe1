/*
 * Describes one page of recommended apps, with counters that place it within the full result.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class RecommendData(
    val total: Int,
    val total_page: Int,
    val current_page: Int,
    val page_size: Int,
    val apps: ArrayList<RecommendDataItem>
) : IKeepMembers
