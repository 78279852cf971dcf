package model;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import dataio.DataWritable;
import enumeration.EmptyEnumeration;

/**
 * An entry of the item tree: a folder, an object in it, or a "New ..." entry.
 * The type selects the screen that shows it.
 */
public class Item implements DataWritable {

    private int type;
    private long id;
    private String name;
    // the folder that holds this item as a child
    private Item parent;
    // the folder a new, not yet added object is made for
    private Item folder;
    private Vector children;
    private boolean loaded;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The id as the Long that the server takes.
     */
    public Long getRemoteId() {
        return new Long(id);
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Item getParent() {
        return parent;
    }

    public void setFolder(Item folder) {
        this.folder = folder;
    }

    public Item getFolder() {
        return folder;
    }

    public void addChild(Item child) {
        if (children == null) {
            children = new Vector();
        }
        child.parent = this;
        children.addElement(child);
    }

    public void removeChild(Item child) {
        if (children != null) {
            children.removeElement(child);
        }
    }

    public Item findChild(long childId) {
        for (Enumeration e = getChildren(); e.hasMoreElements();) {
            Item child = (Item) e.nextElement();
            if (child.id == childId) {
                return child;
            }
        }
        return null;
    }

    public Enumeration getChildren() {
        if (children == null) {
            return EmptyEnumeration.getInstance();
        }
        return children.elements();
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Drops the children, so that the next visit fetches them again.
     */
    public void release() {
        children = null;
        loaded = false;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(type);
        out.writeLong(id);
        ProtocolCodec.writeObject(name, out);
        writeFields(out);
        out.writeInt(getChildCount());
        for (Enumeration e = getChildren(); e.hasMoreElements();) {
            ProtocolCodec.writeObject(e.nextElement(), out);
        }
    }

    void read(DataInput in) throws IOException {
        type = in.readInt();
        id = in.readLong();
        name = (String) ProtocolCodec.readObject(in);
        readFields(in);
        for (int count = in.readInt(); count > 0; count--) {
            addChild((Item) ProtocolCodec.readObject(in));
        }
    }

    /**
     * Writes the fields of a subclass; read back by readFields in the same order.
     */
    void writeFields(DataOutput out) throws IOException {
    }

    void readFields(DataInput in) throws IOException {
    }
}
