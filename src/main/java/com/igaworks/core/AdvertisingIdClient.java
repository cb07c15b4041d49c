package com.igaworks.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the device's Google Play services advertising-ID service for the advertising ID.
 */
public class AdvertisingIdClient {
	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
	private static final int TRANSACTION_GET_ID = 1;
	private static final int TRANSACTION_IS_LIMIT_AD_TRACKING = 2;
	/** How long to wait for the service to connect. */
	private static final long CONNECT_TIMEOUT_SECONDS = 10;

	public interface ADIDCallbackListener {
		/** adInfo is null when the service gave no answer. */
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		public AdInfo(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}

		@Override
		public String toString() {
			return "AdInfo{id=" + id + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled + "}";
		}
	}

	/**
	 * Binds to the service and asks its binder for the ID and the limit-tracking flag. Blocks for
	 * the connection, so call it off the main thread, which delivers it. Returns null where there
	 * is no such service or it gives no answer in time.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context) {
		// Capacity 1 keeps the first connection's binder; later offers are dropped instead of
		// blocking the callback.
		final LinkedBlockingQueue<Object> binders = new LinkedBlockingQueue<Object>(1);
		// Stands in the queue for a null binder, since the queue does not take null.
		final Object noBinder = new Object();
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Called on the main thread. If getAdvertisingIdInfo waits on the main thread,
				// this cannot run, and the wait times out.
				binders.offer(service != null ? service : noBinder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		// setPackage makes the intent explicit, which bindService requires for service intents
		// from API 21.
		Intent intent = new Intent(ACTION).setPackage(SERVICE_PACKAGE);
		boolean bound = false;
		try {
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			if (!bound) return null;
			// Waits up to CONNECT_TIMEOUT_SECONDS; poll gives null on timeout.
			Object binder = binders.poll(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			// Both a timeout (null) and the noBinder marker end here with null.
			if (!(binder instanceof IBinder)) return null;
			IBinder service = (IBinder) binder;
			return new AdInfo(getId(service), isLimitAdTrackingEnabled(service));
		} catch (Exception e) {
			return null;
		} finally {
			// Unbinds whenever the bind succeeded, also after a timeout or a failed transaction.
			if (bound) {
				try {
					context.unbindService(connection);
				} catch (Exception ignored) {}
			}
		}
	}

	private static String getId(IBinder service) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The descriptor must match the interface the service checks on each call.
			data.writeInterfaceToken(DESCRIPTOR);
			service.transact(TRANSACTION_GET_ID, data, reply, 0);
			// Rethrows an exception the service wrote into the reply; the caller's catch turns it
			// into null.
			reply.readException();
			return reply.readString();
		} finally {
			// Both parcels go back to the pool whatever the outcome.
			reply.recycle();
			data.recycle();
		}
	}

	private static boolean isLimitAdTrackingEnabled(IBinder service) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(1);
			service.transact(TRANSACTION_IS_LIMIT_AD_TRACKING, data, reply, 0);
			reply.readException();
			// Any non-zero int reads as true.
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
