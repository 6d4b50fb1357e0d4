/*
 * Serializable container that carries the outcome of a sync run: a result for each call control
 * group and trigger, one aggregate user result, and results for the secure JTAPI and secure RMCM
 * configuration. Every field starts null and is filled only through its setter, so a reader must
 * check for null on any part that was not set. Equality and hashing are built with commons-lang
 * builders.
 */
package com.cisco.appadmin.jtapi.sync.bean;

import com.cisco.appadmin.jtapi.util.SecureJTAPIConfigSyncResult;
import com.cisco.appadmin.jtapi.util.SecureRmcmConfigSyncResult;
import com.cisco.appadmin.jtapi.util.TelephonyTriggerResult;
import com.cisco.uccxtelephonyadmin.ccg.model.TelephonyCCGResult;
import com.cisco.uccxtelephonyadmin.user.model.TelephonyUserResult;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SyncResult implements Serializable
{

	private static final long		serialVersionUID			= 1L;
	/**
	 * Setters store the lists as passed, not copied, so later changes to a caller's list show
	 * through the getters.
	 */
	private List<TelephonyCCGResult>		ccgResults;
	private List<TelephonyTriggerResult>	triggerResults;
	private TelephonyUserResult				userResults;
	private SecureJTAPIConfigSyncResult	secureJTAPIConfigResult;
	private SecureRmcmConfigSyncResult	secureRmcmConfigResult;

	public SecureJTAPIConfigSyncResult getSecureJTAPIConfigResult() {
		return secureJTAPIConfigResult;
	}

	public SecureRmcmConfigSyncResult getSecureRmcmConfigResult()
	{
		return secureRmcmConfigResult;
	}

	public void setSecureRmcmConfigResult(
			SecureRmcmConfigSyncResult secureRmcmConfigResult) {
		this.secureRmcmConfigResult = secureRmcmConfigResult;
	}

	public void setSecureJTAPIConfigResult(
			SecureJTAPIConfigSyncResult secureJTAPIConfigResult) {
		this.secureJTAPIConfigResult = secureJTAPIConfigResult;
	}

	public List<TelephonyCCGResult> getCcgResults()
	{
		return ccgResults;
	}

	public void setCcgResults(List<TelephonyCCGResult> ccgResults)
	{
		this.ccgResults = ccgResults;
	}

	public List<TelephonyTriggerResult> getTriggerResults()
	{
		return triggerResults;
	}

	public void setTriggerResults(List<TelephonyTriggerResult> triggerResults)
	{
		this.triggerResults = triggerResults;
	}

	public TelephonyUserResult getUserResults()
	{
		return userResults;
	}

	public void setUserResults(final TelephonyUserResult userResults)
	{
		this.userResults = userResults;
	}

	@Override
	public boolean equals(final Object object)
	{
		// Null and non-SyncResult arguments give false. Otherwise equality is decided by the user,
		// CCG and trigger results; EqualsBuilder treats two null fields as equal and compares the
		// lists with their own equals.
		if (!(object instanceof SyncResult))
		{
			return false;
		}
		SyncResult rhs = (SyncResult) object;
		return new EqualsBuilder()
				.append(this.userResults, rhs.userResults)
				.append(this.ccgResults, rhs.ccgResults)
				.append(this.triggerResults, rhs.triggerResults).isEquals();
	}

	@Override
	public int hashCode()
	{
		// Both constants are odd and non-zero, as HashCodeBuilder requires. A null field adds a
		// fixed amount instead of throwing.
		return new HashCodeBuilder(-2051182413, 748029887)
                .append(this.userResults)
				.append(this.ccgResults).append(this.triggerResults).append(this.secureJTAPIConfigResult)
				.append(this.secureRmcmConfigResult).toHashCode();
	}

}
