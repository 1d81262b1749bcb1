package com.belbelio.math;

/**
 * Pluggable equality test, for callers that need a notion other than equals().
 */
public interface EqualityRelation {
  /** Are a and b declared equal by this equality relation? */
  public boolean areEqual(Object a, Object b);
}
