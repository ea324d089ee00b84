/*
 * Lets one side hand another a callback through a Parcel. Writing sends a binder, and reading
 * wraps that binder as an IResultReceiver. When the far side calls send, MyResultReceiver passes
 * the code and Bundle on to onReceiveResult. A receiver rebuilt from a Parcel keeps the remote
 * interface in mReceiver, so writing it again passes on that same binder.
 */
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
public class ResultReceiver implements Parcelable {
	
	/**
	 * Null until the first write unless built from a Parcel. Once set, it is reused for every
	 * later write.
	 */
	public IResultReceiver mReceiver;
	
	/**
	 * mHandler is always null, so results from MyResultReceiver always call onReceiveResult() directly on the calling thread.
	 */
	public final Handler mHandler = null;

	public ResultReceiver(Parcel in){
		// asInterface gives the local stub within one process and a proxy across processes, so
		// send reaches the writer's MyResultReceiver either way.
		mReceiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
	}
	
	public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
		
		@Override
		public ResultReceiver[] newArray(int size) {
			return new ResultReceiver[size];
		}
		
		@Override
		public ResultReceiver createFromParcel(Parcel source) {
			return new ResultReceiver(source);
		}
	};
	
	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Synchronized so concurrent writes create only one MyResultReceiver; every later write sends that same
		// binder.
		synchronized (this) { 
			if (mReceiver == null){
				mReceiver = new MyResultReceiver();
			}
			dest.writeStrongBinder(mReceiver.asBinder());
		}
	}
	
	/**
	 * Does nothing here; results are dropped unless a subclass overrides this.
	 */
	public void onReceiveResult(int resultCode, Bundle data) {}
	
	// Binder interface
	public class MyResultReceiver extends IResultReceiver.Stub {

		@Override
		public void send(int resultCode, Bundle data) {
			Handler handler = ResultReceiver.this.mHandler;
			if (handler != null) {
				handler.post(ResultReceiver.this.new MyRunnable(resultCode, data));
			} else {
				ResultReceiver.this.onReceiveResult(resultCode, data);
			}
		}
	}
	// Posted to the handler to deliver the result
	public class MyRunnable implements Runnable {
		public final Bundle mResultData;
		public final int mResultCode;

		@Override
		public void run() {
			ResultReceiver.this.onReceiveResult(mResultCode, mResultData);
		}
		
		public MyRunnable(int code, Bundle data){
			this.mResultCode = code;
			this.mResultData = data;
		}
	}
}
