/*
 * Holds a list of account records that Gson decodes from the "accounts" JSON key, and carries that
 * list across Android parcels. The list is written as a typed list, and each entry is rebuilt
 * through AccountItem.CREATOR.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Account implements Parcelable {
	@SerializedName("accounts")
	public List<AccountItem> accounts;
	public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
		public Account readAccount(Parcel source) {
			Account accountObj = new Account();
			// createTypedArrayList pairs with writeTypedList in writeToParcel, so a null list
			// written there reads back as null rather than empty.
			accountObj.accounts = source.createTypedArrayList(AccountItem.CREATOR);
			return accountObj;
		}

		public Account[] newAccountArray(int size) {
			return new Account[size];
		}

		@Override
		public Account[] newArray(int size) {
			return newAccountArray(size);
		}

		@Override
		public Account createFromParcel(Parcel in) {
			return readAccount(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(accounts);
	}
}
