/*
 * Describes an interstitial ad unit's configuration: the networks it may use, the waterfall and
 * bidding instances to try, a trace id, and active and live flags. The outer class has no setters,
 * so its fields are either filled from outside these methods or left at their defaults. The lists
 * start empty rather than null. InstanceMeta also carries per-load state (timeout, load order,
 * bidding data and a start timestamp) that callers update through its setters.
 */
package com.fendabex.drariria.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialInfo {
	private List<NetworkMeta> networks = new ArrayList<>();
	private List<InstanceMeta> waterfallInstance = new ArrayList<>();
	private List<InstanceMeta> biddingInstance = new ArrayList<>();
	private String xb3TraceId;
	private boolean active;
	private boolean live;

	/**
	 * Returns the live list rather than a copy, so callers that add or remove entries change this
	 * object's state.
	 */
	public List<InstanceMeta> getBiddingInstances() {
		return this.biddingInstance;
	}

	public List<NetworkMeta> getNetworks() {
		return this.networks;
	}

	public List<InstanceMeta> getWaterfallInstances() {
		return this.waterfallInstance;
	}

	public String getXb3TraceId() {
		// A null trace id is returned as an empty string, so callers can concatenate or log it
		// without a null check.
		return this.xb3TraceId != null ? this.xb3TraceId : "";
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isLive() {
		return this.live;
	}

	public static class InstanceMeta {
		private String name;
		private String network;
		private String placementId;
		private String draririaTraceId;
		private int priorityGroup;
		private String ecpm;
		private long elapsedTime;
		private String unitId;
		private Map<String, String> serverParameters = new HashMap<>();
		private boolean isTimeout = false;
		private int loadOrder;
		private boolean isVolumeOff;
		private Map<String, Object> biddingInfo = new HashMap<>();
		private boolean isBidding = false;

		public String getDraririaTraceId() {
			return draririaTraceId;
		}

		public Map<String, Object> getBiddingInfo() {
			return this.biddingInfo;
		}

		/**
		 * Parses the stored string and rounds it to two decimals: "1.236" gives 123.6, which
		 * rounds to 124 and yields 1.24. A null or non-numeric string makes the parse throw, and
		 * the method returns 0.
		 */
		public double getEcpm() {
			double ecpm = 0;
			try {
				ecpm = (double) Math.round(Double.parseDouble(this.ecpm) * 100) / 100;
			} catch (Exception e) {
				ecpm = 0;
			}
			return ecpm;
		}

		public long getElapsedTime() {
			// elapsedTime is treated as a start timestamp in epoch milliseconds, and the result is
			// the time since then; a value set 1500 ms ago returns about 1500. If it was never set
			// it stays 0, and the result is the full current epoch time.
			return System.currentTimeMillis() - this.elapsedTime;
		}

		public boolean getIsVolumeOff() {
			return this.isVolumeOff;
		}

		public int getLoadOrder() {
			return this.loadOrder;
		}

		public String getName() {
			return this.name;
		}

		public String getNetwork() {
			return this.network;
		}

		public String getPlacementId() {
			return this.placementId;
		}

		public Map<String, String> getServerParameters() {
			return this.serverParameters;
		}

		public String getUnitId() {
			return unitId;
		}

		public boolean isBidding() {
			return this.isBidding;
		}

		public boolean isTimeout() {
			return this.isTimeout;
		}

		public void setBiddingInfo(Map<String, Object> biddingInfo) {
			this.biddingInfo = biddingInfo;
		}

		public void setEcpm(String ecpm) {
			this.ecpm = ecpm;
		}

		public void setElapsedTime(long elapsedTime) {
			this.elapsedTime = elapsedTime;
		}

		public void setIsBidding(boolean bidding) {
			this.isBidding = bidding;
		}

		public void setIsVolumeOff(boolean isVolumeOff) {
			this.isVolumeOff = isVolumeOff;
		}

		public void setLoadOrder(int loadOrder) {
			this.loadOrder = loadOrder;
		}

		public void setTimeout(boolean timeout) {
			this.isTimeout = timeout;
		}

		public void setUnitId(String unitId) {
			this.unitId = unitId;
		}

		@Override
		public String toString() {
			return "InstanceMeta{" +
				"name='" + name + '\'' +
				", network='" + network + '\'' +
				", placementId='" + placementId + '\'' +
				", draririaTraceId='" + draririaTraceId + '\'' +
				", priorityGroup=" + priorityGroup +
				", ecpm='" + ecpm + '\'' +
				", elapsedTime=" + elapsedTime +
				", unitId='" + unitId + '\'' +
				", isTimeout=" + isTimeout +
				", loadOrder=" + loadOrder +
				", serverParameters=" + serverParameters +
				", biddingInfo=" + biddingInfo +
				", isBidding=" + isBidding +
				'}';
		}
	}

	public static class NetworkMeta {
		private String name;
		private String appId;
		/**
		 * Defaults to 10000 when no timeout is supplied for the network.
		 */
		private long networkTimeout = 10000;
		private Map<String, String> serverParameters = new HashMap<>();

		public String getAppId() {
			return appId;
		}

		public String getName() {
			return name;
		}

		public long getNetworkTimeout() {
			return networkTimeout;
		}

		public Map<String, String> getServerParameters() {
			return this.serverParameters;
		}

		@Override
		public String toString() {
			return "NetworkMeta{" +
				"name='" + name + '\'' +
				", appId='" + appId + '\'' +
				", networkTimeout=" + networkTimeout +
				'}';
		}
	}
}
