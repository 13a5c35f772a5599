/*
 * Loads native library ffindk when the class initializes; cfr and sldm are implemented in that
 * library.
 */
package com.garsaza.rc;

public class SBN {
	static{
		System.loadLibrary("ffindk");
	}
	public native int cfr(Object[] couple);
	
	public native int sldm(boolean isSimulatorDetected);
	
}
