/*
 * Holds mediation configuration: per-network settings keyed by network name, plus unitInfo, a
 * three-level map whose second-level keys are network names, plus flags for auto-initialize,
 * preload and multi-preload. getValidNetworkMetas() and removeInvalidNetwork() both treat
 * unitInfo's second level as the set of networks a unit uses. The two maps stay consistent only
 * while they are keyed by the same names. Timestamps such as autoInitializeTime are stored as
 * start points and read back as elapsed milliseconds.
 */
package com.fendabex.drariria.core.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaInfo {
	public static final String NETWORK_KEY_NAME = "network";

	private Map<String, NetworkMeta> networks = new HashMap<>();

	/**
	 * The outer key is a unit, the middle key a network name, and the inner map holds that
	 * network's string parameters for the unit. The methods here read only the middle level.
	 */
	private Map<String, Map<String, Map<String, String>>> unitInfo = new HashMap<>();

	public boolean autoInitialize = false;
	public boolean preload = false;
	public boolean multiPreload = false;

	private int rvLoadTimeoutSecond;

	private boolean live;

	private long autoInitializeTime;

	public long getAutoInitializeTime() {
		// Returns milliseconds since the stored start time. Before setAutoInitializeTime() is
		// called the field is 0, so the result equals the current epoch time.
		return System.currentTimeMillis() - autoInitializeTime;
	}

	public NetworkMeta getNetwork(String networkName) {
		return getNetworks().get(networkName);
	}

	public Map<String, NetworkMeta> getNetworks() {
		return this.networks;
	}

	public int getRvLoadTimeoutSecond() {
		return rvLoadTimeoutSecond;
	}

	public Map<String, Map<String, Map<String, String>>> getUnitInfo() {
		return this.unitInfo;
	}

	/**
	 * {@link MediaInfo#unitInfo}에서 사용 중인 네트워크의 {@link MediaInfo.NetworkMeta}만 모아 반환한다.
	 *
	 * @return 네트워크 이름별 {@link MediaInfo.NetworkMeta}
	 */
	public Map<String, NetworkMeta> getValidNetworkMetas() {
		// Collects every network named by any unit. For example, units A→{admob, vungle} and
		// B→{admob} give {admob, vungle}, and a networks map holding those two plus a third yields
		// just the two.
		HashSet<String> usingNetworks = new HashSet<>();
		for (Map.Entry<String, Map<String, Map<String, String>>> entry : unitInfo.entrySet()) {
			// Each unit's network map must be non-null here, because a null value throws a
			// NullPointerException.
			usingNetworks.addAll(entry.getValue().keySet());
		}

		// A fresh map is returned, so removing entries from it leaves this.networks untouched, but
		// the NetworkMeta values inside it are shared.
		Map<String, NetworkMeta> networks = new HashMap<>();

		for (String network : this.networks.keySet()) {
			if (usingNetworks.contains(network)) {
				networks.put(network, this.networks.get(network));
			}
		}

		return networks;
	}

	public boolean isAutoInitialize() {
		return autoInitialize;
	}

	public boolean isLive() {
		return this.live;
	}

	public boolean isMultiPreload() {
		return this.multiPreload;
	}

	public boolean isPreload() {
		return this.preload;
	}

	/**
	 * 해당 네트워크를 제거하는 메소드
	 *
	 * @param networkName 제거할 네트워크 정보
	 */
	public void removeInvalidNetwork(String networkName) {
		// A null or empty name returns at once and leaves both maps as they were.
		if (TextUtils.isEmpty(networkName)) {
			return;
		}
		if (this.networks != null && this.networks.size() > 0) {
			this.networks.remove(networkName);
		}
		if (this.unitInfo == null) {
			return;
		}
		// Removes the network from every unit's map so getValidNetworkMetas() no longer reports
		// it. Units whose map becomes empty stay in unitInfo.
		for (Map.Entry<String, Map<String, Map<String, String>>> entry : this.unitInfo.entrySet()) {
			Map<String, Map<String, String>> networkMaps = entry.getValue();
			if (networkMaps == null) {
				continue;
			}

			networkMaps.remove(networkName);
		}
	}

	public void setAutoInitializeTime(long autoInitializeTime) {
		this.autoInitializeTime = autoInitializeTime;
	}

	/**
	 * Turns multi-preload off, and no method shown turns it back on.
	 */
	public void unactiveMultiPreload() {
		this.multiPreload = false;
	}

	public static class NetworkMeta {
		/**
		 * Membership is an exact, case-sensitive match, so "AdMob" would not qualify.
		 */
		private static final Set<String> ALLOWED_FAMILY_POLICY_NETWORKS = new HashSet<>(
			// 패밀리 정책을 허용하는 미디에이션 네트워크
			Arrays.asList("admob", "admanager", "chartboost", "vungle")
		);
		private Map<String, String> serverParameters = new HashMap<>();

		private List<Instance> instanceList = new ArrayList<>();

		private Map<String, String> biddingInitStatus;

		private Map<String, Object> biddingInfo;

		/**
		 * Defaults to 10000 when the configuration gives no timeout.
		 */
		private int networkTimeout = 10000;

		private String networkName;

		private long elapsedTime;

		private boolean allowedFamilyPolicy = false;

		public Map<String, Object> getBiddingInfo() {
			return biddingInfo;
		}

		public Map<String, String> getBiddingInitStatus() {
			return this.biddingInitStatus;
		}

		public long getElapsedTime() {
			return Math.round(System.currentTimeMillis() - this.elapsedTime);
		}

		public List<Instance> getInstanceList() {
			return this.instanceList;
		}

		public String getNetworkName() {
			return this.networkName;
		}

		public int getNetworkTimeout() {
			return this.networkTimeout;
		}

		public Map<String, String> getServerParameters() {
			return this.serverParameters;
		}

		public boolean isAllowedFamilyPolicy() {
			return allowedFamilyPolicy;
		}

		public void setBiddingInfo(Map<String, Object> biddingInfo) {
			this.biddingInfo = biddingInfo;
		}

		public void setBiddingInitStatus(Map<String, String> biddingInitStatus) {
			this.biddingInitStatus = biddingInitStatus;
		}

		public void setElapsedTime(long elapsedTime) {
			this.elapsedTime = elapsedTime;
		}

		public void setNetworkName(String networkName) {
			this.networkName = networkName;
			// The family-policy flag is recomputed only here, so it matches networkName only when
			// the name is set through this setter. A null name gives false.
			this.allowedFamilyPolicy = ALLOWED_FAMILY_POLICY_NETWORKS.contains(networkName);
		}

		@Override
		public String toString() {
			return "NetworkMeta{" +
				"instanceList='" + instanceList.toString() + '\'' +
				", serverParameters=" + serverParameters +
				'}';
		}

		public static class Instance {
			public static final String INSTANCE_NAME_KEY = "instanceName";
			public static final String PLACEMENT_KEY = "placement";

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
				return "NetworkMeta.Instance {" +
					"activated='" + activated + '\'' +
					"instanceName='" + instanceName + '\'' +
					", placement=" + placement +
					'}';
			}
		}
	}
}
