package com.fendabex.drariria.core.model;

import android.os.Bundle;

import com.fendabex.drariria.core.AdTransactionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rewarded video unit as the server answers it (getUnitInfo): its status, reward and the
 * direct-sold, bidding and waterfall instances. The lists start empty rather than null. Fields are
 * package-private so OfferwallRewardedVideoUnitInfo reads them too.
 */
public class UnitInfo {
	boolean active, live, timeLimited;
	String rewardUnit;
	long rewardAmount;
	String token;
	String xb3TraceId;
	int flag;
	List<NetworkMeta> waterfallInstance = new ArrayList<>();
	List<NetworkMeta> biddingInstance = new ArrayList<>();
	List<NetworkMeta> directInstance = new ArrayList<>();
	/**
	 * Client state: set when a load of this unit failed, so late fills stay out of the show list.
	 */
	transient boolean expired;

	public String getXb3TraceId() {
		return this.xb3TraceId != null ? this.xb3TraceId : "";
	}

	public List<NetworkMeta> getWaterfallInstances() {
		return this.waterfallInstance;
	}

	public List<NetworkMeta> getBiddingInstances() {
		return this.biddingInstance;
	}

	public List<NetworkMeta> getDirectInstances() {
		return this.directInstance != null ? this.directInstance : new ArrayList<>();
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isLive() {
		return this.live;
	}

	public boolean isTimeLimited() {
		return this.timeLimited;
	}

	public boolean isExpired() {
		return this.expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public String getRewardUnit() {
		return this.rewardUnit;
	}

	public long getRewardAmount() {
		return this.rewardAmount;
	}

	public String getToken() {
		return this.token;
	}

	/** Passed to the native reward call as is. */
	public int getFlag() {
		return this.flag;
	}

	/**
	 * One instance of the unit. The server sends network, placement, trace id, eCPM (as text),
	 * server parameters and the client-reward flag; the rest is client state set while loading.
	 */
	public static class NetworkMeta implements AdInstanceData {
		private String networkName;
		private String instanceName;
		private String placementId;
		private String draririaTraceId;
		private String ecpm = "0";
		private Map<String, String> serverParameters = new HashMap<>();
		private boolean clientReward;

		private transient String unitName;
		private transient String xb3TraceId;
		private transient AdTransactionType adTransactionType = AdTransactionType.WATERFALL;
		private transient boolean directSold;
		private transient boolean isBidding;
		private transient boolean loadTimeout;
		private transient boolean networkTimeout;
		private transient int loadOrder;
		private transient long elapsedTime;
		private transient boolean isVolumeOff;
		private transient Bundle biddingInfo;

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		@Override
		public String getNetworkName() {
			return networkName;
		}

		@Override
		public String getPlacementId() {
			return placementId;
		}

		@Override
		public String getInstanceName() {
			return instanceName;
		}

		public String getDraririaTraceId() {
			return draririaTraceId;
		}

		public String getXb3TraceId() {
			return xb3TraceId != null ? xb3TraceId : "";
		}

		public void setXb3TraceId(String xb3TraceId) {
			this.xb3TraceId = xb3TraceId;
		}

		public AdTransactionType getAdTransactionType() {
			return adTransactionType;
		}

		public void setAdTransactionType(AdTransactionType adTransactionType) {
			this.adTransactionType = adTransactionType;
		}

		public boolean isDirectSold() {
			return directSold;
		}

		public void setDirectSold(boolean directSold) {
			this.directSold = directSold;
		}

		public boolean isBidding() {
			return isBidding;
		}

		public void setIsBidding(boolean bidding) {
			this.isBidding = bidding;
		}

		public boolean isLoadTimeout() {
			return loadTimeout;
		}

		public void setLoadTimeout(boolean loadTimeout) {
			this.loadTimeout = loadTimeout;
		}

		public boolean isNetworkTimeout() {
			return networkTimeout;
		}

		public void setNetworkTimeout(boolean networkTimeout) {
			this.networkTimeout = networkTimeout;
		}

		public int getLoadOrder() {
			return loadOrder;
		}

		public void setLoadOrder(int loadOrder) {
			this.loadOrder = loadOrder;
		}

		/**
		 * The time passed since the stamp set by setElapsedTime; 0 when none was set.
		 */
		public long getElapsedTime() {
			return elapsedTime == 0 ? 0 : System.currentTimeMillis() - elapsedTime;
		}

		public void setElapsedTime(long elapsedTime) {
			this.elapsedTime = elapsedTime;
		}

		public boolean getIsVolumeOff() {
			return isVolumeOff;
		}

		public void setIsVolumeOff(boolean isVolumeOff) {
			this.isVolumeOff = isVolumeOff;
		}

		@Override
		public Map<String, String> getServerParameters() {
			if (serverParameters == null) {
				serverParameters = new HashMap<>();
			}
			return serverParameters;
		}

		public Bundle getBiddingInfo() {
			return biddingInfo;
		}

		public void setBiddingInfo(Bundle biddingInfo) {
			this.biddingInfo = biddingInfo;
		}

		/**
		 * Rounds to two decimals; null or unparsable text gives 0.
		 */
		@Override
		public double getEcpm() {
			try {
				return (double) Math.round(Double.parseDouble(this.ecpm) * 100) / 100;
			} catch (Exception e) {
				return 0;
			}
		}

		public void setEcpm(String ecpm) {
			this.ecpm = ecpm;
		}

		@Override
		public boolean isClientReward() {
			return clientReward;
		}

		@Override
		public String toString() {
			return "NetworkMeta{" +
				"networkName='" + networkName + '\'' +
				", instanceName='" + instanceName + '\'' +
				", placementId='" + placementId + '\'' +
				", unitName='" + unitName + '\'' +
				", ecpm='" + ecpm + '\'' +
				", type=" + adTransactionType +
				", loadOrder=" + loadOrder +
				'}';
		}
	}
}
