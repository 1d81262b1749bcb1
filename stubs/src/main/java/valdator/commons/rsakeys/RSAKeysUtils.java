// Stand-in for the RSA key helper of the valdator commons library (not served by any registry).
// Only the members that the valdator tools call; the keys come from the JDK's KeyPairGenerator.
package valdator.commons.rsakeys;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

public class RSAKeysUtils {

    private KeyPair keyPair = null;

    /** Generates a new 2048-bit RSA key pair. */
    public void generateKeys() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    /** The public key, X.509 encoded. */
    public byte[] getPublicKey() {
        return keyPair.getPublic().getEncoded();
    }

    /** The private key, PKCS#8 encoded. */
    public byte[] getPrivateKey() {
        return keyPair.getPrivate().getEncoded();
    }
}
