/*
 * Checks that each new TokenGenerator holds a 32-character lowercase hex token, and that two
 * instances give different tokens.
 */
package app.token;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenGeneratorTest {
    @Test
    public void eachTokenIsFreshAnd32HexDigits() {
        String one = new TokenGenerator().token, two = new TokenGenerator().token;
        // The token doubles as the failure message, so a bad value appears in the report.
        assertTrue(one, one.matches("[0-9a-f]{32}"));
        assertTrue(two, two.matches("[0-9a-f]{32}"));
        assertNotEquals(one, two);
    }
}
