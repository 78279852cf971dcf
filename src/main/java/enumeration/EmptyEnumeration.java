/*
 * Shared no-element Enumeration, reachable only through getInstance because the constructor is
 * private.
 */
package enumeration;

import java.util.Enumeration;

public class EmptyEnumeration implements Enumeration
{
  public Object nextElement()
  {
    // Yields null instead of an element.
    return null;
  }

  public boolean hasMoreElements()
  {
    return false;
  }
  
  public static Enumeration getInstance()
  {
    return instance;
  }
  
  private static EmptyEnumeration instance = new EmptyEnumeration();
  
  private EmptyEnumeration()
  {
    
  }
}
