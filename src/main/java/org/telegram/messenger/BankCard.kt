/*
 * Bank card payload holding a card number that may be null.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class BankCard(val cardno: String?) : IKeepMembers
