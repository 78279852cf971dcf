/*
 * DataOutputStream whose close first commits the owner's buffered bytes to the record store, then
 * closes the wrapped stream.
 */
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
      owner.saveRecord();
    }
    catch (Exception e)
    {
      // On a failed save the wrapped stream stays open.
      throw new IOException("rs");
    }
    super.close();
  }

  CommitOutputStream(RecordStorage owner, OutputStream out)
  {
    super(out);
    this.owner = owner;
  }
  
  private final RecordStorage owner;
}
