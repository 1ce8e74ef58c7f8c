/*
 * Constant flags and strings describing the build of this package.
 */
package lt.selmera.swing;

interface VersionInfo {
	public static final boolean trialVersion = true;
	public static final boolean academicVersion = false;
	public static final String versionNumber = "";
	public static final String buildNumber = "";
}
