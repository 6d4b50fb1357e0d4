/*
 * Serializable value object holding four flags that choose which parts of a sync run: call control
 * groups, triggers, users and SRTP configuration. equals, hashCode and toString all cover the same
 * four fields through commons-lang builders. Two configs with the same flags are therefore equal,
 * hash alike and print alike.
 */
package com.cisco.appadmin.jtapi.sync.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class SyncConfig implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private boolean callControlGroup;
	private boolean trigger;
	private boolean user;
	private boolean srtpConfig;

	public boolean isCallControlGroup() {
		return callControlGroup;
	}
	
	public boolean isSrtpConfig() {
		return srtpConfig;
	}

	public void setSrtpConfig(boolean srtpConfig) {
		this.srtpConfig = srtpConfig;
	}

	public void setCallControlGroup(boolean callControlGroup) {
		this.callControlGroup = callControlGroup;
	}

	public boolean isTrigger() {
		return trigger;
	}

	public void setTrigger(boolean trigger) {
		this.trigger = trigger;
	}

	public boolean isUser() {
		return user;
	}

	public void setUser(boolean user) {
		this.user = user;
	}


	@Override
	public boolean equals(final Object object)
	{
		// A null or non-SyncConfig argument fails the instanceof check and gives false.
		if (!(object instanceof SyncConfig))
		{
			return false;
		}
		SyncConfig rhs = (SyncConfig) object;
		return new EqualsBuilder().append(this.trigger, rhs.trigger)
				.append(this.user, rhs.user)
				.append(this.callControlGroup, rhs.callControlGroup)
				.append(this.srtpConfig, rhs.srtpConfig).isEquals();
	}

    /**
     * DEFAULT_STYLE prints the class name and identity hash, followed by the field=value pairs in
     * brackets.
     */
    public String toString() {
    	return new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE)
    		.append("trigger", trigger)
    		.append("callControlGroup", callControlGroup)
    		.append("user", user)
    		.append("srtpConfig", srtpConfig)
    		.toString();
    }

	@Override
	public int hashCode()
	{
		// HashCodeBuilder needs an odd, non-zero seed and multiplier, which both constants are; an
		// even value would make it throw IllegalArgumentException.
		return new HashCodeBuilder(2133341535, -1586062275).append(trigger)
				.append(this.user).append(this.callControlGroup)
				.append(this.srtpConfig).toHashCode();
	}

}
