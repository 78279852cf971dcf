package model;

import java.io.DataOutput;
import java.io.IOException;

import dataio.DataWritable;

/**
 * The name and password sent as the first parameter of every request.
 */
public class Account implements DataWritable {

    public String name;
    public String password;

    public Account(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public void write(DataOutput out) throws IOException {
        ProtocolCodec.writeObject(name, out);
        ProtocolCodec.writeObject(password, out);
    }
}
