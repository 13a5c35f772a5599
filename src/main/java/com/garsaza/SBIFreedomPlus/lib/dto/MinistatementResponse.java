/*
 * Holds a list of transactions decoded from the "statement" JSON key, along with the status and
 * message fields inherited from ResponseBase. Parcelling writes the list as a typed list, then
 * status, then message. The creator reads them back in that order and rebuilds each entry through
 * TransactionInfo.CREATOR.
 */
package com.garsaza.SBIFreedomPlus.lib.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MinistatementResponse extends ResponseBase implements Parcelable {
	@SerializedName("statement")
	public List<TransactionInfo> transactions;
	public static final Parcelable.Creator<MinistatementResponse> CREATOR = new Parcelable.Creator<MinistatementResponse>() {
		public MinistatementResponse readMinistatementResponse(Parcel source) {
			MinistatementResponse ministatementResponseObj = new MinistatementResponse();
			// The typed list must be read first because writeToParcel writes it before the two
			// strings. A null list comes back as null.
			ministatementResponseObj.transactions = source.createTypedArrayList(TransactionInfo.CREATOR);
			// status and message are inherited fields, yet they are read and written here
			// directly.
			ministatementResponseObj.status = source.readString();
			ministatementResponseObj.message = source.readString();
			return ministatementResponseObj;
		}

		public MinistatementResponse[] newMinistatementResponseArray(int size) {
			return new MinistatementResponse[size];
		}

		@Override
		public MinistatementResponse[] newArray(int size) {
			return newMinistatementResponseArray(size);
		}

		@Override
		public MinistatementResponse createFromParcel(Parcel in) {
			return readMinistatementResponse(in);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(transactions);
		dest.writeString(status);
		dest.writeString(message);
	}
}
