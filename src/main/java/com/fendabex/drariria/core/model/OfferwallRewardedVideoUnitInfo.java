package com.fendabex.drariria.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are package-private and have no setters in this class.
 */
public class OfferwallRewardedVideoUnitInfo extends UnitInfo implements Serializable {

	long limitedTime;
	int unitFrequencyCap;
	int userViewCount;
	long refreshSec;
	// active, timeLimited, live, rewardUnit, rewardAmount, token, xb3TraceId and the instance lists
	// are UnitInfo's fields (a second declaration here would give the JSON mapper two fields of one name).
	String guid;

	/**
	 * 비딩 네트워크 정보를 가져오는 메소드
	 *
	 * @return 네트워크 리스트
	 */
	@Override
	public List<NetworkMeta> getBiddingInstances() {
		return this.biddingInstance;
	}

	public String getGuid() {
		return guid;
	}

	public long getLimitedTime() {
		return limitedTime;
	}

	public long getRefreshSec() {
		return refreshSec;
	}

	@Override
	public long getRewardAmount() {
		return this.rewardAmount;
	}

	@Override
	public String getRewardUnit() {
		return this.rewardUnit;
	}

	@Override
	public String getToken() {
		return this.token;
	}

	public int getUnitFrequencyCap() {
		return unitFrequencyCap;
	}

	public int getUserViewCount() {
		return userViewCount;
	}

	/**
	 * 워터폴 네트워크 정보를 가져오는 메소드
	 *
	 * @return 네트워크 리스트
	 */
	@Override
	public List<NetworkMeta> getWaterfallInstances() {
		return this.waterfallInstance;
	}

	@Override
	public String getXb3TraceId() {
		return this.xb3TraceId != null ? this.xb3TraceId : "";
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	@Override
	public boolean isLive() {
		return this.live;
	}

	@Override
	public boolean isTimeLimited() {
		return this.timeLimited;
	}

	@Override
	public String toString() {
		return "OfferwallRewardedVideoUnitInfo{" +
			"limitedTime=" + limitedTime +
			", unitFrequencyCap=" + unitFrequencyCap +
			", userViewCount=" + userViewCount +
			", refreshSec=" + refreshSec +
			", active=" + active +
			", timeLimited=" + timeLimited +
			", live=" + live +
			", rewardUnit='" + rewardUnit + '\'' +
			", rewardAmount=" + rewardAmount +
			", token='" + token + '\'' +
			", xb3TraceId='" + xb3TraceId + '\'' +
			", waterfallInstance=" + waterfallInstance +
			", biddingInstance=" + biddingInstance +
			", guid='" + guid + '\'' +
			'}';
	}
}
