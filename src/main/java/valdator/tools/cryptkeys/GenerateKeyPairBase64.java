package valdator.tools.cryptkeys;

import valdator.commons.rsakeys.RSAKeysUtils;

import java.util.Base64;

/**
 * Prints a key pair from RSAKeysUtils as Base64. The MIME encoder wraps its output every 76
 * characters, so each key may span several lines.
 */
public class GenerateKeyPairBase64
{
    public GenerateKeyPairBase64()
    {
    }

    public static void main(String[] args)
    {
        RSAKeysUtils keyUtils;
        byte publicKey[];
        byte privateKey[];
        try
        {
            keyUtils = new RSAKeysUtils();
            keyUtils.generateKeys();
            publicKey = keyUtils.getPublicKey();
            privateKey = keyUtils.getPrivateKey();
            String publicKeyB64 = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(publicKey);
            String privateKeyB64 = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(privateKey);
            System.out.println("PublicKey:\n" + publicKeyB64 + "\n");
            System.out.println("PrivateKey:\n" + privateKeyB64 + "\n");
        } catch(Exception e)
        {
            e.printStackTrace(System.err);
        }
    }
}
