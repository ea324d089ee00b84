/*
 * Checks that a ResultReceiver rebuilt from a Parcel still delivers send calls to the original's
 * onReceiveResult.
 */
package i.a.a.b;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    @Test
    public void parcelledCopyDeliversASentResult() throws Exception {
        // Arrays let the anonymous subclass store what it receives, since it can capture only
        // effectively final locals.
        Bundle[] got = new Bundle[1];
        int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        ResultReceiver receiver = new ResultReceiver(empty) {
            @Override
            public void onReceiveResult(int resultCode, Bundle data) {
                code[0] = resultCode;
                got[0] = data;
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds so CREATOR reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("k", "v");
        copy.mReceiver.send(7, data);
        assertEquals(7, code[0]);
        assertEquals("v", got[0].getString("k"));
    }
}
