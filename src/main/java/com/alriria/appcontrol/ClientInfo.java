package com.alriria.appcontrol;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.alriria.adcontrol.AdStatusInterface;
import com.alriria.util.Util;

import java.util.Locale;

/**
 * The client profile that the app control and ad control filters test: ids, versions, device,
 * country, market and installed packages. Values are read once, when it is made; only
 * isPackageInstalled asks each time. It also carries the listener for ad events.
 */
public class ClientInfo {

	private Context context;
	private AdStatusInterface adStatusInterface;

	private int internalStorage;
	private int memoryClass;
	private int clientId;
	private int groupId;
	private int adId;
	private int firstVersion;
	private int version;
	private int androidVersion;
	private String countryCode;
	private String device;
	private String uid;
	private String packageName;
	private String market;

	/**
	 * packageName is the package the "package" filters match; without one it is this app's.
	 */
	public ClientInfo(Context context, Context remoteContext, String expansionPackage, AdStatusInterface adStatusInterface, String packageName) {
		// The application context, because the singletons keep this object beyond the screen.
		this.context = context.getApplicationContext();
		this.adStatusInterface = adStatusInterface;

		StatFs dataFs = new StatFs(Environment.getDataDirectory().getPath());
		// Free internal storage in megabytes.
		internalStorage = (int) (dataFs.getAvailableBytes() / (1024 * 1024));
		memoryClass = Util.getMemoryClass(context);
		clientId = Util.getInstallId(context);
		groupId = Util.getGroupId(context);
		adId = Util.getAdId(context);
		firstVersion = Util.getFirstInstalledVersion(context);
		version = Util.getVersionCode(context);
		androidVersion = Util.getAndroidVersion();
		countryCode = Locale.getDefault().getCountry();
		device = Build.MODEL;
		uid = Util.getAlririaPublicId(context);
		this.packageName = packageName != null ? packageName : context.getPackageName();
		market = Util.getMarket(context, remoteContext, expansionPackage);
	}

	public int getInternalStorage() {
		return internalStorage;
	}

	public int getMemoryClass() {
		return memoryClass;
	}

	public int getClientId() {
		return clientId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getAdId() {
		return adId;
	}

	public int getFirstVersion() {
		return firstVersion;
	}

	public int getVersion() {
		return version;
	}

	public int getAndroidVersion() {
		return androidVersion;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDevice() {
		return device;
	}

	public String getUid() {
		return uid;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getMarket() {
		return market;
	}

	public boolean isPackageInstalled(String packageName) {
		return Util.isPackageInstalled(context, packageName);
	}

	public AdStatusInterface getAdStatusInterface() {
		return adStatusInterface;
	}
}
