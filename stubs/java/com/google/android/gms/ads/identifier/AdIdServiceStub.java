/*
 * STAND-IN, not the real thing: the device's Google Play services advertising-ID service, which a
 * device provides and this project cannot have. It answers the binder calls that the library's
 * AdvertisingIdClient makes: 1, the advertising ID (made at random when this is created), and 2,
 * whether ad tracking is limited (never). Tests and the example register it with
 * shadowOf(application).setComponentNameAndServiceForBindService(COMPONENT, new AdIdServiceStub()).
 */
package com.google.android.gms.ads.identifier;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import java.util.UUID;

public class AdIdServiceStub extends Binder {
	public static final ComponentName COMPONENT =
			new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService");
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	/**
	 * New random ID per instance, unlike the device service's persistent one.
	 */
	public final String id = UUID.randomUUID().toString();

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		data.enforceInterface(DESCRIPTOR);
		if (code == 1) {
			reply.writeNoException();
			reply.writeString(id);
			return true;
		}
		if (code == 2) {
			data.readInt();
			reply.writeNoException();
			reply.writeInt(0); // ad tracking is not limited
			return true;
		}
		return false;
	}
}
