/*
 * Holds application-wide static values: app identity and version, OS name, resource folder names,
 * colours, and session values such as user id and keys, which start empty and are assigned by
 * other code at run time.
 */
package ael.security.datasource;

import java.io.File;

public class CommonValues {

	/**
	 * DBConnection.isStoredVersionDifferent compares the stored version with this exact string. Changing
	 * it makes CheckVersion drop all app tables on the next start.
	 */
	public static String appVersion = "1.0";
	public static String appName = "Prirator";
	/**
	 * Built once from appName at class initialization, so later changes to appName do not change
	 * this text.
	 */
	public static String copyRightData = "Copyright \u00A9 2014 " + appName
			+ " .  All rights reserved. ";
	/**
	 * Lowercased once when the class loads.
	 */
	public static String osName = System.getProperty("os.name").toLowerCase();
	public static String fSeprator = File.separator;
	public static String imgPath = "images";
	public static String cssPath = "css";
	public static String fontPath = "fonts";
	public static String jsPath = "js";
	/**
	 * Computed once at class initialization by AppPath.getAppPath.
	 */
	public static String appPath = AppPath.getAppPath();
	public static String db = "db";
	public static String macAddress = "";
	public static String key = "";
	public static String value = "";
	public static String bKey = "";
	public static String appColor = "#e8ae0d";
	public static String readerBgColor = "#64676e";
	public static String userid = "";
	public static String username = "";
	public static String userpwd = "";

}
