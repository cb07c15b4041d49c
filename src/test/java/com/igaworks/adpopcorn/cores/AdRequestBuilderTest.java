/*
 * Robolectric tests for AdRequestBuilder, which turns stored settings, device facts and the
 * advertising ID into the JSON body of an ad request. Each test registers AdIdServiceStub as the
 * bound advertising-ID service. It then builds a builder with an app key and waits until
 * isAdIdLoaded is true. Finally it parses buildPageRequest or buildRequestJson and checks fields.
 * Preferences, permissions, accounts and installed packages are set on the Robolectric application
 * beforehand to steer single fields.
 */
package com.igaworks.adpopcorn.cores;

import static com.igaworks.adpopcorn.TestViews.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdIdServiceStub;
import com.igaworks.adpopcorn.cores.common.CommonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestBuilderTest {
	private static final String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
	private Application app;
	private AdIdServiceStub adIdService;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		adIdService = new AdIdServiceStub();
		// A bindService to COMPONENT receives this binder, so the builder's ID lookup answers with
		// adIdService.id.
		shadowOf(app).setComponentNameAndServiceForBindService(AdIdServiceStub.COMPONENT, adIdService);
	}

	/** A builder as a host makes one: app key set, advertising ID settled. */
	private AdRequestBuilder builder() throws Exception {
		AdRequestBuilder builder = new AdRequestBuilder(app);
		builder.setParameter("igaworks_app_key", "app123");
		// The ID arrives in the background; waiting here keeps the adid in the request from
		// depending on timing.
		idleUntil(builder::isAdIdLoaded);
		return builder;
	}

	private JSONObject request(AdRequestBuilder builder) throws Exception {
		// Page 2 and the last participated key are echoed back as page_idx and participated_ckey.
		return new JSONObject(builder.buildPageRequest(app, 2, "ck_last"));
	}

	@Test
	public void pageRequestCarriesAppKeyPageKeyAndDevice() throws Exception {
		JSONObject json = request(builder());
		assertEquals("app123", json.getString("app_key"));
		assertEquals(2, json.getInt("page_idx"));
		assertEquals("ck_last", json.getString("participated_ckey"));
		assertEquals("android", json.getString("platform"));
		assertEquals(android.os.Build.MODEL, json.getString("model"));
		assertEquals(android.os.Build.VERSION.RELEASE, json.getString("os_version"));
		// Under Robolectric the network field is expected to read "mobile".
		assertEquals("mobile", json.getString("network"));
		assertEquals(CommonUtils.getDisplay(app).getWidth(), json.getInt("width"));
		// sign_1 is false when the service answered; the cached-ID test sees it true.
		assertFalse(json.getBoolean("sign_1"));
		assertTrue(json.getLong("timestamp") > 0);
	}

	@Test
	public void advertisingIdFromTheServiceReachesRequestAndCache() throws Exception {
		JSONObject json = request(builder());
		// The service's ID goes into the request and is also written to the google_ad_id
		// preference, which the next test relies on when the service is absent.
		assertEquals(adIdService.id, json.getString("adid"));
		assertFalse(json.getBoolean("android_opt_out_enabled"));
		assertEquals(adIdService.id, SharedPreferenceHelper.getInstance().getString(app, "adpopcorn_parameter", "google_ad_id", ""));
	}

	@Test
	public void withoutTheServiceTheCachedIdIsUsed() throws Exception {
		// Clearing the registration leaves the bind without a service, so only the stored
		// preference values remain.
		shadowOf(app).setComponentNameAndServiceForBindService(null, null);
		SharedPreferenceHelper.getInstance().putString(app, "adpopcorn_parameter", "google_ad_id", "cached-id");
		SharedPreferenceHelper.getInstance().putBoolean(app, "adpopcorn_parameter", "optout_enabled", true);
		JSONObject json = request(builder());
		assertEquals("cached-id", json.getString("adid"));
		assertTrue(json.getBoolean("android_opt_out_enabled"));
		// With no service answer, the cached ID is used, opt-out follows the stored
		// optout_enabled, and sign_1 turns true.
		assertTrue(json.getBoolean("sign_1"));
	}

	@Test
	public void requestFieldsFollowTheirRules() throws Exception {
		AdRequestBuilder builder = new AdRequestBuilder(app);
		idleUntil(builder::isAdIdLoaded);
		// Without an app key both build methods return null rather than a partial request.
		assertNull(builder.buildRequestJson(app));
		assertNull(builder.buildPageRequest(app, 2, "ck_last"));

		builder.setParameter("igaworks_app_key", "app123");
		// A page index of -1 and an empty participated key leave both fields out of the JSON.
		JSONObject json = new JSONObject(builder.buildPageRequest(app, -1, ""));
		assertFalse(json.has("page_idx"));
		assertFalse(json.has("participated_ckey"));
		// country defaults to the JVM locale's country until igaworks_test_country overrides it.
		assertEquals(java.util.Locale.getDefault().getCountry(), json.getString("country"));

		builder.setParameter("igaworks_test_country", "KR");
		assertEquals("KR", builder.buildRequestJson(app).getString("country"));
	}

	@Test
	public void grantedAccountsAreSentHashed() throws Exception {
		shadowOf(app).grantPermissions(GET_ACCOUNTS);
		// The two account types go to separate lists. Each entry is sent as its CommonUtils.toSha1
		// hash, not as the account name.
		shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
		shadowOf(AccountManager.get(app)).addAccount(new Account("store-user", "com.one.onestore.android"));
		JSONObject json = request(builder());
		assertEquals(CommonUtils.toSha1("user@example.com"), json.getJSONArray("google_account_list").getString(0));
		assertEquals(CommonUtils.toSha1("store-user"), json.getJSONArray("one_store_account_list").getString(0));
		assertTrue(json.getBoolean("use_google_account"));
	}

	@Test
	public void deniedAccountsOptedOutTurnUseGoogleAccountOffInTheSameRequest() throws Exception {
		shadowOf(app).denyPermissions(GET_ACCOUNTS);
		// The value 5 is written as given to exception_permission_flags. With GET_ACCOUNTS denied,
		// use_google_account is expected false and the account list empty in this same request.
		SharedPreferenceHelper.getInstance().putInt(app, "adpopcorn_sdk_flag", "exception_permission_flags", 5);
		JSONObject json = request(builder());
		assertFalse(json.getBoolean("use_google_account"));
		assertEquals(0, json.getJSONArray("google_account_list").length());
	}

	@Test
	public void anEmulatorPackageSetsSign2() throws Exception {
		// A fresh builder is made for each request. Installing a package under a known emulator
		// name flips sign_2 to true in the next one.
		assertFalse(request(builder()).getBoolean("sign_2"));
		PackageInfo emulator = new PackageInfo();
		emulator.packageName = "com.bluestacks.home";
		shadowOf(app.getPackageManager()).installPackage(emulator);
		assertTrue(request(builder()).getBoolean("sign_2"));
	}

	@Test
	public void imeiHashOnlyWhenTheSettingsEnableIt() throws Exception {
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("490154203237518");
		// Even with the permission granted and an IMEI set, imei_sha1 stays absent until the
		// imei_enabled preference is true.
		assertFalse(request(builder()).has("imei_sha1"));

		SharedPreferenceHelper.getInstance().putBoolean(app, "adpopcorn_sdk_flag", "imei_enabled", true);
		assertEquals(CommonUtils.toSha1("490154203237518"), request(builder()).getString("imei_sha1"));
	}
}
