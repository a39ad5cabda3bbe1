/*
 * Adds an id token and ok flag, defaulting to empty and false, to the base response.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class OAuthResult(var id_token: String = "", var ok: Boolean = false) : BaseResponse(), IKeepMembers
