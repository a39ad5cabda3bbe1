/*
 * Response that wraps one page of mini-program ads in a non-null, mutable data field.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class MiniProgramListAdResponse(
    var data: MiniProgramAdListData
) : BaseResponse(), IKeepMembers
