/*
 * Holds the registered shield; enableDHC is false only once that shield has started.
 */
package org.telegram.appchannel

object ShiledController {
    var shield: IShield? = null

    val enableDHC get() = !(shield != null && shield!!.started)

    val supportChangeLine get() = (shield != null && shield!!.supportDirectConnect)
}
