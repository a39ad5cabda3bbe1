/*
 * Java runs this constructor before any subclass constructor body, so every red-packet payload,
 * such as a history page, has its identity and version set before its own fields.
 */
package org.telegram.messenger.redpacket;

import org.telegram.messenger.AppChannelController;

/**
 * A red-packet payload that carries the channel identity (service id = app number, channel id =
 * source id) and version "1", as RpmBaseRequest does.
 */
public class RpmJsonData extends JsonData {

    public RpmJsonData() {
        setServiceid(AppChannelController.INSTANCE.getAppNumber());
        setChannelid(AppChannelController.INSTANCE.getSourceId());
        setVersion("1");
    }
}
