package com.garsaza.SBIFreedomPlus.lib.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Accounts reply of a fund transfer: the user's debit accounts and the credit accounts.
 */
public class InitiateTransferResponse extends ResponseBase {
	@SerializedName("debitaccounts")
	public List<InterDebitAccount> interDebitAccounts;
	@SerializedName("creditaccounts")
	public List<InterCreditAccount> interCreditAccounts;
}
