/*
 * Holds the SIP gateway settings for outbound calling: the remote host and port, the local port,
 * the user agent and transport, an rna timeout and five cpa timings. Only the two port setters
 * validate their input; every other value is stored as given.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** SIPGatewayConfigDataBean
** holds data for Outbound SIP Gateway Config
**
******************************************************************************************************
*/

public class SIPGatewayConfigDataBean implements DataBean {
	
	/**
	 * The remote host stays null and both ports stay 0 until set, while the user agent and
	 * transport start with fixed defaults.
	 */
	private String remoteHost = null;
	private int remotePort = 0;
	private int localPort = 0;
	private String localUserAgent = "Cisco-UCCX";
	private String transport = "UDP";
	/**
	 * All timing values start at 0 and accept any int, including negatives; their units are not
	 * fixed here.
	 */
	private int rnaTimeout = 0;
	private int cpaMinSilencePeriod = 0;
	private int cpaAnalysisPeriod = 0;
	private int cpaMaxTimeAnalysis = 0;
	private int cpaMinValidSpeechTime = 0;
	private int cpaMaxTermToneAnalysis = 0;

	public SIPGatewayConfigDataBean() {
	}
	
	public String getRemoteHost() {
		return remoteHost;
    }
	
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
    }
	
	public int getRemotePort() {
		return remotePort;
    }
	
	public void setRemotePort(int port) {
		// Only negative ports are rejected, and the old value is kept when the exception is
		// thrown; 0 and values above 65535, such as 70000, are stored as given.
		if (port < 0) {
			throw new IllegalArgumentException("invalid port: " + port);
		}
		
		remotePort = port;
	}

	public int getLocalPort() {
		return localPort;
    }
	
	public void setLocalPort(int port) {
		// Same rule as setRemotePort: -1 throws, while 0 is accepted.
		if (port < 0) {
			throw new IllegalArgumentException("invalid port: " + port);
		}
		
		localPort = port;
    }
	
	public String getTransport() {
		return transport;
    }
	
	public void setTransport(String transport) {
		// Any string is accepted, including null or values other than the default UDP.
		this.transport = transport;
    }
	
	public int getRnaTimeout() {
		return rnaTimeout;
    }
	
	public void setRnaTimeout(int rnaTimeout) {
		this.rnaTimeout = rnaTimeout;
    }
	
	public int getCpaMinSilencePeriod() {
		return cpaMinSilencePeriod;
    }
	
	public void setCpaMinSilencePeriod(int cpaMinSilencePeriod) {
		this.cpaMinSilencePeriod = cpaMinSilencePeriod;
    }
	
	public int getCpaAnalysisPeriod() {
		return cpaAnalysisPeriod;
    }
	
	public void setCpaAnalysisPeriod(int cpaAnalysisPeriod) {
		this.cpaAnalysisPeriod = cpaAnalysisPeriod;
    }
	
	public int getCpaMaxTimeAnalysis() {
		return cpaMaxTimeAnalysis;
    }
	
	public void setCpaMaxTimeAnalysis(int cpaMaxTimeAnalysis) {
		this.cpaMaxTimeAnalysis = cpaMaxTimeAnalysis;
    }
	
	public int getCpaMinValidSpeechTime() {
		return cpaMinValidSpeechTime;
    }
	
	public void setCpaMinValidSpeechTime(int cpaMinValidSpeechTime) {
		this.cpaMinValidSpeechTime = cpaMinValidSpeechTime;
    }
	
	public int getCpaMaxTermToneAnalysis() {
		return cpaMaxTermToneAnalysis;
    }
	
	public void setCpaMaxTermToneAnalysis(int cpaMaxTermToneAnalysis) {
		this.cpaMaxTermToneAnalysis = cpaMaxTermToneAnalysis;
    }

	public String getLocalUserAgent() {
		return localUserAgent;
	}

	public void setLocalUserAgent(String localUserAgent) {
		this.localUserAgent = localUserAgent;
	}
}
