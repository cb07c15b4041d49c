package com.igaworks.adpopcorn.cores.common;

/**
 * The library's release, sent as sdk_version in every ad request.
 */
public class APUpdateLog {
	/** Matches the version in pom.xml. */
	public static final String SDK_VERSION = "1.0.0";
}
