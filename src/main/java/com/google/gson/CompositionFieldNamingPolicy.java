/*
 * Combines several naming policies into one that applies them in the order they were passed to the
 * constructor, so the last policy decides the final name.
 */
package com.google.gson;

import com.nortenix.dex2jar2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

abstract class CompositionFieldNamingPolicy
  extends RecursiveFieldNamingPolicy
{
  private final RecursiveFieldNamingPolicy[] fieldPolicies;
  
  public CompositionFieldNamingPolicy(RecursiveFieldNamingPolicy... policies)
  {
    // A null array is rejected at construction, while an empty one makes translateName return the
    // name unchanged.
    if (policies == null) {
      throw new NullPointerException("naming policies can not be null.");
    }
    fieldPolicies = policies;
  }
  
  protected String translateName(String name, Type type, Collection<Annotation> annotations)
  {
    dex2jar2.b(dex2jar2.a() ? 1 : 0);
    RecursiveFieldNamingPolicy[] policies = fieldPolicies;
    // each policy translates the result of the previous one
    for (RecursiveFieldNamingPolicy policy : policies)
    {
      name = policy.translateName(name, type, annotations);
    }
    return name;
  }
}
