/*
 * Bundles a network's four initialization strings so they can travel through an Android Parcel.
 * writeToParcel() writes them in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.fendabex.drariria.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkInitParam implements Parcelable {
	/**
	 * Android requires this static CREATOR field to rebuild the object from a Parcel.
	 */
	public static final Creator<NetworkInitParam> CREATOR = new Creator<NetworkInitParam>() {
		@Override
		public NetworkInitParam createFromParcel(Parcel parcel) {
			return new NetworkInitParam(parcel);
		}

		@Override
		public NetworkInitParam[] newArray(int i) {
			return new NetworkInitParam[i];
		}
	};

	private String appId;

	private String appKey;

	private String hashKey;

	private String pubKey;


	public NetworkInitParam() {}

	public NetworkInitParam(Parcel parcel) {
		// The read order must mirror writeToParcel(). Swapping two lines would put values into the
		// wrong fields without any error.
		this.appId = parcel.readString();
		this.appKey = parcel.readString();
		this.hashKey = parcel.readString();
		this.pubKey = parcel.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the object holds no file descriptors.
		return 0;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getHashKey() {
		return hashKey;
	}

	public String getPubKey() {
		return pubKey;
	}

	@Override
	public String toString() {
		return "NetworkInitParam{" +
			"appId='" + appId + '\'' +
			", appKey='" + appKey + '\'' +
			", hashKey='" + hashKey + '\'' +
			", pubKey='" + pubKey + '\'' +
			'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(appKey);
		dest.writeString(hashKey);
		dest.writeString(pubKey);
	}
}
