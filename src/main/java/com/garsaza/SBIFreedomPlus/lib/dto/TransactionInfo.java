/*
 * A single statement entry. Gson fills remarks, transaction, type and amount from their JSON keys
 * and skips the transient fields. Parcelling carries six values, these four plus valueDate and
 * balance, written and read in one fixed order.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TransactionInfo implements Parcelable {
	@SerializedName("remarks")
	public String remarks;
	@SerializedName("transaction")
	public String transaction;
	@SerializedName("type")
	public String type;
	/**
	 * transient makes Gson ignore these five fields in both directions, so they are never filled
	 * from JSON. valueTime, reference and status are also left out of the parcel, so they come
	 * back null after a round trip.
	 */
	public transient String valueDate;
	public transient String valueTime;
	public transient String balance;
	public transient String reference;
	public transient String status;
	@SerializedName("amount")
	public String amount;

	public static final Parcelable.Creator<TransactionInfo> CREATOR = new Parcelable.Creator<TransactionInfo>() {
		public TransactionInfo readTransactionInfo(Parcel source) {
			TransactionInfo transactionInfoObj = new TransactionInfo();
			transactionInfoObj.remarks = source.readString();
			transactionInfoObj.transaction = source.readString();
			transactionInfoObj.type = source.readString();
			transactionInfoObj.valueDate = source.readString();
			transactionInfoObj.balance = source.readString();
			transactionInfoObj.amount = source.readString();
			return transactionInfoObj;
		}

		public TransactionInfo[] newTransactionInfoArray(int size) {
			return new TransactionInfo[size];
		}

		@Override
		public TransactionInfo[] newArray(int size) {
			return newTransactionInfoArray(size);
		}

		@Override
		public TransactionInfo createFromParcel(Parcel in) {
			return readTransactionInfo(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(remarks);
		dest.writeString(transaction);
		dest.writeString(type);
		dest.writeString(valueDate);
		dest.writeString(balance);
		dest.writeString(amount);
	}
}
