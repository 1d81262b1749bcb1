package valdator.tools.cryptkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.Test;

public class GenerateKeyPairBase64Test {

    @Test
    public void printsAMatchingRsaKeyPairInBase64LinesOf76() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            GenerateKeyPairBase64.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] parts = out.toString().split("PrivateKey:\n");
        String pub = parts[0].substring("PublicKey:\n".length()).trim();
        String priv = parts[1].trim();
        for (String line : (pub + "\n" + priv).split("\n")) {
            assertTrue(line, line.length() <= 76 && !line.contains("\r"));
        }
        assertEquals(76, pub.split("\n")[0].length());
        KeyFactory kf = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(pub)));
        RSAPrivateKey privateKey = (RSAPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(priv)));
        assertEquals(publicKey.getModulus(), privateKey.getModulus());
    }
}
