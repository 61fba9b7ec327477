/*
 * Answers questions about the device and the host app: whether external storage is mounted and
 * accessible, whether runtime permissions are held, which prefix group the subscriber ID falls in,
 * and when the app was installed. Identifier getters read stored values through SdkPrefs and the
 * Android ID from secure settings. getDeviceId hashes three of these into a UUID string and passes
 * it to CryptoUtil.encode. Every method is static and the class keeps no state.
 */
package com.weldeno.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.weldeno.cache.SdkPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DeviceInfo {
	
	public static boolean isExternalStorageMounted(){
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public static boolean canWriteExternalStorage(){
		boolean canWrite = false;
		if(isExternalStorageMounted()){
			File directory = Environment.getExternalStorageDirectory();
			if(directory != null){
				canWrite = directory.canWrite();
			}
		}
		return canWrite;
	}
	
	public static boolean canReadExternalStorage(){
		boolean canRead = false;
		if(isExternalStorageMounted()){
			File directory = Environment.getExternalStorageDirectory();
			if(directory != null){
				canRead = directory.canRead();
			}
		}
		return canRead;
	}
	
	/**
	 * A null context or a missing ApplicationInfo counts as targeting API 23 or later, so the
	 * permission checks below then go on to the runtime check.
	 */
	public static boolean targetsMarshmallow(Context context) {
		return context == null
				|| context.getApplicationInfo() == null
				|| context.getApplicationInfo().targetSdkVersion >= 23;
	}
	
	public static boolean isMarshmallowOrLater() {
		return android.os.Build.VERSION.SDK_INT >= 23;
	}
	
	/**
	 * Reports granted when the app targets below API 23 or the device runs below it, since
	 * permissions are granted at install time there; otherwise it asks ActivityCompat for the
	 * runtime grant. The next two checks follow the same rule.
	 */
	public static boolean hasSmsPermission(Context context) {
		return !targetsMarshmallow(context)
				|| !isMarshmallowOrLater()
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean hasStoragePermission(Context context) {
		return !targetsMarshmallow(context)
				|| !isMarshmallowOrLater()
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static boolean hasPhoneStatePermission(Context context) {
		return !targetsMarshmallow(context)
				|| !isMarshmallowOrLater()
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
	
	// 调用方使用的其他名字
	public static boolean hasSdcardWritePermission(Context context) { return hasStoragePermission(context); }
	public static boolean hasPhonePermission(Context context) { return hasPhoneStatePermission(context); }

	/**
	 * Worked case: if the first and second codes hash to 1 and 2 and the Android ID is empty (hash
	 * 0), the low 64 bits are 0x0000000100000002 and the high bits are 0. The UUID string before
	 * encoding is then 00000000-0000-0000-0000-000100000002. Changing any input or the bit layout
	 * changes the ID for every device.
	 */
	public static String getDeviceId(Context context) {
		String firstCode = getFirstDeviceCode(context);
		String secondCode = getSecondDeviceCode(context);
		String thirdCode = getAndroidId(context);
		long mostSigBits = thirdCode.hashCode();

		// 高32位为第一个标识符的hash，低位与第二个标识符的hash按位或
		long finalCode = (long) firstCode.hashCode() << 32;
		int hb = secondCode.hashCode();
		finalCode = hb | finalCode;

		UUID uuid = new UUID(mostSigBits, finalCode);
		String ret = uuid.toString();

		return CryptoUtil.encode(ret);
	}

	/**
	 * Settings may return null, and the empty string keeps the hashCode call in getDeviceId from
	 * failing.
	 */
	public static String getAndroidId(Context context) {
		String identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (identifier == null) {
			identifier = "";
		}
		return identifier;
	}
	
	/**
	 * 第一个设备标识符
	 * @param context
	 */
	public static String getFirstDeviceCode(Context context){
		return SdkPrefs.getImei(context);
	}
	
	 /**
	  * 第二个设备标识符
	  * @param context
	  */
	public static String getSecondDeviceCode(Context context) {
		return SdkPrefs.getSimSerial(context);
	}
	
	/**
	 * 获取订阅设备的用户id
	 * @param context
	 * @return
	 */
	public static String getSubscriberId(Context context) {
		return SdkPrefs.getSubscriberId(context);
	}
	
	 /**
	  * 获取运营商类型
	  * @param context
	  * 1 - 移动，2 - 联通，3 - 电信，0 - unknown
	  */
	public static int getCarrierType(Context context){
		
		// Matches the start of the subscriber ID against fixed prefix groups; for example,
		// 46001... gives 2. Empty, null or unmatched IDs keep 0.
		int carrierType = 0;
		String subscriberId = getSubscriberId(context);
		
		if(!TextUtils.isEmpty(subscriberId)){
			if(subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")){
				carrierType = 1;// Mobile
			} else if(subscriberId.startsWith("46001") || subscriberId.startsWith("46006")){
				carrierType = 2;// Unicom
			} else if(subscriberId.startsWith("46003") || subscriberId.startsWith("46005")){
				carrierType = 3;// Telecom
			}
		}
		
		return carrierType;
	}
	
	
	/**
	 * 获取安装时间，格式为 yyyy-MM-dd HH:mm:ss
	 * 
	 */
	public static String getInstallTime(Context context){
		String lastUpdateTime = "";
		
		// Above API 9 this uses the package's first-install timestamp in milliseconds. On older
		// releases it reads the inode of the app's lib directory instead, which is -1 when
		// unavailable.
		if(Build.VERSION.SDK_INT > 9){
			try {
				String packagename= context.getPackageName();
				lastUpdateTime = String.valueOf(context.getPackageManager().getPackageInfo(packagename, 0).firstInstallTime);
			} catch (PackageManager.NameNotFoundException e) {}
		}else{
			//取lib目录的inode值（需要FileUtils类，反射实现）
			String dir = context.getFilesDir().getParent() + File.separator + "lib";
			lastUpdateTime = String.valueOf(getFileInode(dir));
		}

		// If no number was obtained, as after a failed package lookup, parsing the empty string
		// throws and the empty string is returned.
		try {
			lastUpdateTime = formatTime(Long.valueOf(lastUpdateTime));
		} catch (Exception e) {}
		
		return lastUpdateTime;
	}
	
	/**
	 * Uses the device's default time zone and locale, so the same instant formats differently
	 * across devices.
	 */
	public static String formatTime(long timemills) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(new Date(Long.valueOf(timemills)));
		return time;
	}
	
	/**
	 * Reaches the hidden android.os.FileUtils through reflection. Any failure, such as a missing
	 * class or method on the running release, yields -1, and so does a false status result.
	 */
	private static int getFileInode(String filepath) {
		int inode = -1;
		try {
			Class<?> FileUtils = Class.forName("android.os.FileUtils");
			Class<?> FileStatus = Class.forName("android.os.FileUtils$FileStatus");
			Method getFileStatus = FileUtils.getMethod("getFileStatus", String.class, FileStatus);

			Object filestatus = FileStatus.newInstance();
			Object fileutil = FileUtils.newInstance();
			boolean getInode = (Boolean) getFileStatus.invoke(fileutil, filepath, filestatus);
			if (getInode) {
				Field inodefiled = FileStatus.getField("ino");
				inode = inodefiled.getInt(filestatus);
			}
		} catch (Exception e) {
		}
		return inode;
	}
}
