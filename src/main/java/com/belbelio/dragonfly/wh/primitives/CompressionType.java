/*
 * Lists the compression settings, parses them from text and renders them back. ABSENT stands for
 * no value given.
 */
package com.belbelio.dragonfly.wh.primitives;

/**
 * Class enumerating a list of compression algorithms used by Dragonfly.
 *
 */

public enum CompressionType {
  
  ABSENT, NONE, BSDIFF;
  
  boolean equivalent(CompressionType o) {
    // ABSENT and NONE count as the same setting, and every other pair matches only itself.
    return o.equals(this) || ( o.equals(ABSENT) && this.equals(NONE) ) || (this.equals(ABSENT) && o.equals(NONE) ) ;
  }
  
  public static CompressionType parseString(String os) {
    // Input is trimmed and matched without case. An empty or unknown string throws, and only null
    // gives ABSENT.
    if (os==null) return ABSENT;
    String s = os.trim().toLowerCase();
    if (s.equals("none"))
      return NONE;
    if (s.equals("bsdiff"))
      return BSDIFF;
    throw new IllegalArgumentException("cannot parse compression type: "+os);
  }
  
  public String getString() {
    // ABSENT gives null here, but "" from toString.
    if (this.equals(ABSENT))
      return null;
    if (this.equals(BSDIFF))
      return "bsdiff";
    return "none";
  }
  
  public String toString() {
    if (this.equals(ABSENT))
      return "";
    if (this.equals(BSDIFF))
      return "bsdiff";
    if (this.equals(NONE))
      return "none";
    throw new RuntimeException("Unknown CompressionType in CT.toString(): "+this);
  }
  
}
