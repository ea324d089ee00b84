package i.a.a.b;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    @Test
    public void parcelledCopyDeliversASentResult() throws Exception {
        Bundle[] got = new Bundle[1];
        int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        b_2 receiver = new b_2(empty) {
            @Override
            public void a(int resultCode, Bundle data) {
                code[0] = resultCode;
                got[0] = data;
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        b_2 copy = b_2.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("k", "v");
        copy.c.send(7, data);
        assertEquals(7, code[0]);
        assertEquals("v", got[0].getString("k"));
    }
}
