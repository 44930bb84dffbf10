/*
 * Describes preload configuration as a map from network name to a list of instances, exposed
 * through IAdUnitConfig. getAllInstances() flattens every network's instances into one list. Each
 * Instance resolves its placement id by looking up a PlacementResolver for its network and passing
 * it the server parameters. completedLoad is a one-way flag that setCompletedLoad() turns on.
 */
package com.fendabex.drariria.core.model;

import com.fendabex.drariria.core.placement.PlacementResolver;
import com.fendabex.drariria.core.placement.PlacementResolverRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadInfo implements IAdUnitConfig {
	private Map<String, NetworkMeta> networks = new HashMap<>();

	private boolean completedLoad;

	@Override
	public List<? extends AdInstanceData> getAllInstances() {
		// Builds a new list on each call and skips a null networks map or null instance lists, so
		// an empty configuration returns an empty list. The order follows the HashMap's iteration
		// and is not fixed.
		List<AdInstanceData> allInstances = new ArrayList<>();
		if (networks != null) {
			for (NetworkMeta node : networks.values()) {
				if (node.getInstanceList() != null) {
					allInstances.addAll(node.getInstanceList());
				}
			}
		}
		return allInstances;
	}

	public Map<String, NetworkMeta> getNetworks() {
		return this.networks;
	}

	@Override
	public String getXb3TraceId() {
		// Preload carries no trace id, so this always returns an empty string.
		return "";
	}

	public boolean isCompletedLoad() {
		return this.completedLoad;
	}

	public void setCompletedLoad() {
		this.completedLoad = true;
	}

	public static class NetworkMeta {
		private List<Instance> instanceList = new ArrayList<>();

		private int networkTimeout = 10000;

		public List<Instance> getInstanceList() {
			return this.instanceList;
		}

		public int getNetworkTimeout() {
			return this.networkTimeout;
		}

		@Override
		public String toString() {
			return "NetworkMeta{" +
				"instanceList=" + instanceList +
				", networkTimeout=" + networkTimeout +
				'}';
		}

		public static class Instance implements AdInstanceData {
			/**
			 * Starts as "0", so getEcpm() returns 0.0 when no value is supplied.
			 */
			private String ecpm = "0";
			private Map<String, String> serverParameters = new HashMap<>();
			private String name;
			private String networkName;
			private boolean clientReward;
			private long loadStartTime = 0;

			@Override
			public double getEcpm() {
				// Rounds to two decimals: "3.14159" becomes 314.159, which rounds to 314 and
				// yields 3.14. Unparsable text returns 0.
				double ecpm = 0;
				try {
					ecpm = (double) Math.round(Double.parseDouble(this.ecpm) * 100) / 100;
				} catch (Exception e) {
					ecpm = 0;
				}
				return ecpm;
			}

			@Override
			public String getInstanceName() {
				return this.name;
			}

			public long getLoadStartTime() {
				return loadStartTime;
			}

			@Override
			public String getNetworkName() {
				return this.networkName;
			}

			@Override
			public String getPlacementId() {
				// With no resolver registered for the network, the placement id is the empty
				// string rather than null.
				PlacementResolver resolver = PlacementResolverRegistry.get(getNetworkName());
				return resolver != null ? resolver.resolvePlacementId(getServerParameters()) : "";
			}

			@Override
			public Map<String, String> getServerParameters() {
				return this.serverParameters;
			}

			@Override
			public boolean isClientReward() {
				return this.clientReward;
			}

			public void setLoadStartTime(long loadStartTime) {
				this.loadStartTime = loadStartTime;
			}

			@Override
			public String toString() {
				return "Instance{" +
					"networkName='" + networkName + '\'' +
					", name='" + name + '\'' +
					", ecpm='" + ecpm + '\'' +
					", clientReward=" + clientReward +
					", serverParameters=" + serverParameters +
					'}';
			}
		}
	}
}
