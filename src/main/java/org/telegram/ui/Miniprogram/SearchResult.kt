/*
 * Wraps one page of search results in the shared base response type.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class SearchResult(
    val data: SearchResultData
) : BaseResponse(), IKeepMembers
