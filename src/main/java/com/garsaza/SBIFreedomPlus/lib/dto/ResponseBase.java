package com.garsaza.SBIFreedomPlus.lib.dto;

/**
 * Fields every reply carries: its status code and message.
 */
public class ResponseBase {
	public String status;
	public String message;
}
