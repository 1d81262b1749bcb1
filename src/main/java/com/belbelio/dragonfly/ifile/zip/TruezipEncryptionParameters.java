/*
 * Supplies one shared set of RAES parameters for every encrypted archive. It gives the same
 * password for creating and opening, keeps the key strength fixed at 0, and throws when an open
 * password is rejected.
 */
package com.belbelio.dragonfly.ifile.zip;

import de.schlichtherle.crypto.io.raes.RaesKeyException;
import de.schlichtherle.crypto.io.raes.Type0RaesParameters;

public class TruezipEncryptionParameters implements Type0RaesParameters {
	
   // Set by the system property wh.zippassword; without it the built-in value, which opens the
   // archives written without the property.
   private static final String password = System.getProperty("wh.zippassword", "CHANGE_ME");

   private static TruezipEncryptionParameters instance = new TruezipEncryptionParameters();

   private TruezipEncryptionParameters() {}

   public static TruezipEncryptionParameters getInstance() {
      return instance;
   }

   public char[] getCreatePasswd() throws RaesKeyException {
      return password.toCharArray();
   }

   public int getKeyStrength() {
      return 0;
   }

   public char[] getOpenPasswd() throws RaesKeyException {
      return password.toCharArray();
   }

   /**
    * Throws so that a rejected password ends the operation instead of prompting again.
    */
   public void invalidOpenPasswd() {
      throw new RuntimeException("invalid password");
   }

   /**
    * Ignored, so getKeyStrength keeps returning 0.
    */
   public void setKeyStrength(int keyStrength) {}

}
