/*
 * Persists login settings in one record store: server URL, mode, and, depending on mode, user name
 * and password. save writes and load reads the fields in the same order, and the mode decides
 * which optional fields follow, so both methods must change together.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import recordstore.RecordStorage;

public class LoginStore {
    
    private static final String STORE_NAME = "Login_info";
    
    public static final int MODE_ANONYMOUS = 0;
    public static final int MODE_USER = 1;
    public static final int MODE_USER_PASSWORD = 2;
    public static final int MODE_LOGOUT = 3;
    
    
    public int mode = MODE_ANONYMOUS;
    /**
     * The default URL is copied from AppManager when this object is created, so AppManager's
     * constructor must have run first.
     */
    public String username, password, serverUrl = AppManager.serverUrl;

    public void clearStore()
    {
        try
        {
            // Errors, such as a store that does not exist, are ignored.
            RecordStore.deleteRecordStore(STORE_NAME);
        }
        catch(Exception ignored) {}
    }
    
    public void save(int m, String username, String password) {
        mode = m;
        this.username = username;
        this.password = password;
        
        RecordStorage storage = null;
        try {
            storage = new RecordStorage(STORE_NAME);
            DataOutputStream out = storage.openOutput();
            if(out != null) {
                out.writeUTF(serverUrl); // save server URL
                out.writeInt(mode);
                // Anonymous and logout records end after the mode; user mode adds the name,
                // user-password mode adds the name and then the password.
                if(m != MODE_ANONYMOUS && m != MODE_LOGOUT) {
                    out.writeUTF(username);
                    if(m != MODE_USER)
                        out.writeUTF(password);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(storage != null)
                storage.closeStreams();
        }
    }
    
    public void logout() {
        save(MODE_LOGOUT, null, null);
    }
    
    public void saveCredentials(String username, String password) {
        int m = MODE_ANONYMOUS;
        // Mode follows the nulls: a name with a null password gives MODE_USER, while a null name
        // gives MODE_ANONYMOUS even with a password.
        if(username == null) {
            m = MODE_ANONYMOUS;
        } else if(password == null) {
            m = MODE_USER;
        } else {
            m = MODE_USER_PASSWORD;
        }
        save(m, username, password);
    }

    public void load() {
        RecordStorage storage = null;
        try {
            storage = new RecordStorage(STORE_NAME);
            DataInputStream in = storage.openInput();
            if (in != null) {
                serverUrl = in.readUTF();
                mode = in.readInt();
                if(mode != MODE_ANONYMOUS && mode != MODE_LOGOUT) {
                    username = in.readUTF();
                    if(mode != MODE_USER)
                        password = in.readUTF();
                }
            }
        } catch (Exception ex) {
            // A failed read resets URL and mode, but username and password keep whatever was read
            // before the failure.
            serverUrl = AppManager.serverUrl;
            mode = MODE_ANONYMOUS;
            ex.printStackTrace();
        } finally {
            if(storage != null)
                storage.closeStreams();
        }
    }
}
