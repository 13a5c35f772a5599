/*
 * A minimal debit-side account record holding an account number and a nickname. Gson fills them
 * from "drAccountNo" and "drNickName", and they are parcelled as two strings in that order.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterDebitAccount implements Parcelable {
	@SerializedName("drAccountNo")
	public String drAccountNo;
	@SerializedName("drNickName")
	public String drNickName;
	public static final Parcelable.Creator<InterDebitAccount> CREATOR = new Parcelable.Creator<InterDebitAccount>() {
		// The two reads mirror the write order in writeToParcel. Reading drNickName first would
		// swap the two values.
		public InterDebitAccount readInterDebitAccount(Parcel source) {
			InterDebitAccount interDebitAccountObj = new InterDebitAccount();
			interDebitAccountObj.drAccountNo = source.readString();
			interDebitAccountObj.drNickName = source.readString();
			return interDebitAccountObj;
		}

		public InterDebitAccount[] newInterDebitAccountArray(int size) {
			return new InterDebitAccount[size];
		}

		@Override
		public InterDebitAccount[] newArray(int size) {
			return newInterDebitAccountArray(size);
		}

		@Override
		public InterDebitAccount createFromParcel(Parcel in) {
			return readInterDebitAccount(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null values are allowed here and come back as null on read.
		dest.writeString(drAccountNo);
		dest.writeString(drNickName);
	}
}
