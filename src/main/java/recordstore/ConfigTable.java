/*
 * Reads whitespace-separated key and value tokens from a stream into a table once, at
 * construction, then serves string, integer and boolean lookups by key.
 */
package recordstore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ConfigTable
{
  
  public boolean getBoolean(String key)
  {
    // Only the exact text TRUE yields true.
    return getString(key).equals("TRUE");
  }

  public int getInt(String key)
  {
    return Integer.parseInt(getString(key));
  }

  public String getString(String key)
  {
    return (String)entries.get(key);
  }

  public ConfigTable(InputStream in)
    throws IOException
  {
    while (true)
    {
      String key = readToken(in);
      String value = readToken(in);
      // End of stream stops parsing and drops a key left without a value; a repeated key keeps its
      // last value.
      if (value == null)
        break;
      entries.put(key, value);
    }
  }

  // Reads the next whitespace-delimited token, or null at end of stream.
  private String readToken(InputStream in)
    throws IOException
  {
    StringBuffer token = new StringBuffer();
    for (int i = in.read(); i != -1; i = in.read())
    {
      char c = (char)i;
      if ((c == '\n') || (c == '\r') || (c == '\t') || (c == ' '))
      {
        // Leading separators are skipped; the first separator after text ends the token.
        if (token.length() <= 0)
          continue;
        break;
      }
      token.append(c);
    }
    if (token.length() == 0)
      return null;
    return token.toString();
  }
  
  protected Hashtable entries = new Hashtable();
}
