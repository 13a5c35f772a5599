/*
 * Decides from the device's build fields whether it is running on an emulator and passes that one
 * boolean to SBN.sldm.
 */
package com.konyfrm;

import android.os.Build;

import com.garsaza.rc.SBN;

/**
 * Checks the device's build parameters for an emulator and hands the answer to SBN.sldm.
 */
public class ab {

	public void Paramcheck() {
		// Any single match is enough; brand and device count only when both start with generic.
		boolean isSimulatorDetected = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu")
				|| Build.PRODUCT.contains("sdk")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE
						.startsWith("generic"));
		new SBN().sldm(isSimulatorDetected);
	}
}
