/*
 * Immutable record of an app id, its name and a class name.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class UsedActivity(val appId: String, val appName: String, val className: String) :
    IKeepMembers {}
