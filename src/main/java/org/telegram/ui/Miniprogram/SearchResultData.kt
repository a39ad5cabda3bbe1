/*
 * Describes one page of search result items, with counters that place it within the whole result
 * set.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class SearchResultData(
    val total: Int,
    val total_page: Int,
    val current_page: Int,
    val page_size: Int,
    val apps: ArrayList<SearchResultItem>
) : IKeepMembers
