/*
 * Ad entry whose string fields default to empty; discovery_version has no default.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class MiniProgramAdData(
	var app_id: String = "",
	var logo: String = "",
	var discovery_pro: String = "",
	var discovery_version: Int
) : IKeepMembers
