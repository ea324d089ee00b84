package i.a.a.b;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

/**
 * Parcels a binder so that the receiving side can call back with a result code and Bundle.
 */
@SuppressLint("BanParcelableUsage")
public class b_2 implements Parcelable {
	
	public IResultReceiver c;
	
	/**
	 * b is always null, so results from b_3 always call a() directly on the calling thread.
	 */
	public final Handler b = null;

	public b_2(Parcel in){
		c = IResultReceiver.Stub.asInterface(in.readStrongBinder());
	}
	
	public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
		
		@Override
		public b_2[] newArray(int size) {
			return new b_2[size];
		}
		
		@Override
		public b_2 createFromParcel(Parcel source) {
			return new b_2(source);
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Synchronized so concurrent writes create only one b_3; every later write sends that same
		// binder.
		synchronized (this) { 
			if (c == null){
				c = new b_3();
			}
			dest.writeStrongBinder(c.asBinder());
		}
	}
	
	/**
	 * Does nothing here; results are dropped unless a subclass overrides this.
	 */
	public void a(int resultCode, Bundle data) {}
	
	// Binder interface
	public class b_3 extends IResultReceiver.Stub {

		@Override
		public void send(int resultCode, Bundle data) {
			Handler handler = b_2.this.b;
			if (handler != null) {
				handler.post(b_2.this.new c_2(resultCode, data));
			} else {
				b_2.this.a(resultCode, data);
			}
		}
	}
	// Posted to the handler to deliver the result
	public class c_2 implements Runnable {
		public final Bundle c;
		public final int b;

		@Override
		public void run() {
			b_2.this.a(b, c);
		}
		
		public c_2(int code, Bundle data){
			this.b = code;
			this.c = data;
		}
	}
}
