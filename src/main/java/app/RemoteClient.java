/*
 * Sends one request per call over a fresh connection opened from serverUrl, using HTTP POST when
 * the connection is HTTP and a plain stream otherwise, and returns the single decoded response
 * object.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

import model.ProtocolCodec;
import model.ServerException;

// Request: opcode (int), domain (UTF string), method (UTF string),
// then the encoded parameter array.
// Response: one decoded object.

public class RemoteClient {

	protected String serverUrl;

	public Object request(
		int opcode,
		String domain,
		String method,
		Object params[])
		throws Exception {
		Connection conn = null;
		DataInputStream is = null;
		DataOutputStream os = null;
		Object r = null;

		// This check sits outside the try, so a missing URL surfaces as a plain Exception rather
		// than a network error.
		if (serverUrl == null) {
			throw new Exception("Server URL has not been set.");
		}

		try {

			conn = Connector.open(serverUrl);

			if (conn instanceof HttpConnection) {
				((HttpConnection) conn).setRequestMethod(
					HttpConnection.POST);
				((HttpConnection) conn).setRequestProperty(
					"User-Agent",
					"Profile/MIDP-1.0 Configuration/CLDC-1.0");
				os =
					new DataOutputStream(
						((HttpConnection) conn).openOutputStream());
			} else {
				os = ((StreamConnection) conn).openDataOutputStream();
			}

			os.writeInt(opcode);
			os.writeUTF(domain);
			os.writeUTF(method);
			ProtocolCodec.writeObjects(params, os);

			// The whole request is written and flushed before the response stream is opened.
			os.flush();

			if (conn instanceof HttpConnection) {
				is =
					new DataInputStream(
						((HttpConnection) conn).openInputStream());
			} else {
				is = ((StreamConnection) conn).openDataInputStream();
			}

			r = ProtocolCodec.readObject(is);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any connection, encoding or decoding failure becomes the same ServerException, with
			// the cause only printed.
			throw new ServerException("Network Error");
		} finally {
			// Each close has its own try, so one failed close does not skip the others.
			try {
				if(is != null) is.close();
			} catch(IOException ex) {}
            try {
                if(os != null) os.close();
            } catch(IOException ex) {}
            try {
                if(conn != null) conn.close();
            } catch(IOException ex) {}
		}

		return r;
	}
}
