/*
 * A flat account record whose string fields Gson fills from the JSON keys in their annotations.
 * position has no annotation, so Gson matches it by its own field name. Parcelling writes the ten
 * strings in declaration order and then the int, and the creator reads them back in that same
 * order.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountItem implements Parcelable {
	@SerializedName("accountNo")
	public String accountNo;
	@SerializedName("drNickName")
	public String drNickName;
	@SerializedName("lastTransactionDate")
	public String lastTransactionDate;
	@SerializedName("availableBalance")
	public String availableBalance;
	@SerializedName("currency")
	public String currency;
	@SerializedName("productType")
	public String productType;
	@SerializedName("branchCode")
	public String branchCode;
	@SerializedName("branchName")
	public String branchName;
	@SerializedName("amountOutstanding")
	public String amountOutstanding;
	@SerializedName("accountType")
	public String accountType;
	public int position;
	public static final Parcelable.Creator<AccountItem> CREATOR = new Parcelable.Creator<AccountItem>() {
		public AccountItem readAccountItem(Parcel source) {
			// A Parcel stores values by position, with no names, so these reads must follow
			// writeToParcel exactly. Swapping two readString calls would silently swap those
			// fields' values.
			AccountItem accountItemObj = new AccountItem();
			accountItemObj.accountNo = source.readString();
			accountItemObj.drNickName = source.readString();
			accountItemObj.lastTransactionDate = source.readString();
			accountItemObj.availableBalance = source.readString();
			accountItemObj.currency = source.readString();
			accountItemObj.productType = source.readString();
			accountItemObj.branchCode = source.readString();
			accountItemObj.branchName = source.readString();
			accountItemObj.amountOutstanding = source.readString();
			accountItemObj.accountType = source.readString();
			// position is read last because writeToParcel writes it after all ten strings. Reading
			// it earlier would take string data as the int and shift every later field.
			accountItemObj.position = source.readInt();
			return accountItemObj;
		}

		// newArray calls this. It returns an array of nulls of the requested size for the
		// Parcelable framework to fill.
		public AccountItem[] newAccountItemArray(int size) {
			return new AccountItem[size];
		}

		@Override
		public AccountItem[] newArray(int size) {
			return newAccountItemArray(size);
		}

		@Override
		public AccountItem createFromParcel(Parcel in) {
			return readAccountItem(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accountNo);
		dest.writeString(drNickName);
		dest.writeString(lastTransactionDate);
		dest.writeString(availableBalance);
		dest.writeString(currency);
		dest.writeString(productType);
		dest.writeString(branchCode);
		dest.writeString(branchName);
		dest.writeString(amountOutstanding);
		dest.writeString(accountType);
		dest.writeInt(position);
	}
}
