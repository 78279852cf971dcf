/*
 * Adds recipient lists to a message, and null recipients become empty strings. On the wire the
 * Message fields come first, followed by one tagged array of to, cc and bcc.
 */
package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An email: a message with recipients; a new one has the type of the compose email screen (5).
 */
public class Email extends Message {

    public String to, cc, bcc;

    public Email(long date, String from, String to, String cc, String bcc,
            String subject, String body) {
        super(date, from, subject, body);
        setType(5);
        this.to = text(to);
        this.cc = text(cc);
        this.bcc = text(bcc);
    }

    void writeFields(DataOutput out) throws IOException {
        super.writeFields(out);
        ProtocolCodec.writeObjects(new Object[] { to, cc, bcc }, out);
    }

    /**
     * Must read in the order written: the Message part first, then the array with to at 0, cc at 1
     * and bcc at 2.
     */
    void readFields(DataInput in) throws IOException {
        super.readFields(in);
        Object[] f = (Object[]) ProtocolCodec.readObject(in);
        to = (String) f[0];
        cc = (String) f[1];
        bcc = (String) f[2];
    }
}
