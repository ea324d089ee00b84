/*
 * Checks that DataManager.encrypt changes a phone-number string and that decrypt with the same key
 * string returns it unchanged. A Robolectric application serves as the context.
 */
package app.account;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerCryptoTest {
    @Test
    public void encryptDecryptRoundTripsWithTheSameKey() {
        DataManager api = new DataManager(RuntimeEnvironment.getApplication());
        String sealed = api.encrypt("256700000101", "YOUR_SECRET_KEY");
        assertNotEquals("256700000101", sealed);
        assertEquals("256700000101", api.decrypt(sealed, "YOUR_SECRET_KEY"));
    }
}
