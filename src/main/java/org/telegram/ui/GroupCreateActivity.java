/*
 * Opens the channel creation form with its broadcast flag cleared after the parent constructor
 * runs.
 */
package org.telegram.ui;

import android.os.Bundle;

/** New group: the channel form, creating a group (megagroup) instead of a broadcast channel. */
public class GroupCreateActivity extends ChannelCreateActivity {

    public GroupCreateActivity(Bundle args) {
        super(args);
        broadcast = false;
    }
}
