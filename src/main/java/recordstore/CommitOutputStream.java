package recordstore;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CommitOutputStream extends DataOutputStream
{
  public void close() throws IOException
  {
    try
    {
      // The buffered bytes are committed before the buffer is closed; any failure becomes an
      // IOException without its cause.
      owner.saveRecord();
    }
    catch (Exception localException)
    {
      throw new IOException("rs");
    }
    super.close();
  }

  CommitOutputStream(RecordStorage paramRecordStorage, OutputStream paramOutputStream)
  {
    super(paramOutputStream);
    owner = paramRecordStorage;
  }
  
  private final RecordStorage owner;
}
