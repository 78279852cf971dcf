package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A folder: the root, Mail, a mailbox, a board, the contacts folder or a calendar.
 */
public class ContactFolder extends Item {

    private int level;
    private int unreadCount;

    public int getLevel() {
        return level;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    void writeFields(DataOutput out) throws IOException {
        out.writeInt(level);
        out.writeInt(unreadCount);
    }

    void readFields(DataInput in) throws IOException {
        level = in.readInt();
        unreadCount = in.readInt();
    }
}
