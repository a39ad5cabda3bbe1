/*
 * Describes an inline button bar. default_flag is a bitmask that switches eight built-in buttons
 * on or off, one bit each from 1 to 128. extend lists extra buttons, each with its own icon, size,
 * name and value.
 */
package org.telegram.tgnet;

import java.util.List;

import org.telegram.messenger.utils.IKeepMembers;

public class InlineButtonCfg implements IKeepMembers {
    /**
     * Bitmask read by the is*Show methods. Example: 5 is 1|4, so photo and file show and the other
     * six do not. Bits above 128 are not read by any method here.
     */
    public int default_flag;
    /**
     * May be null if never set. The getter hands back this same list, so changes made through it
     * change this object.
     */
    public List<Extend> extend;

    public boolean isPhotoShow() {
        // Each is*Show method tests one bit and ignores the rest, so any mix of the eight buttons
        // can be on.
        return (default_flag & 1) != 0;
    }

    public boolean isCameraShow() {
        return (default_flag & 2) != 0;
    }

    public boolean isFileShow() {
        return (default_flag & 4) != 0;
    }

    public boolean isRedRpmShow() {
        return (default_flag & 8) != 0;
    }

    public boolean isCardShow() {
        return (default_flag & 16) != 0;
    }

    public boolean isLocationShow() {
        return (default_flag & 32) != 0;
    }

    public boolean isVoteShow() {
        return (default_flag & 64) != 0;
    }

    public boolean isSaveShow() {
        // 128 is the highest bit tested.
        return (default_flag & 128) != 0;
    }

    public int getDefault_flag() {
        return default_flag;
    }

    public void setDefault_flag(int default_flag) {
        // Replaces all eight button switches at once. To change one button, OR in or mask out its
        // bit on the current value.
        this.default_flag = default_flag;
    }

    public List<Extend> getExtend() {
        return extend;
    }

    public void setExtend(List<Extend> extend) {
        this.extend = extend;
    }

    /**
     * One extra button. icon and icon_access_hash are stored as a pair with the size fields.
     * button_name and button_val are plain strings kept as given.
     */
    public static class Extend implements IKeepMembers {
        public long icon;
        public long icon_access_hash;
        public int icon_size;
        public String icon_size_type;
        public String button_name;
        public String button_val;

        public long getIcon() {
            return icon;
        }

        public void setIcon(long icon) {
            this.icon = icon;
        }

        public long getIcon_access_hash() {
            return icon_access_hash;
        }

        public void setIcon_access_hash(long icon_access_hash) {
            this.icon_access_hash = icon_access_hash;
        }

        public int getIcon_size() {
            return icon_size;
        }

        public void setIcon_size(int icon_size) {
            this.icon_size = icon_size;
        }

        public String getIcon_size_type() {
            return icon_size_type;
        }

        public void setIcon_size_type(String icon_size_type) {
            this.icon_size_type = icon_size_type;
        }

        public String getButton_name() {
            return button_name;
        }

        public void setButton_name(String button_name) {
            this.button_name = button_name;
        }

        public String getButton_val() {
            return button_val;
        }

        public void setButton_val(String button_val) {
            this.button_val = button_val;
        }
    }
}
