/*
 * Wraps the list of recently used mini programs in the shared base response.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class RecentUseData(val data: ArrayList<MiniProgramObject>) : BaseResponse(), IKeepMembers
