package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A message of a board; a new one has the type of the compose message screen (9).
 */
public class Message extends Item {

    public long date;
    public String from, subject, body;
    public boolean read;

    public Message(long date, String from, String subject, String body) {
        setType(9);
        this.date = date;
        this.from = text(from);
        this.subject = text(subject);
        this.body = text(body);
    }

    /**
     * Text fields are never null: screens show them in text fields and take their length.
     */
    static String text(String s) {
        return s == null ? "" : s;
    }

    void writeFields(DataOutput out) throws IOException {
        out.writeLong(date);
        out.writeBoolean(read);
        ProtocolCodec.writeObjects(new Object[] { from, subject, body }, out);
    }

    void readFields(DataInput in) throws IOException {
        date = in.readLong();
        read = in.readBoolean();
        Object[] f = (Object[]) ProtocolCodec.readObject(in);
        from = (String) f[0];
        subject = (String) f[1];
        body = (String) f[2];
    }
}
