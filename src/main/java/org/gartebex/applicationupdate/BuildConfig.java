package org.gartebex.applicationupdate;

/**
 * Build flags of the update helper.
 */
public final class BuildConfig {
	public static final boolean isDebug = false;
}
