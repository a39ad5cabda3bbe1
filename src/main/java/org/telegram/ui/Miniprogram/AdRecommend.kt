/*
 * Wraps one mini-program ad entry as a BaseResponse with kept members.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class AdRecommend(
	val data: MiniProgramAdData
) : BaseResponse(), IKeepMembers
