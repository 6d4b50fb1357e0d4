package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the configuration of an outbound area code: its region code, whether daylight
 * saving applies ("Y"/"N") and its time zone. Records of the in-memory store, kind "areaCodes",
 * under the area code; an area code is there once.
 */
public class AreaCodeConfig extends Config implements Serializable {

    private static final long serialVersionUID = 1L;

    static final String KIND = "areaCodes";

    private final String areaCode;
    private String regionCode;
    private String dstEnabled;
    private int gmtZone;

    public AreaCodeConfig(String areaCode, String regionCode, String dstEnabled, int gmtZone) {
        this.areaCode = areaCode;
        this.regionCode = regionCode;
        this.dstEnabled = dstEnabled;
        this.gmtZone = gmtZone;
    }

    private AreaCodeConfig copy() {
        return new AreaCodeConfig(areaCode, regionCode, dstEnabled, gmtZone);
    }

    /** The area code's record in an array of one; an empty array when there is none. */
    public static Config[] getAreaCode(String areaCode) throws ConfigException, IOException, ClassNotFoundException {
        AreaCodeConfig stored = areaCode == null ? null : (AreaCodeConfig) Store.kind(KIND).get(areaCode);
        return stored == null ? new Config[0] : new Config[] {stored.copy()};
    }

    /** Every area code, ordered by area code (the area code pages list them). */
    public static AreaCodeConfig[] getAllAreaCodes() {
        List<AreaCodeConfig> all = new ArrayList<>();
        for (Object areaCode : Store.kind(KIND).values().toArray()) {
            all.add(((AreaCodeConfig) areaCode).copy());
        }
        all.sort(Comparator.comparing(AreaCodeConfig::getAreaCode));
        return all.toArray(new AreaCodeConfig[0]);
    }

    /** Removes the area code; ConfigNotFoundException when there is none. */
    public static void delete(String areaCode) throws ConfigException, IOException {
        if (areaCode == null || Store.kind(KIND).remove(areaCode) == null) {
            throw new ConfigNotFoundException("No area code " + areaCode);
        }
    }

    /** Saves the new area code; one already there is refused. */
    @Override
    public void create() throws ConfigException, IOException {
        if (areaCode == null || areaCode.trim().isEmpty()) {
            throw new ConfigException("An area code is required");
        }
        if (Store.kind(KIND).putIfAbsent(areaCode, copy()) != null) {
            throw new ConfigException("Area code " + areaCode + " exists");
        }
    }

    /** Stores the changes; ConfigNotFoundException when the area code is gone. */
    @Override
    public void replace() throws ConfigException, IOException {
        if (Store.kind(KIND).replace(areaCode, copy()) == null) {
            throw new ConfigNotFoundException("No area code " + areaCode);
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getDSTenabled() {
        return dstEnabled;
    }

    public void setDSTenabled(String dstEnabled) {
        this.dstEnabled = dstEnabled;
    }

    public int getGMTzone() {
        return gmtZone;
    }

    public void setGMTzone(int gmtZone) {
        this.gmtZone = gmtZone;
    }

    @Override
    public String toString() {
        return "areaCode[" + areaCode + ", " + regionCode + ", " + dstEnabled + ", " + gmtZone + "]";
    }
}
