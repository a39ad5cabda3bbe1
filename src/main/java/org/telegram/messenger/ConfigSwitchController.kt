/*
 * Exposes feature switches as bit tests on the selected account's MessagesController switchFlag. A
 * few are forced on by AppChannelController.appNumber, and one is forced off by
 * BuildVars.isXCZX().
 */
package org.telegram.messenger

object ConfigSwitchController {
    /**
     * Resolved on every read, so changing UserConfig.selectedAccount changes every
     * switchFlag-based value at once.
     */
    private val messagesController: MessagesController
        get() = MessagesController.getInstance(UserConfig.selectedAccount)

    val hideSex
        get() = messagesController.switchFlag and 0x00000001 != 0
    val hideBirthday
        get() = messagesController.switchFlag and 0x00000002 != 0
    val disableCreateGroup
        get() = messagesController.switchFlag and 0x00000008 != 0
    val disableCreateBroadcast
        get() = messagesController.switchFlag and 0x00000010 != 0
    val disableDeleteOutMessageWithUser
        get() = messagesController.switchFlag and 0x00000020 != 0
    val disableDeleteInMessageWithUser
        get() = messagesController.switchFlag and 0x00000040 != 0
    val disableDeleteForOtherWithUser
        get() = AppChannelController.appNumber in arrayOf("1036", "1037") ||
                messagesController.switchFlag and 0x00000080 != 0
    val disableClearHistoryWithUser
        get() = AppChannelController.appNumber in arrayOf("1031") ||
                messagesController.switchFlag and 0x00000100 != 0
    val hideUsername
        get() = messagesController.switchFlag and 0x00002000 != 0
    val sendMessageOnlyContact
        get() = !BuildVars.isXCZX() && messagesController.switchFlag and 0x00010000 != 0
    val disableForwardVoiceMessage
        get() = messagesController.switchFlag and 0x00020000 != 0
    /**
     * Computed once when the object initializes, unlike the getters, so a later change to
     * appNumber is not seen.
     */
    private val clearHistoryWithChatDisabled = AppChannelController.appNumber in arrayOf("1031")
    val disableClearHistoryWithChat: Boolean
        get() = clearHistoryWithChatDisabled
    val isPrivilege
        get() = messagesController.switchFlag and 0x000_4_0000 != 0
    val disableApplyContactByQr
        get() = messagesController.switchFlag and 0x000_8_0000 != 0

}
