/*
 * Makes Gson skip anonymous and local classes, and any field whose declared type is one.
 */
package com.google.gson;

import com.nortenix.dex2jar2;

final class AnonymousAndLocalClassExclusionStrategy
  implements ExclusionStrategy
{
  private boolean isAnonymousOrLocal(Class<?> clazz)
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    // Enums are checked first because enum constants with their own bodies are anonymous classes,
    // and they must still be handled.
    return ((!Enum.class.isAssignableFrom(clazz)) && ((clazz.isAnonymousClass()) || (clazz.isLocalClass())));
  }
  
  public boolean shouldSkipClass(Class<?> clazz)
  {
    return isAnonymousOrLocal(clazz);
  }
  
  public boolean shouldSkipField(FieldAttributes attributes)
  {
    return isAnonymousOrLocal(attributes.getDeclaredClass());
  }
}
