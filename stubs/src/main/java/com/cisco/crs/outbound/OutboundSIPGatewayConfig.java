package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outbound SIP gateway configuration: the gateway host and port, the local port,
 * user agent and transport, ring-no-answer timeout and call progress analysis settings. One record
 * of the in-memory store, kind "outboundSipGateway".
 */
public class OutboundSIPGatewayConfig extends Config {

    private final Map<String, Object> values;

    private OutboundSIPGatewayConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The subsystem's one record (a copy); a fresh node has the defaults. */
    @SuppressWarnings("unchecked")
    public static OutboundSIPGatewayConfig getOutboundSIPGatewayConfig() throws ConfigException, IOException, ClassNotFoundException {
        Map<String, Object> stored = (Map<String, Object>) Store.kind("outboundSipGateway").get("outboundSipGateway");
        return new OutboundSIPGatewayConfig(stored == null ? defaults() : new LinkedHashMap<>(stored));
    }

    /** Stores the changes. */
    @Override
    public void replace() throws ConfigException, IOException {
        Store.kind("outboundSipGateway").put("outboundSipGateway", new LinkedHashMap<>(values));
    }

    /** The values, for the log. */
    public String paramString() {
        return values.toString();
    }

    @Override
    public String toString() {
        return "outboundSipGateway" + values;
    }

    private static Map<String, Object> defaults() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("localPort", 5065);
        values.put("localUserAgent", "Cisco-UCCX");
        values.put("transport", "UDP");
        return values;
    }

    public String getRemoteHost() {
        return (String) values.get("remoteHost");
    }

    public void setRemoteHost(String value) {
        values.put("remoteHost", value);
    }

    public int getRemotePort() {
        Object value = values.get("remotePort");
        return value == null ? 0 : (Integer) value;
    }

    public void setRemotePort(int value) {
        values.put("remotePort", value);
    }

    public int getLocalPort() {
        Object value = values.get("localPort");
        return value == null ? 0 : (Integer) value;
    }

    public void setLocalPort(int value) {
        values.put("localPort", value);
    }

    public String getLocalUserAgent() {
        return (String) values.get("localUserAgent");
    }

    public void setLocalUserAgent(String value) {
        values.put("localUserAgent", value);
    }

    public String getTransport() {
        return (String) values.get("transport");
    }

    public void setTransport(String value) {
        values.put("transport", value);
    }

    public int getRnaTimeout() {
        Object value = values.get("rnaTimeout");
        return value == null ? 0 : (Integer) value;
    }

    public void setRnaTimeout(int value) {
        values.put("rnaTimeout", value);
    }

    public int getCpaMinSilencePeriod() {
        Object value = values.get("cpaMinSilencePeriod");
        return value == null ? 0 : (Integer) value;
    }

    public void setCpaMinSilencePeriod(int value) {
        values.put("cpaMinSilencePeriod", value);
    }

    public int getCpaAnalysisPeriod() {
        Object value = values.get("cpaAnalysisPeriod");
        return value == null ? 0 : (Integer) value;
    }

    public void setCpaAnalysisPeriod(int value) {
        values.put("cpaAnalysisPeriod", value);
    }

    public int getCpaMaxTimeAnalysis() {
        Object value = values.get("cpaMaxTimeAnalysis");
        return value == null ? 0 : (Integer) value;
    }

    public void setCpaMaxTimeAnalysis(int value) {
        values.put("cpaMaxTimeAnalysis", value);
    }

    public int getCpaMinValidSpeechTime() {
        Object value = values.get("cpaMinValidSpeechTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setCpaMinValidSpeechTime(int value) {
        values.put("cpaMinValidSpeechTime", value);
    }

    public int getCpaMaxTermToneAnalysis() {
        Object value = values.get("cpaMaxTermToneAnalysis");
        return value == null ? 0 : (Integer) value;
    }

    public void setCpaMaxTermToneAnalysis(int value) {
        values.put("cpaMaxTermToneAnalysis", value);
    }
}
