package recordstore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage
{


  // Writes the buffered output into the last record, or adds one if the store is empty.
  void saveRecord() throws Exception
  {
    byte[] arrayOfByte = buffer.toByteArray();
    if (store.getNumRecords() >= 1)
    {
      // Targets the ID just below the next one, the most recently added record; if that ID was
      // deleted, this throws.
      int i = store.getNextRecordID();
      store.setRecord(i - 1, arrayOfByte, 0, arrayOfByte.length);
    }
    else
    {
      store.addRecord(arrayOfByte, 0, arrayOfByte.length);
    }
  }

  public DataOutputStream openOutput()
  {
    // Each call starts a new buffer; nothing reaches the store until the returned stream is
    // closed.
    buffer = new ByteArrayOutputStream();
    output = new CommitOutputStream(this, buffer);
    return output;
  }

  /**
   * Output must close before the store, because closing it commits through the store.
   */
  public void closeStreams()
  {
    try
    {
      if (input != null)
      {
        input.close();
        input = null;
      }
      if (output != null)
      {
        output.close();
        output = null;
      }
      if (store != null)
      {
        store.closeRecordStore();
        store = null;
      }
    }
    catch (Exception localException)
    {
      // An exception here skips the remaining closes, leaving later fields set.
      localException.printStackTrace();
    }
  }

  public DataInputStream openInput()
  {
    try
    {
      if ((store != null) && (store.getNumRecords() >= 1))
      {
        int i = store.getNextRecordID();
        byte[] arrayOfByte = store.getRecord(i - 1);
        if (arrayOfByte != null)
        {
          input = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
          return input;
        }
      }
    }
    catch (Exception localException)
    {
      closeStreams();
      localException.printStackTrace();
    }
    // Null when the store failed to open, holds no records, or the record is empty.
    return null;
  }

  public RecordStorage(String paramString)
  {
    try
    {
      // On failure store stays null, so openInput returns null and saveRecord throws.
      store = RecordStore.openRecordStore(paramString, true);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  ByteArrayOutputStream buffer;
  CommitOutputStream output;
  DataInputStream input;
  RecordStore store;
}
