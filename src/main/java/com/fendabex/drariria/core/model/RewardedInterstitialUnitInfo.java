/*
 * Holds one rewarded interstitial unit: server fields that are filled from the answer, plus
 * transient client-state flags that the loading code sets. Getters for the id, trace id and
 * instance lists turn null into "" or a new empty list. NetworkMeta describes one instance in the
 * same way, with its own client state and a parsed, rounded eCPM. The two elapsed-time getters
 * differ: the unit returns its raw stamp, while NetworkMeta returns the time passed since its
 * stamp.
 */
package com.fendabex.drariria.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A rewarded interstitial unit as the server answers it (getRewardedInterstitialUnitInfo): status,
 * reward, the popup's description and timer (seconds) and the waterfall and bidding instances.
 * The lists start empty rather than null. The flags below the server fields are client state.
 */
public class RewardedInterstitialUnitInfo {
	private String adUnitId;
	/**
	 * Three server flags declared on one line; each defaults to false when the answer lacks it.
	 */
	private boolean active, live, timeLimited;
	private String xb3TraceId;
	/**
	 * These start as empty lists, but an answer that carries null replaces them, so the getters
	 * check for null again.
	 */
	private List<NetworkMeta> waterfallInstance = new ArrayList<>();
	private List<NetworkMeta> biddingInstance = new ArrayList<>();
	private String rewardUnit;
	private long rewardAmount;
	private String token;
	private String desc;
	private int timer;

	/** Load start stamp (not a duration). */
	private transient long elapsedTime;
	private transient boolean expired;
	private transient boolean loadTimeout;
	private transient boolean viewed;
	private transient boolean requireGetUnitInfo;

	public String getAdUnitId() {
		// A null id becomes "", so callers can compare or join it without a null check.
		return adUnitId != null ? adUnitId : "";
	}

	public String getXb3TraceId() {
		return xb3TraceId != null ? xb3TraceId : "";
	}

	public List<NetworkMeta> getWaterfallInstances() {
		// The empty list made for null is not stored in the field, so items added to it are lost.
		return waterfallInstance != null ? waterfallInstance : new ArrayList<>();
	}

	public List<NetworkMeta> getBiddingInstances() {
		return biddingInstance != null ? biddingInstance : new ArrayList<>();
	}

	public boolean isActive() {
		return active;
	}

	public boolean isLive() {
		return live;
	}

	public boolean isTimeLimited() {
		return timeLimited;
	}

	/**
	 * Returns the raw stamp; subtract it from System.currentTimeMillis() to get a duration.
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * The transient client flags below all start false and change only through their setters.
	 */
	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isLoadTimeout() {
		return loadTimeout;
	}

	public void setLoadTimeout(boolean loadTimeout) {
		this.loadTimeout = loadTimeout;
	}

	public boolean isViewed() {
		return viewed;
	}

	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}

	public boolean isRequireGetUnitInfo() {
		return requireGetUnitInfo;
	}

	public void setRequireGetUnitInfo(boolean requireGetUnitInfo) {
		this.requireGetUnitInfo = requireGetUnitInfo;
	}

	/**
	 * desc, rewardUnit and token have no default and may be null.
	 */
	public String getDesc() {
		return desc;
	}

	public int getTimer() {
		return timer;
	}

	public String getRewardUnit() {
		return rewardUnit;
	}

	public long getRewardAmount() {
		return rewardAmount;
	}

	public String getToken() {
		return token;
	}

	/**
	 * One instance of the unit. The server sends network, instance, trace id, eCPM (as text),
	 * server parameters and the client-reward flag; the rest is client state set while loading.
	 */
	public static class NetworkMeta {
		private String networkName;
		private String instanceName;
		private String draririaTraceId;
		/**
		 * The eCPM arrives as text; the default "0" makes getEcpm give 0.0 when the answer lacks
		 * it.
		 */
		private String ecpm = "0";
		private Map<String, String> serverParameters = new HashMap<>();
		private boolean clientReward;

		/**
		 * Transient client state, set by the loading code rather than by the server.
		 */
		private transient String unitId;
		private transient String xb3TraceId;
		private transient int loadOrder;
		private transient long elapsedTime;
		private transient boolean isBidding;
		private transient boolean isTimeout;
		private transient boolean isVolumeOff;
		/**
		 * It starts null, and this class has no setter for it, so callers must check
		 * getBiddingInfo for null.
		 */
		private transient Map<String, Object> biddingInfo;

		public String getNetworkName() {
			return networkName;
		}

		public String getInstanceName() {
			return instanceName;
		}

		public String getDraririaTraceId() {
			return draririaTraceId;
		}

		public String getUnitId() {
			return unitId;
		}

		public void setUnitId(String unitId) {
			this.unitId = unitId;
		}

		public String getXb3TraceId() {
			return xb3TraceId != null ? xb3TraceId : "";
		}

		public void setXb3TraceId(String xb3TraceId) {
			this.xb3TraceId = xb3TraceId;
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
			// Example: a stamp of 1000 at time 1500 gives 500. A stamp of 0 means none was set and
			// gives 0.
			return elapsedTime == 0 ? 0 : System.currentTimeMillis() - elapsedTime;
		}

		public void setElapsedTime(long elapsedTime) {
			this.elapsedTime = elapsedTime;
		}

		public boolean isBidding() {
			return isBidding;
		}

		public void setBidding(boolean bidding) {
			this.isBidding = bidding;
		}

		public Map<String, Object> getBiddingInfo() {
			return biddingInfo;
		}

		public Map<String, String> getServerParameters() {
			// A null map from the answer is replaced once and kept, so edits to the returned map
			// persist.
			if (serverParameters == null) {
				serverParameters = new HashMap<>();
			}
			return serverParameters;
		}

		public boolean isTimeout() {
			return isTimeout;
		}

		public void setTimeout(boolean timeout) {
			this.isTimeout = timeout;
		}

		/**
		 * Rounds to two decimals; null or unparsable text gives 0.
		 */
		public double getEcpm() {
			try {
				// "1.236" gives 123.6, which rounds to 124 and returns 1.24. "abc" throws
				// NumberFormatException and null throws NullPointerException; both are caught and
				// return 0.
				return (double) Math.round(Double.parseDouble(this.ecpm) * 100) / 100;
			} catch (Exception e) {
				return 0;
			}
		}

		public boolean isClientReward() {
			return clientReward;
		}

		public boolean getIsVolumeOff() {
			return isVolumeOff;
		}

		public void setIsVolumeOff(boolean isVolumeOff) {
			this.isVolumeOff = isVolumeOff;
		}

		@Override
		public String toString() {
			// Leaves out the trace ids, server parameters, bidding info and flags other than
			// isBidding.
			return "NetworkMeta{" +
				"networkName='" + networkName + '\'' +
				", instanceName='" + instanceName + '\'' +
				", unitId='" + unitId + '\'' +
				", ecpm='" + ecpm + '\'' +
				", loadOrder=" + loadOrder +
				", isBidding=" + isBidding +
				'}';
		}
	}
}
