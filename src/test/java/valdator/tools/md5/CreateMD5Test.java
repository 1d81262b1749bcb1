package valdator.tools.md5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CreateMD5Test {

    @Test
    public void encodesTheMd5OfTheInputTwiceInBase64() {
        // md5("secret") = 5ebe2294ecd0e0f08eab7690d2a6ee69; base64 of "{MD5}Xr4ilOzQ4PCOq3aQ0qbuaQ=="
        assertEquals("e01ENX1YcjRpbE96UTRQQ09xM2FRMHFidWFRPT0=", new CreateMD5().createMD5("secret"));
    }
}
