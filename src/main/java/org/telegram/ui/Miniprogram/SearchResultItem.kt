/*
 * Holds one search result as mutable strings, each defaulting to empty, and implements
 * IKeepMembers.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

data class SearchResultItem(
    var type: String = "",
    var title: String = "",
    var desc: String = "",
    var link: String = "",
    var icon: String = "",
    var friendicon: String = "",
    var logo: String = "",
    var img: String = ""
) : IKeepMembers {
}
