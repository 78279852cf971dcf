package model;

import java.io.DataOutput;
import java.io.IOException;

import dataio.DataWritable;

/**
 * An error the server answers with; the message is meant for the user.
 */
public class ServerException extends Exception implements DataWritable {

    public ServerException(String message) {
        super(message);
    }

    public void write(DataOutput out) throws IOException {
        ProtocolCodec.writeObject(getMessage(), out);
    }
}
