/*
 * Base for mini-program reply models; a new instance has an empty message and code 0.
 */
package org.telegram.ui.Miniprogram

import org.telegram.messenger.utils.IKeepMembers

/**
 * What every reply to a mini program carries: a code (0 when all is well) and a message.
 */
open class BaseResponse : IKeepMembers {
    var message: String = ""
    var code: Int = 0
}
