package com.garsaza.SBIFreedomPlus.lib.dto;

/**
 * Reply to an OTP validation; result.success says whether the OTP was accepted.
 */
public class ValidateResponse extends ResponseBase {
	public Result result;

	public static class Result {
		public boolean success;
	}
}
