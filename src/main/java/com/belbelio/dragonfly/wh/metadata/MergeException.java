package com.belbelio.dragonfly.wh.metadata;

/** Exception when a merge of recipe (not env) files fails */
@SuppressWarnings("serial")
public class MergeException extends Exception {
  
  Metadata metadata;
  
  public MergeException (String message, Metadata metadata) {
    super (message);
    this.metadata = metadata;
  }

  public Metadata getMetadata () {
    return metadata;
  }
  
}
