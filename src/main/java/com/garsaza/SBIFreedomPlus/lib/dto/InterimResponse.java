package com.garsaza.SBIFreedomPlus.lib.dto;

/**
 * Pre-confirm reply of a fund transfer, read by the confirmation and OTP screens.
 */
public class InterimResponse extends ResponseBase {
	public String ifsc;
	public String ifscCode;
	public String otpFlag;
	public String token;
	public String remMmid;
	public String remMobNo;
	public String smsMsgType;
}
