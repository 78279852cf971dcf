/*
 * Encodes each value as a tag byte followed by the value, and an array as a count followed by each
 * element encoded the same way, so structures nest. writeObject writes the built-in types
 * directly. Any other object gets its tag from tagOf and then writes itself. readObject reads the
 * tag and builds an empty object of the matching class. Item.read then fills it, recursing through
 * readObject for children and nested values.
 */
package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import dataio.DataWritable;

/**
 * The tagged binary form of the objects that requests and answers carry: a tag byte, then
 * the value. Model objects write themselves after their tag; readObject rebuilds them.
 */
public class ProtocolCodec {

    /**
     * These numbers are the wire tags, so changing one changes the format that readObject expects.
     */
    private static final int NULL = 0, STRING = 1, LONG = 2, INTEGER = 3,
            BOOLEAN = 4, ARRAY = 5, ACCOUNT = 6, ERROR = 7, ITEM = 8,
            FOLDER = 9, CONTACT = 10, MESSAGE = 11, EMAIL = 12,
            APPOINTMENT = 13;

    public static void writeObjects(Object[] objects, DataOutput out)
            throws IOException {
        // Example: {"a", null} becomes tag 5, int 2, tag 1 with the UTF text "a", then tag 0.
        out.writeByte(ARRAY);
        out.writeInt(objects.length);
        for (int i = 0; i < objects.length; i++) {
            writeObject(objects[i], out);
        }
    }

    public static void writeObject(Object o, DataOutput out) throws IOException {
        if (o == null) {
            out.writeByte(NULL);
        } else if (o instanceof String) {
            out.writeByte(STRING);
            out.writeUTF((String) o);
        } else if (o instanceof Long) {
            out.writeByte(LONG);
            out.writeLong(((Long) o).longValue());
        } else if (o instanceof Integer) {
            out.writeByte(INTEGER);
            out.writeInt(((Integer) o).intValue());
        } else if (o instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean(((Boolean) o).booleanValue());
        } else if (o instanceof Object[]) {
            writeObjects((Object[]) o, out);
        } else {
            // tagOf runs before writeByte, so an object of an unknown class throws before any byte
            // is written.
            out.writeByte(tagOf(o));
            ((DataWritable) o).write(out);
        }
    }

    /**
     * The order matters because instanceof matches subclasses. Email is tested before Message, and
     * every item class before Item. Otherwise an Email would be tagged MESSAGE and read back
     * without its recipients.
     */
    private static int tagOf(Object o) throws IOException {
        if (o instanceof Account)
            return ACCOUNT;
        if (o instanceof ServerException)
            return ERROR;
        if (o instanceof Email)
            return EMAIL;
        if (o instanceof Message)
            return MESSAGE;
        if (o instanceof Contact)
            return CONTACT;
        if (o instanceof ContactFolder)
            return FOLDER;
        if (o instanceof Appointment)
            return APPOINTMENT;
        if (o instanceof Item)
            return ITEM;
        throw new IOException("Cannot encode " + o.getClass().getName());
    }

    public static Object readObject(DataInput in) throws IOException {
        int tag = in.readByte();
        Item item;
        switch (tag) {
            case NULL:
                return null;
            case STRING:
                return in.readUTF();
            case LONG:
                return new Long(in.readLong());
            case INTEGER:
                return new Integer(in.readInt());
            case BOOLEAN:
                return new Boolean(in.readBoolean());
            case ARRAY:
                Object[] objects = new Object[in.readInt()];
                for (int i = 0; i < objects.length; i++) {
                    objects[i] = readObject(in);
                }
                return objects;
            case ACCOUNT:
                // Arguments are evaluated left to right, so name is read before password, matching
                // Account.write.
                return new Account((String) readObject(in), (String) readObject(in));
            case ERROR:
                // The error is returned as a value, not thrown, and the caller decides what to do
                // with it.
                return new ServerException((String) readObject(in));
            case ITEM:
                item = new Item();
                break;
            case FOLDER:
                item = new ContactFolder();
                break;
            case CONTACT:
                item = new Contact();
                break;
            case MESSAGE:
                // The constructors set a type and empty texts only as a starting point. item.read
                // then overwrites the type, id, name and the subclass fields.
                item = new Message(0, null, null, null);
                break;
            case EMAIL:
                item = new Email(0, null, null, null, null, null, null);
                break;
            case APPOINTMENT:
                item = new Appointment();
                break;
            default:
                throw new IOException("Unknown tag " + tag);
        }
        item.read(in);
        return item;
    }
}
