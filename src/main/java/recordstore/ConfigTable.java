package recordstore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ConfigTable
{
  
  public boolean getBoolean(String paramString)
  {
    // Only the exact uppercase TRUE is true; a missing key throws NullPointerException.
    return getString(paramString).equals("TRUE");
  }

  public int getInt(String paramString)
  {
    return Integer.parseInt(getString(paramString));
  }

  public String getString(String paramString)
  {
    return (String)entries.get(paramString);
  }

  public ConfigTable(InputStream paramInputStream)
    throws IOException
  {
    while (true)
    {
      String str1 = readToken(paramInputStream);
      String str2 = readToken(paramInputStream);
      // A key with no following value ends parsing, so a dangling final key is dropped.
      if (str2 == null)
        break;
      // A repeated key keeps its last value.
      entries.put(str1, str2);
    }
  }

  // Reads the next whitespace-delimited token, or null at end of stream.
  private String readToken(InputStream paramInputStream)
    throws IOException
  {
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = paramInputStream.read(); i != -1; i = paramInputStream.read())
    {
      // Each byte becomes one char, so multi-byte text is not decoded.
      char c = (char)i;
      if ((c == '\n') || (c == '\r') || (c == '\t') || (c == ' '))
      {
        if (localStringBuffer.length() <= 0)
          continue;
        break;
      }
      localStringBuffer.append(c);
    }
    if (localStringBuffer.length() == 0)
      return null;
    return localStringBuffer.toString();
  }
  
  protected Hashtable entries = new Hashtable();
}
