package com.cisco.wf.admin.util.crscmecompare;

import com.cisco.config.Config;
import com.cisco.config.axl.cme.AXLVoiceRegisterDN;
import com.cisco.config.axl.cme.CMEVoiceRegDNSOAPAdmin;
import com.cisco.crs.sip.OutboundTriggerConfig;
import com.cisco.crs.sip.SIPTriggerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's check of the SIP triggers against the CallManager Express: each SIP
 * and outbound trigger's directory number is looked up on the CME, and the result is an HTML table
 * of each trigger with "OK" or what is wrong.
 */
public class Validate {

    /** The check's result, as an HTML table. */
    public String returnresult() {
        StringBuilder html = new StringBuilder("<table border=\"1\"><tr><th>Trigger</th><th>Type</th><th>Result</th></tr>");
        for (Config trigger : triggers()) {
            SIPTriggerConfig sip = (SIPTriggerConfig) trigger;
            String dn = sip.getDN() == null ? sip.getName() : sip.getDN();
            String result;
            try {
                AXLVoiceRegisterDN onCme = CMEVoiceRegDNSOAPAdmin.getHandle().getVoiceRegDNByExtn(dn);
                result = onCme.getDNTag() == sip.getDNTag() && onCme.getPoolTag() == sip.getVoiceRegPoolTag()
                        ? "OK" : "The directory number is on the CME under other tags";
            } catch (Exception e) {
                result = "Not on the CME: " + e.getMessage();
            }
            html.append("<tr><td>").append(escape(dn)).append("</td><td>").append(escape(sip.getType()))
                    .append("</td><td>").append(escape(result)).append("</td></tr>");
        }
        return html.append("</table>").toString();
    }

    private static List<Config> triggers() {
        List<Config> all = new ArrayList<>();
        try {
            all.addAll(java.util.Arrays.asList(SIPTriggerConfig.getAllSIPTriggers()));
        } catch (Exception none) {
            // no SIP trigger
        }
        try {
            all.addAll(java.util.Arrays.asList(OutboundTriggerConfig.getAllOutboundTriggers()));
        } catch (Exception none) {
            // no outbound trigger
        }
        return all;
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
