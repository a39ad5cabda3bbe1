/*
 * Immutable entry for one advertised app in a list, with its external link and ad space.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class MiniProgramAd(
    val ad_id: String,
    val app_name: String,
    val logo: String,
    val introduction: String,
    val external_url: String,
    val ad_space: Int,
) : IKeepMembers
