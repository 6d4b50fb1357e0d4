package com.cisco.appadmin.socialminer.util;

import com.cisco.uccx.rest.sm.model.EmailCacheStatus;
import com.cisco.uccx.rest.sm.model.SmServiceablity;

import java.util.BitSet;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;

/**
 * Calculate the email cache status of Social Miner
 * 
 */
public class EmailCacheCalculator {

	private static final String POLLING_DISABLED = "POLLING_DISABLED";
	private static final int PERCENT_100 = 100;
	
	private EmailCacheStatus emailCacheStatus;

	public enum CacheStatus {
		ACTIVE, INACTIVE
	}

	//Mark false = enable = continue polling = ACTIVE
	//Mark true = disable polling = INACTIVE
	private static final int HIGH_WATERMARK_REACHED = 0;
	private static final int LOW_WATERMARK_REACHED = 1;
	/**
	 * Static, so the marks are shared by every instance and outlive any one calculator. That
	 * carries the high-watermark state from one calculation into the next.
	 */
	private static final BitSet watermarkStatus = new BitSet(2);
	
	/**
	 * Constructor; a polling-disabled feed marks both watermarks as reached
	 * @param emailCacheStatus
	 * @param feedStatues
	 */
	public EmailCacheCalculator(EmailCacheStatus emailCacheStatus, Collection<SmServiceablity.FeedStatus> feedStatues) {
		this.emailCacheStatus = emailCacheStatus;

		// Only the first feed status is checked. A null or empty collection, or a null
		// description, leaves the marks unchanged.
		if(CollectionUtils.isNotEmpty(feedStatues) && POLLING_DISABLED.equalsIgnoreCase(feedStatues.iterator().next().getStatusDescription())) {
		 	watermarkStatus.set(HIGH_WATERMARK_REACHED);
		 	watermarkStatus.set(LOW_WATERMARK_REACHED);
		}
	}

	/**
	 * Calculate the email polling 
	 * @return the cache status
	 */
	public CacheStatus calculate() {
		// High is tested first, so usage above it is INACTIVE. Once high is marked, usage between
		// the thresholds stays INACTIVE. Polling resumes only when usage falls to the low
		// watermark or below, which clears both marks.
		if(isHighWaterMarkReached()){
			watermarkStatus.set(HIGH_WATERMARK_REACHED);
			return CacheStatus.INACTIVE;
		}
		if(isLowWaterMarkReached()){
			watermarkStatus.set(LOW_WATERMARK_REACHED);
			if(watermarkStatus.get(HIGH_WATERMARK_REACHED))
				return CacheStatus.INACTIVE;

			return CacheStatus.ACTIVE;
		}
		clearMarkers();
		return CacheStatus.ACTIVE;
	}

	/**
	 * Clear the watermarks
	 */
	private void clearMarkers() {
		watermarkStatus.clear(HIGH_WATERMARK_REACHED);
		watermarkStatus.clear(LOW_WATERMARK_REACHED);
	}

	/**
	 * Calculate Low watermark status from totalSpace with StatusThresholds
	 * @return true if low watermark reached
	 */
	private boolean isLowWaterMarkReached() {
		return isWaterMarkReached(emailCacheStatus.getLowThresholdInPercentage());
	}
	
	/**
	 * Calculate High watermark status from totalSpace with StatusThresholds
	 * @return true if high watermark reached
	 */
	private boolean isHighWaterMarkReached() {
		return isWaterMarkReached(emailCacheStatus.getHighThresholdInPercentage());
	}
	
	/**
	 * Calculate isWaterMarkReached with watermarkvalue and EmailCacheStatus
	 * @param watermarkvalue
	 * @return true if current caches consumed space crosses watermark
	 */
	private boolean isWaterMarkReached(int watermarkvalue) {
		// Example: total 1000 bytes and watermark 80 give 800. Available 150 means consumed 850,
		// which is over 800, so reached. Exactly 800 is not reached. Division truncates.
		long spaceConsumedAtWaterMark = ((watermarkvalue * emailCacheStatus.getTotalSpaceInBytes()) / PERCENT_100);
		long currentSpaceConsumed = emailCacheStatus.getTotalSpaceInBytes() - emailCacheStatus.getAvailableSpaceInBytes();

		return currentSpaceConsumed > spaceConsumedAtWaterMark;
	}
}
