package ael.utilities;

public class CheckJavaVersion {

	public CheckJavaVersion() {
	}

	/** True when the running Java is at least 17, the version the build targets. */
	public boolean checkJavaVersion() {
		return Runtime.version().feature() >= 17;
	}
}
