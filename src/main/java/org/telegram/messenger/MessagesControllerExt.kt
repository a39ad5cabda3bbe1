/*
 * Extension functions on MessagesController handle contact applies: sending one, loading the list,
 * clearing, deleting one, accepting, marking read and looking them up. loadNewFriends fills three
 * shared fields: the applies id list, appliesMap keyed by apply id and appliesUserMap keyed by
 * sender id. The clear and delete callbacks remove entries from these fields, and lookups,
 * clearing and reading see only what the last load stored. Changes are announced with
 * appliesLoaded, and failures through a global showBulletin notification.
 */
package org.telegram.messenger

import android.util.SparseArray
import androidx.collection.LongSparseArray
import org.telegram.tgnet.TLRPC

/**
 * Maps a numeric contact source to a localized label; 5 gets the username label, while codes with
 * no branch, such as 1 or 7, fall to the default label.
 */
fun MessagesController.getFromSourceName(source: Int): String = when (source) {
    2 -> LocaleController.getString(R.string.ContactSourceCard)
    3 -> LocaleController.getString(R.string.ContactSourceQr)
    4 -> LocaleController.getString(R.string.ContactSourcePhone)
    5 -> LocaleController.getString(R.string.ContactSourceUsername)
    6 -> LocaleController.getString(R.string.ContactSourceChat)
    8 -> LocaleController.getString(R.string.ContactSourceChannel)
    9 -> LocaleController.getString(R.string.ContactSourceLink)
    else -> LocaleController.getString(R.string.ContactSourceDefault)
}

/**
 * Sends an apply whose from type follows the same codes as getFromSourceName, except that 5 and
 * any unlisted code both pick the username type; returns the request id from sendRequest.
 */
fun MessagesController.requestApply(user: TLRPC.User, chat: TLRPC.Chat?, from: Int, remark: String): Int {
    val req = TLRPC.Contacts_requestApply()
    req.from = when (from) {
        2 -> TLRPC.contactApplyFromCard()
        3 -> TLRPC.contactApplyFromQr()
        4 -> TLRPC.contactApplyFromPhone()
        8 -> TLRPC.contactApplyFromChannel()
        6 -> TLRPC.contactApplyFromChat()
        9 -> TLRPC.contactApplyFromLink()
        else -> TLRPC.contactApplyFromUserName()
    }
    req.from.id = getInputUser(user)
    req.remark = remark
    if (chat != null) {
        // A peer is attached only when a chat is given.
        req.from.peer = MessagesController.getInputPeer(chat)
    }
    return connectionsManager.sendRequest(
        req
    ) { response, _ ->
        AndroidUtilities.runOnUIThread {
            // Only a TL_boolTrue response counts as success; an error or any other response posts
            // false together with the user.
            val result = when (response) {
                is TLRPC.TL_boolTrue -> true
                else -> false
            }
            notificationCenter.postNotificationName(
                NotificationCenter.applyRequested,
                user,
                result
            )
        }
    }
}

/**
 * Replaces the cached applies with the server's list and resets the unread count from its state.
 */
fun MessagesController.loadNewFriends() {
    val req = TLRPC.Contacts_getContactsApplyDifference()
    req.applyId = 0
    req.date = 0
    req.limit = 500
    connectionsManager.sendRequest(
        req
    ) { _response, _ ->
        (_response as? TLRPC.ContactsApplyDifference)?.let { response ->
            putUsers(response.users, false)
            // loadedIds keeps the newest-first order, map indexes applies by apply id and userMap
            // by sender id.
            val loadedIds = ArrayList<Int>()
            val map = SparseArray<TLRPC.ContactApply>()
            val userMap = LongSparseArray<TLRPC.ContactApply>()
            // Sorting newest first keeps applies in that order. Only the first apply seen for a
            // sender is put, so userMap holds the newest apply for a sender with several.
            response.otherUpdates.filterIsInstance<TLRPC.TL_updateContactApply>()
                .sortedByDescending { it.contactApply.date }.forEach { update ->
                    val apply = update.contactApply
                    loadedIds.add(apply.applyId)
                    map.put(apply.applyId, apply)
                    if (userMap.get(apply.fromId) == null) userMap.put(apply.fromId, apply)
                }
            applies = loadedIds
            appliesMap = map
            appliesUserMap = userMap
            if (response.state != null) {
                // Without a state the unread count is set to 0 rather than left as it was.
                userConfig.setApplyUnreadCount(response.state.unreadCount)
            } else {
                userConfig.setApplyUnreadCount(0)
            }
            AndroidUtilities.runOnUIThread {
                notificationCenter.postNotificationName(NotificationCenter.appliesLoaded)
            }
        }
    }
}


/**
 * Clears the whole history up to the largest loaded apply id; does nothing when applies is null or
 * empty.
 */
fun MessagesController.clearAllApplies() {
    applies?.let {
        if (it.isNullOrEmpty()) return@clearAllApplies
        val req = TLRPC.Contacts_deleteApply()
        req.action = TLRPC.Contacts_deleteActionClearHistory()
        // For loaded ids 3, 7 and 5 this sends maxId 7.
        req.action.maxId = it.max()
        connectionsManager.sendRequest(
            req
        ) { response, error ->
            AndroidUtilities.runOnUIThread {
                if (response is TLRPC.TL_boolTrue) {
                    // Local state is emptied only after the server answers TL_boolTrue; an error
                    // shows its text and any other answer shows a fixed message.
                    this@clearAllApplies.applies.clear()
                    appliesMap.clear()
                    appliesUserMap.clear()
                    notificationCenter.postNotificationName(NotificationCenter.appliesLoaded)
                } else if (error != null) {
                    NotificationCenter.getGlobalInstance()
                        .postNotificationName(NotificationCenter.showBulletin, 1, error.text)
                } else {
                    NotificationCenter.getGlobalInstance()
                    .postNotificationName(NotificationCenter.showBulletin, 1, "Clear error")
                }
            }

        }
    }
}

/**
 * Deletes the single given apply on the server and, on success, removes it from all three cached
 * fields.
 */
fun MessagesController.deleteAllApplies(apply: TLRPC.ContactApply) {
    val req = TLRPC.Contacts_deleteApply()
    req.action = TLRPC.Contacts_deleteActionClearSome()
    req.action.ids = TLRPC.Vector<Int>().apply { objects.add(apply.applyId) }
    connectionsManager.sendRequest(
        req
    ) { response, error ->
        AndroidUtilities.runOnUIThread {
            if (response is TLRPC.TL_boolTrue) {
                applies.remove(apply.applyId)
                appliesMap.remove(apply.applyId)
                // appliesUserMap is keyed by sender, so this drops the entry stored for
                // apply.fromId.
                appliesUserMap.remove(apply.fromId)
                notificationCenter.postNotificationName(NotificationCenter.appliesLoaded)
            } else if (error != null) {
                NotificationCenter.getGlobalInstance()
                    .postNotificationName(NotificationCenter.showBulletin, 1, error.text)
            } else {
                NotificationCenter.getGlobalInstance()
                    .postNotificationName(NotificationCenter.showBulletin, 1, "Delete error")
            }
        }
    }
}

/**
 * Accepts an apply and reports through call whether the server returned Updates; a null apply
 * sends nothing and returns 0 instead of a request id.
 */
fun MessagesController.acceptApply(apply: TLRPC.ContactApply?, call: (Boolean) -> Unit): Int {
    apply ?: return 0
    val req = TLRPC.Contacts_acceptApply()
    req.applyId = apply.applyId
    return connectionsManager.sendRequest(
        req
    ) { response, error ->
        AndroidUtilities.runOnUIThread {
            when (response) {
                is TLRPC.Updates -> {
                    putUsers(response.users, false)
                    processUpdates(response, false)
                }
            }
            // An error shows a bulletin, and call is still invoked, with false.
            if (error != null) {
                NotificationCenter.getGlobalInstance()
                    .postNotificationName(NotificationCenter.showBulletin, 1, error.text)
            }
            val result = when (response) {
                is TLRPC.Updates -> true
                else -> false
            }
            call(result)
        }
    }
}

/**
 * Marks every loaded apply read: the unread count is zeroed and appliesReaded posted before the
 * request is sent, and the server's answer is ignored.
 */
fun MessagesController.readApplies() {
    if (applies.isNullOrEmpty()) return
    userConfig.setApplyUnreadCount(0)
    notificationCenter.postNotificationName(NotificationCenter.appliesReaded)
    val req = TLRPC.Contacts_readApply()
    req.maxApplyId = applies.max()
    connectionsManager.sendRequest(
        req
    ) { _, _ ->

    }
}

fun MessagesController.getApply(id: Int): TLRPC.ContactApply? {
    return appliesMap[id]
}

/**
 * Gives the newest loaded apply from this sender, or null if there is none.
 */
fun MessagesController.getApplyByUserId(id: Long): TLRPC.ContactApply? {
    return appliesUserMap[id]
}
