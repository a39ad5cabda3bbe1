/*
 * Wraps one page of recommendations in the shared base response type.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class RecommendResult(
    val data: RecommendData
) : BaseResponse(), IKeepMembers
