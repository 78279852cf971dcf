/*
 * Persists one snapshot in a named RMS record store. openInput reads the newest record into a data
 * stream, and openOutput gathers writes in memory that the returned stream's close then stores.
 * The newest record is the one just below the next record ID; a save overwrites it, or adds a
 * record if the store is empty.
 */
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
    byte[] data = buffer.toByteArray();
    if (store.getNumRecords() >= 1)
    {
      // With records 1 and 2 the next ID is 3, so record 2 is replaced.
      int nextId = store.getNextRecordID();
      store.setRecord(nextId - 1, data, 0, data.length);
    }
    else
    {
      store.addRecord(data, 0, data.length);
    }
  }

  public DataOutputStream openOutput()
  {
    buffer = new ByteArrayOutputStream();
    output = new CommitOutputStream(this, buffer);
    return output;
  }

  public void closeStreams()
  {
    try
    {
      if (input != null)
      {
        input.close();
        input = null;
      }
      // Closing output saves through the store, so the store must be closed after it.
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
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public DataInputStream openInput()
  {
    try
    {
      if ((store != null) && (store.getNumRecords() >= 1))
      {
        int nextId = store.getNextRecordID();
        byte[] data = store.getRecord(nextId - 1);
        if (data != null)
        {
          input = new DataInputStream(new ByteArrayInputStream(data));
          return input;
        }
      }
    }
    catch (Exception e)
    {
      closeStreams();
      e.printStackTrace();
    }
    return null;
  }

  public RecordStorage(String name)
  {
    try
    {
      // Creates the store if missing; on failure store stays null and openInput returns null.
      store = RecordStore.openRecordStore(name, true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  ByteArrayOutputStream buffer;
  CommitOutputStream output;
  DataInputStream input;
  RecordStore store;
}
