/*
 * Carries the single app id parameter sent when requesting OAuth.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class RequestOAuthParams(val appid: String) : IKeepMembers
