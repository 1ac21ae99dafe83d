/*
 * Combines exclusion strategies with a logical OR: a class or field is skipped once any wrapped
 * strategy says so, checked in the collection's iteration order.
 */
package com.google.gson;

import com.google.gson.internal.$Gson$Preconditions;
import com.nortenix.dex2jar2;

import java.util.Collection;
import java.util.Iterator;

final class DisjunctionExclusionStrategy
  implements ExclusionStrategy
{
  private final Collection<ExclusionStrategy> strategies;
  
  DisjunctionExclusionStrategy(Collection<ExclusionStrategy> strategies)
  {
    // The collection must not be null; an empty one makes both checks return false, so nothing is
    // skipped.
    this.strategies = $Gson$Preconditions.checkNotNull(strategies);
  }
  
  public boolean shouldSkipClass(Class<?> clazz)
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    Iterator<ExclusionStrategy> iterator = strategies.iterator();
    while (iterator.hasNext()) {
      // Returns at the first true, so later strategies are not consulted.
      if (iterator.next().shouldSkipClass(clazz)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean shouldSkipField(FieldAttributes attributes)
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    Iterator<ExclusionStrategy> iterator = strategies.iterator();
    while (iterator.hasNext()) {
      if (iterator.next().shouldSkipField(attributes)) {
        return true;
      }
    }
    return false;
  }
}
