package com.cisco.appadmin.mrcp.tts.ui;

import com.cisco.appadmin.mrcp.tts.bean.TTSListBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSLocaleBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSProviderBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSServerBean;
import com.cisco.appadmin.mrcp.ui.MRCPServlet;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.config.ConfigException;

import java.io.IOException;
import java.text.Collator;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class would be the base servlet class for all the TTS Servlets
 */
public abstract class TTSServlet extends MRCPServlet implements MRCPAdminConstants {
	public TTSServlet(String associatedJSP) {
		super(associatedJSP);
	}

	// This method returns the resource bundle for TTS MRCP
	@Override
	public String getResourceBundleClassName() {
		return ("com.cisco.appadmin.text.resources.MrcpTTSRB");
	}

	/**
	 * Returns the TTSListBean object for the config type with the default sorting.
	 * 
	 * @param configType
	 * @return
	 */
	public TTSListBean getListBean(String configType) throws ConfigException, IOException, ClassNotFoundException {
		// Passing null for both sort arguments selects the defaults applied in the three-argument
		// overload, which is column 1 ascending.
		return getListBean(configType, null, null);
	}

	/**
	 * Returns the TTSListBean object with all rows.
	 **/
	public TTSListBean getListBean(String configType, String sortBy, String sortDir) throws ConfigException, IOException, ClassNotFoundException {

		log("TTSServlet.getListBean(): Generating list bean for " + configType + ", sortBy=" + sortBy + ", sortDir=" + sortDir);

		TTSListBean bean = new TTSListBean(configType);
		// sort is based on first column in ascending order by default
		if (null == sortBy || "".equals(sortBy)) {
			sortBy = "1";
		}

		if (null == sortDir || "".equals(sortDir)) { // default ascending order
			sortDir = "down";
		}

		List list = null;

		// configType must not be null. Any other type, or a column and direction pair with no
		// branch (such as server column 3), leaves the list in the order the bean returned it.
		if (configType.equals("provider")) {
			// Sorting works in place on this list and nothing is stored back into the bean, so the
			// order shows only if the bean exposes this same list instance.
			list = bean.getAllTTSProviderBeans(); // Get all the existing values

			if (sortBy.equals("1") && sortDir.equals("down")) {
				// sort the list by provider name
				sortProviderByProviderName(list);
			} else if (sortBy.equals("1") && sortDir.equals("up")) {
				// reverse the list by provider name
				reverseProviderByProviderName(list);
			} else if (sortBy.equals("2") && sortDir.equals("down")) {
				// sort by status
				sortProviderByStatusDescription(list);
			} else if (sortBy.equals("2") && sortDir.equals("up")) {
				// reverse sort by status
				reverseProviderByStatusDescription(list);
			}
		} else if (configType.equals("server")) {
			list = bean.getAllTTSServerBeans(); // Get all the existing values

			if (sortBy.equals("1") // sort column is server name
					&& sortDir.equals("down")) {
				// sort the list by server name
				sortServerByServerName(list);
			} else if (sortBy.equals("1") // sort column is server name
					&& sortDir.equals("up")) {
				// reverse the list by server name
				reverseServerByServerName(list);
			} else if (sortBy.equals("2") // sort column is port
					&& sortDir.equals("down")) {
				// sort by port
				sortServerByPort(list);
			} else if (sortBy.equals("2") // sort column is port
					&& sortDir.equals("up")) {
				// reverse sort by port
				reverseServerByPort(list);
			} else if (sortBy.equals("4") && sortDir.equals("down")) {
				// sort the list by status
				sortServerByStatusDescription(list);
			} else if (sortBy.equals("4") && sortDir.equals("up")) {
				// reverse the list by status
				reverseServerByStatusDescription(list);
			}
		}

		return bean;
	}

	/**
	 * Returns the TTSLocale Bean
	 * 
	 * @return
	 */
	public TTSLocaleBean getTTSLocaleBean() {
		return new TTSLocaleBean();
	}

	/**
	 * Checks whether the provider is being used by any Server.
	 * 
	 * @return true if provider in use by a server, false otherwise.
	 * @param providerName
	 *            TTS Provider name
	 */
	public boolean isProviderInUse(String providerName) {
		log("TTSServlet.isProviderInUse(): Checking if Provider " + providerName + " + is in use");
		// Go through the list of all Servers and compare the provider names
		List servers = TTSServerBean.getAllTTSServerBeans();
		Iterator it = servers.iterator();
		while (it.hasNext()) {
			TTSServerBean server = (TTSServerBean) it.next();
			if (server.getProviderName().equals(providerName)) {
				log("TTSServlet.isProviderInUse(): Provider in use by server " + server);
				return true;
			}
		}
		log("TTSServlet.isProviderInUse(): Provider was not in use");
		return false;
	}

	// ===========================================================================================================
	// Methods for sorting the TTS Providers
	// ===========================================================================================================

	/** Sorting TTS provider by Provider Name **/
	private void sortProviderByProviderName(List list) {
		log("TTSServlet.sortProviderByProviderName(): Sorting....");
		// Collator.getInstance() uses the default locale, so name order follows that locale's
		// rules rather than raw character codes and can differ between JVM locales. A new collator
		// is fetched for every comparison.
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				return (Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName()));
			}
		});
	}

	/** Reverse sorting TTS provider by Provider Name **/
	private void reverseProviderByProviderName(List list) {
		log("TTSServlet.reverseProviderByProviderName(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				return (Collator.getInstance().compare(d1.getProviderName(), d2.getProviderName()));
			}
		});
		// Reversing an ascending sort also reverses the relative order of equal names.
		// Collections.sort is stable, so ties keep their list order only in the ascending variant.
		Collections.reverse(list);
	}

	/** Sorting TTS provider by number of licenses **/
	private void sortProviderByNumLicenses(List list) {
		log("TTSServlet.sortProviderByNumLicenses(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				// Uses an explicit three-way comparison rather than subtraction, so large license
				// counts cannot overflow.
				return (d1.getNumLicenses() < d2.getNumLicenses() ? -1 : (d1.getNumLicenses() == d2.getNumLicenses() ? 0 : 1));
			}
		});
	}

	/** Reverse sorting TTS provider by number of licenses */
	private void reverseProviderByNumLicenses(List list) {
		log("TTSServlet.reverseProviderByNumLicenses(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				return (d1.getNumLicenses() < d2.getNumLicenses() ? -1 : (d1.getNumLicenses() == d2.getNumLicenses() ? 0 : 1));
			}
		});
		Collections.reverse(list);
	}

	/**
	 * Sorting provider by status description
	 */
	private void sortProviderByStatusDescription(List list) {
		log("TTSServlet.sortProviderByStatusDescription(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				// Compares the numeric status codes, not the description text, so the order
				// follows the code values.
				return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
			}
		});
	}

	/**
	 * Reverse Sorting provider by status description
	 */
	private void reverseProviderByStatusDescription(List list) {
		log("TTSServlet.reverseProviderByStatusDescription(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSProviderBean d1 = (TTSProviderBean) o1;
				TTSProviderBean d2 = (TTSProviderBean) o2;
				return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
			}
		});
		Collections.reverse(list);
	}

	// ===========================================================================================================
	// Methods for sorting the TTS Servers
	// ===========================================================================================================

	/**
	 * Sorting TTS Server by Server Name
	 */
	private void sortServerByServerName(List list) {
		log("TTSServlet.sortServerByServerName(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				return (Collator.getInstance().compare(d1.getServerName(), d2.getServerName()));
			}
		});
	}

	/**
	 * Reverse Sorting TTS server by Server Name
	 */
	private void reverseServerByServerName(List list) {
		log("TTSServlet.reverseServerByServerName(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				return (Collator.getInstance().compare(d1.getServerName(), d2.getServerName()));
			}
		});
		Collections.reverse(list);
	}

	/**
	 * Sorting TTS server by Port
	 */
	private void sortServerByPort(List list) {
		log("TTSServlet.sortServerByPort(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				// Three-way comparison of int ports. Servers with equal ports keep their original
				// order because Collections.sort is stable.
				return (d1.getPort() < d2.getPort() ? -1 : (d1.getPort() == d2.getPort() ? 0 : 1));
			}
		});
	}

	/**
	 * Reverse sorting TTS server by Port
	 */
	private void reverseServerByPort(List list) {
		log("TTSServlet.reverseServerByPort(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				return (d1.getPort() < d2.getPort() ? -1 : (d1.getPort() == d2.getPort() ? 0 : 1));
			}
		});
		Collections.reverse(list);
	}

	/**
	 * Sorting Server by status description
	 */
	private void sortServerByStatusDescription(List list) {
		log("TTSServlet.sortServerByStatusDescription(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				// Uses the same numeric status comparison as for providers. Rows with equal status
				// keep their list order here and come out reversed in the reverse variant.
				return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
			}
		});
	}

	/**
	 * Reverse Sorting Server by status description
	 */
	private void reverseServerByStatusDescription(List list) {
		log("TTSServlet.reverseServerByStatusDescription(): Sorting....");
		Collections.sort(list, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				TTSServerBean d1 = (TTSServerBean) o1;
				TTSServerBean d2 = (TTSServerBean) o2;
				return (d1.getStatus() < d2.getStatus() ? -1 : (d1.getStatus() == d2.getStatus() ? 0 : 1));
			}
		});
		Collections.reverse(list);
	}
}
