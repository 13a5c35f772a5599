/*
 * Describes a credit-side transfer target. Gson reads each field from the key in its annotation,
 * such as "ifscreceiver" for ifscReceiver and "beneficiaryMMID" for beneficiaryMmid. Parcelling
 * writes the eight strings, and the creator reads them back in the same order. In that order
 * beneficiaryPhoneNo comes before thirdPartyName, which differs from the order the fields are
 * declared in.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterCreditAccount implements Parcelable {
	@SerializedName("crAccountNo")
	public String crAccountNo;
	@SerializedName("crNickName")
	public String crNickName;
	@SerializedName("thirdPartyName")
	public String thirdPartyName;
	@SerializedName("beneficiaryPhoneNo")
	public String beneficiaryPhoneNo;
	@SerializedName("transferLimit")
	public String transferLimit;
	@SerializedName("ifscreceiver")
	public String ifscReceiver;
	@SerializedName("beneficiaryMMID")
	public String beneficiaryMmid;
	@SerializedName("crBranchName")
	public String crBranchName;
	public static final Parcelable.Creator<InterCreditAccount> CREATOR = new Parcelable.Creator<InterCreditAccount>() {
		// The read order puts beneficiaryPhoneNo before thirdPartyName, mirroring writeToParcel
		// rather than the field declarations. Any reordering must change both methods together, or
		// values would land in the wrong fields.
		public InterCreditAccount readInterCreditAccount(Parcel source) {
			InterCreditAccount interCreditAccountObj = new InterCreditAccount();
			interCreditAccountObj.crAccountNo = source.readString();
			interCreditAccountObj.crNickName = source.readString();
			interCreditAccountObj.beneficiaryPhoneNo = source.readString();
			interCreditAccountObj.thirdPartyName = source.readString();
			interCreditAccountObj.transferLimit = source.readString();
			interCreditAccountObj.ifscReceiver = source.readString();
			interCreditAccountObj.beneficiaryMmid = source.readString();
			interCreditAccountObj.crBranchName = source.readString();
			return interCreditAccountObj;
		}

		public InterCreditAccount[] newInterCreditAccountArray(int size) {
			return new InterCreditAccount[size];
		}

		@Override
		public InterCreditAccount[] newArray(int size) {
			return newInterCreditAccountArray(size);
		}

		@Override
		public InterCreditAccount createFromParcel(Parcel in) {
			return readInterCreditAccount(in);
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString returns it as null. A key missing from the JSON
		// therefore round-trips as null instead of failing.
		dest.writeString(crAccountNo);
		dest.writeString(crNickName);
		dest.writeString(beneficiaryPhoneNo);
		dest.writeString(thirdPartyName);
		dest.writeString(transferLimit);
		dest.writeString(ifscReceiver);
		dest.writeString(beneficiaryMmid);
		dest.writeString(crBranchName);
	}
}
