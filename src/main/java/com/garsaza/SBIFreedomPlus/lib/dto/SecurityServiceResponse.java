package com.garsaza.SBIFreedomPlus.lib.dto;

/**
 * Reply to the high-security check; details.otpFlag says whether an OTP is needed.
 */
public class SecurityServiceResponse extends ResponseBase {
	public Details details;

	public static class Details {
		public String otpFlag;
	}
}
