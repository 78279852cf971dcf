/*
 * Holds an appointment's start and end times and three texts. The texts start empty, so a new
 * entry can be written before any are set.
 */
package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A calendar entry; a new one has the type of the new appointment screen (16).
 */
public class Appointment extends Item {

    public String title = "", location = "", note = "";
    public long start, end;

    public Appointment() {
        setType(16);
    }

    /**
     * The order start, end, title, location, note must match readFields. writeUTF rejects null, so
     * the three texts must stay non-null.
     */
    void writeFields(DataOutput out) throws IOException {
        out.writeLong(start);
        out.writeLong(end);
        out.writeUTF(title);
        out.writeUTF(location);
        out.writeUTF(note);
    }

    void readFields(DataInput in) throws IOException {
        start = in.readLong();
        end = in.readLong();
        title = in.readUTF();
        location = in.readUTF();
        note = in.readUTF();
    }
}
