package com.cisco.License.flexlm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the licensing service's licence file checker. It reads the licence text it is given,
 * but no licence validates here: the feature list is always empty and nothing is licensed.
 */
public class LicenseCheck {

    private final String licenseText;

    public LicenseCheck(InputStream licenses) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        licenses.transferTo(text);
        this.licenseText = text.toString();
    }

    /** The MAC addresses of this machine's network interfaces ("00:11:22:33:44:55"). */
    public static String[] getSystemMacAddresses() {
        List<String> macs = new ArrayList<>();
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nic.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder text = new StringBuilder();
                    for (byte b : mac) {
                        text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    macs.add(text.toString());
                }
            }
        } catch (IOException e) {
            // no interfaces to be read: no addresses
        }
        return macs.toArray(new String[0]);
    }

    /** The features the licences grant to a host of those addresses: none validates. */
    public Vector<String> getLicensedFeatureList(String[] macAddresses) throws LicenseException {
        // In this stub only blank licence text throws; any other text, valid or not, gives an
        // empty list, unlike a real licence check, which returns the features a valid licence
        // grants.
        if (licenseText.trim().isEmpty()) {
            throw new LicenseException("No licence to check");
        }
        return new Vector<>();
    }

    /** The features licensed twice: none, none is licensed. */
    public Vector<String> getDuplicateInfo() {
        return new Vector<>();
    }
}
