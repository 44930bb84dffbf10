/*
 * Holds rewarded-interstitial configuration: networks keyed by name, each with server parameters
 * and instances, plus a unit-to-network parameter map, a load timeout and a live flag. Nothing
 * here sets the fields, so their values come from whatever fills the object, and unset fields keep
 * the defaults declared below.
 */
package com.fendabex.drariria.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardedInterstitialMediaInfo {
	private Map<String, NetworkMeta> networks = new HashMap<>();

	private Map<String, Map<String, Map<String, String>>> unitInfo = new HashMap<>();

	private int riLoadTimeoutSecond;

	private boolean live;

	public Map<String, NetworkMeta> getNetworks() {
		return this.networks;
	}

	public int getRiLoadTimeoutSecond() {
		return riLoadTimeoutSecond;
	}

	public Map<String, Map<String, Map<String, String>>> getUnitInfo() {
		return this.unitInfo;
	}

	public boolean isLive() {
		return this.live;
	}

	public static class NetworkMeta {
		private Map<String, String> serverParameters = new HashMap<>();

		private List<Instance> instanceList = new ArrayList<>();

		/**
		 * Unlike networkLatencySecond, this has no declared default, so it is 0 when not supplied.
		 */
		private int networkTimeout;

		private int networkLatencySecond = 10;

		public List<Instance> getInstanceList() {
			return this.instanceList;
		}

		/**
		 * Returns the value stored in seconds, which defaults to 10.
		 */
		public int getNetworkLatency() {
			return networkLatencySecond;
		}

		public int getNetworkTimeout() {
			return networkTimeout;
		}

		public Map<String, String> getServerParameters() {
			return this.serverParameters;
		}

		@Override
		public String toString() {
			return "NetworkMeta{" +
				"serverParameters=" + serverParameters +
				", instanceList=" + instanceList +
				", networkTimeout=" + networkTimeout +
				", networkLatency=" + networkLatencySecond +
				'}';
		}

		public static class Instance {

			private String placement;

			private String instanceName;

			private boolean activated;

			public String getInstanceName() {
				return this.instanceName;
			}

			public String getPlacement() {
				return this.placement;
			}

			public boolean isActivated() {
				return activated;
			}

			@Override
			public String toString() {
				return "NetworkMeta.Instance{" +
					"activated=" + activated +
					", instanceName='" + instanceName + '\'' +
					", placement='" + placement + '\'' +
					'}';
			}
		}
	}
}
