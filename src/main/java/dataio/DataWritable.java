/*
 * Contract for objects that serialize their state onto a DataOutput.
 */
package dataio;

import java.io.DataOutput;
import java.io.IOException;

public interface DataWritable
{
  void write(DataOutput out) throws IOException;
}
