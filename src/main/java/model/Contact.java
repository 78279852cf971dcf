/*
 * Holds an address book entry as seven strings that start empty. They travel through ProtocolCodec
 * as one tagged array of seven.
 */
package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An address book entry; a new one has the type of the new contact screen (12).
 */
public class Contact extends Item {

    public String firstName = "", middleName = "", lastName = "", email = "", phone = "",
            address = "", note = "";

    public Contact() {
        setType(12);
    }

    void writeFields(DataOutput out) throws IOException {
        ProtocolCodec.writeObjects(new Object[] { firstName, middleName,
                lastName, email, phone, address, note }, out);
    }

    /**
     * The indexes follow the writeFields order, first name at 0 through note at 6. Reordering one
     * side alone swaps fields on read.
     */
    void readFields(DataInput in) throws IOException {
        Object[] f = (Object[]) ProtocolCodec.readObject(in);
        firstName = (String) f[0];
        middleName = (String) f[1];
        lastName = (String) f[2];
        email = (String) f[3];
        phone = (String) f[4];
        address = (String) f[5];
        note = (String) f[6];
    }
}
