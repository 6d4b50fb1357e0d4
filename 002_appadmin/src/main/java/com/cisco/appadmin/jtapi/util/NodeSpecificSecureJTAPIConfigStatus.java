/*
 * Holds four boolean flags about one node's secure JTAPI setup. The flags are filled either by the
 * four-argument constructor or by the setters after the no-argument constructor. They are read
 * back through the matching getters and rendered as text by toString. Because the class implements
 * Serializable, Java object serialization writes and restores all four flags.
 */
package com.cisco.appadmin.jtapi.util;

import java.io.Serializable;

public class NodeSpecificSecureJTAPIConfigStatus implements Serializable{
      
    /**
     * Fixed at 1L so that Java serialization accepts streams written before a recompile. If fields
     * are added while this stays the same, old streams load with the new fields set to false.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are package-private, so other classes in this package can read and write the
     * flags directly without the setters. Each flag is false until set.
     */
    boolean sJTAPIStatusInJTAPIINIFile;
    boolean applicationUserAssociatedWithCAPFProfile;
    boolean applicationUserPartOfAllowSRTPKeyMaterialGroup;
    boolean applicationUserPartOfStandardSecureConnectionGroup;

    
    

    public boolean issJTAPIStatusInJTAPIINIFile() {
        return sJTAPIStatusInJTAPIINIFile;
    }

    public void setsJTAPIStatusInJTAPIINIFile(boolean sJTAPIStatusInJTAPIINIFile) {
        this.sJTAPIStatusInJTAPIINIFile = sJTAPIStatusInJTAPIINIFile;
    }

    public boolean isApplicationUserAssociatedWithCAPFProfile() {
        return applicationUserAssociatedWithCAPFProfile;
    }

    public void setApplicationUserAssociatedWithCAPFProfile(
            boolean applicationUserAssociatedWithCAPFProfile) {
        this.applicationUserAssociatedWithCAPFProfile = applicationUserAssociatedWithCAPFProfile;
    }

    public boolean isApplicationUserPartOfAllowSRTPKeyMaterialGroup() {
        return applicationUserPartOfAllowSRTPKeyMaterialGroup;
    }

    public void setApplicationUserPartOfAllowSRTPKeyMaterialGroup(
            boolean applicationUserPartOfAllowSRTPKeyMaterialGroup) {
        this.applicationUserPartOfAllowSRTPKeyMaterialGroup = applicationUserPartOfAllowSRTPKeyMaterialGroup;
    }

    public boolean isApplicationUserPartOfStandardSecureConnectionGroup() {
        return applicationUserPartOfStandardSecureConnectionGroup;
    }

    public void setApplicationUserPartOfStandardSecureConnectionGroup(
            boolean applicationUserPartOfStandardSecureConnectionGroup) {
        this.applicationUserPartOfStandardSecureConnectionGroup = applicationUserPartOfStandardSecureConnectionGroup;
    }

    /**
     * The arguments follow the field order and the order toString prints them in. Since all four
     * are boolean, a swapped pair still compiles without any error.
     */
    public NodeSpecificSecureJTAPIConfigStatus(boolean sJTAPIStatusInJTAPIINIFile,
            boolean applicationUserAssociatedWithCAPFProfile,
            boolean applicationUserPartOfAllowSRTPKeyMaterialGroup,
            boolean applicationUserPartOfStandardSecureConnectionGroup) {
        super();
        this.sJTAPIStatusInJTAPIINIFile = sJTAPIStatusInJTAPIINIFile;
        this.applicationUserAssociatedWithCAPFProfile = applicationUserAssociatedWithCAPFProfile;
        this.applicationUserPartOfAllowSRTPKeyMaterialGroup = applicationUserPartOfAllowSRTPKeyMaterialGroup;
        this.applicationUserPartOfStandardSecureConnectionGroup = applicationUserPartOfStandardSecureConnectionGroup;
    }

    /**
     * Leaves all four flags false.
     */
    public NodeSpecificSecureJTAPIConfigStatus() {
        super();
    }

    @Override
    public String toString() {        
        // Each %b prints true or false. The third segment ends with a space and the fourth starts
        // with one, so two spaces separate those entries, as in {false}
        // applicationUserPartOfStandardSecureConnectionGroup.
        return String.format(
                "sJTAPIStatusInJTAPIINIFile {%b}"
                + " applicationUserAssociatedWithCAPFProfile {%b}"
                + " applicationUserPartOfAllowSRTPKeyMaterialGroup {%b} "
                + " applicationUserPartOfStandardSecureConnectionGroup {%b}"
                ,sJTAPIStatusInJTAPIINIFile, applicationUserAssociatedWithCAPFProfile, 
                applicationUserPartOfAllowSRTPKeyMaterialGroup,applicationUserPartOfStandardSecureConnectionGroup);
    }

    
    
}
