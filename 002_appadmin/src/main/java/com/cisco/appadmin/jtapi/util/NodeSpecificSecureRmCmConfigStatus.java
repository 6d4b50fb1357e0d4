/*
 * Holds a serializable snapshot of five boolean flags and a user name, each with a plain getter
 * and setter. Callers either pass all six values to the full constructor or build an empty
 * instance and fill it through setters, in which case the flags start false and the name null.
 */
package com.cisco.appadmin.jtapi.util;

import java.io.Serializable;

public class NodeSpecificSecureRmCmConfigStatus implements Serializable {
	/**
	 * A fixed serialVersionUID lets streams written earlier still deserialize while the fields
	 * stay compatible; changing it makes those streams fail.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are package-private, so classes in this package can read or write them directly
	 * without the accessors.
	 */
	boolean sJTAPIStatusInJTAPIINIFile;
	boolean applicationUserAssociatedWithCAPFProfile;
	boolean applicationUserPartOfStandardSecureConnectionGroup;
	boolean deviceAssociations;
	boolean profileAssociations;
	String userName;

	public boolean isProfileAssociations() {
		return profileAssociations;
	}

	public void setProfileAssociations(boolean profileAssociations) {
		this.profileAssociations = profileAssociations;
	}

	public boolean isDeviceAssociations() {
		return deviceAssociations;
	}

	public void setDeviceAssociations(boolean deviceAssociations) {
		this.deviceAssociations = deviceAssociations;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The accessor names add is or set in front of the field name as written, keeping the
	 * lowercase s, so callers must use these exact spellings.
	 */
	public boolean issJTAPIStatusInJTAPIINIFile() {
		return sJTAPIStatusInJTAPIINIFile;
	}

	public void setsJTAPIStatusInJTAPIINIFile(boolean sJTAPIStatusInJTAPIINIFile) {
		this.sJTAPIStatusInJTAPIINIFile = sJTAPIStatusInJTAPIINIFile;
	}

	public boolean isApplicationUserAssociatedWithCAPFProfile() {
		return applicationUserAssociatedWithCAPFProfile;
	}

	public void setApplicationUserAssociatedWithCAPFProfile(boolean applicationUserAssociatedWithCAPFProfile) {
		this.applicationUserAssociatedWithCAPFProfile = applicationUserAssociatedWithCAPFProfile;
	}

	public boolean isApplicationUserPartOfStandardSecureConnectionGroup() {
		return applicationUserPartOfStandardSecureConnectionGroup;
	}

	public void setApplicationUserPartOfStandardSecureConnectionGroup(
			boolean applicationUserPartOfStandardSecureConnectionGroup) {
		this.applicationUserPartOfStandardSecureConnectionGroup = applicationUserPartOfStandardSecureConnectionGroup;
	}

	/**
	 * The user name is the sixth argument even though it is assigned before the two association
	 * flags, so callers must follow the declared parameter order.
	 */
	public NodeSpecificSecureRmCmConfigStatus(boolean sJTAPIStatusInJTAPIINIFile,
			boolean applicationUserAssociatedWithCAPFProfile,
			boolean applicationUserPartOfStandardSecureConnectionGroup, boolean deviceAssociations,
			boolean profileAssociations, String userName) {
		super();
		this.sJTAPIStatusInJTAPIINIFile = sJTAPIStatusInJTAPIINIFile;
		this.applicationUserAssociatedWithCAPFProfile = applicationUserAssociatedWithCAPFProfile;
		this.applicationUserPartOfStandardSecureConnectionGroup = applicationUserPartOfStandardSecureConnectionGroup;
		this.userName = userName;
		this.deviceAssociations = deviceAssociations;
		this.profileAssociations = profileAssociations;

	}

	public NodeSpecificSecureRmCmConfigStatus() {
		super();
	}

	/**
	 * With all defaults the output ends in userName=null, because string concatenation prints a
	 * null name instead of throwing.
	 */
	@Override
	public String toString() {
		return "NodeSpecificSecureRmCmConfigStatus(sJTAPIStatusInJTAPIINIFile=" + this.issJTAPIStatusInJTAPIINIFile()
				+ ", applicationUserAssociatedWithCAPFProfile=" + this.isApplicationUserAssociatedWithCAPFProfile()
				+ ", applicationUserPartOfStandardSecureConnectionGroup="
				+ this.isApplicationUserPartOfStandardSecureConnectionGroup() + ", deviceAssociations="
				+ this.isDeviceAssociations() + ", profileAssociations=" + this.isProfileAssociations() + ", userName="
				+ this.getUserName() + ")";
	}

}
