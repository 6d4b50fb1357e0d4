package com.cisco.appadmin.mrcp.tts.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSServerBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.mrcp.tts.MRCPTTSProviderConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSServerConfig;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class TTSServerServlet extends TTSConfigServlet implements MRCPAdminConstants {
	public static final String ASSOCIATED_JSP = "mrcpttsserver_configure.jsp";

	public TTSServerServlet() {
		super("server", ASSOCIATED_JSP);
	}

	/**
	 * Returns a new DataBean object when a New TTS Server is added
	 * 
	 * @param localeBean
	 * @return
	 */
	@Override
	protected DataBean getDataBean(LocaleBean localeBean) {
		// A fresh bean for the add page starts with an empty name. Server lists are filled only
		// when the cluster is node specific, and a failure there is logged while the bean is still
		// returned.
		TTSServerBean bean = new TTSServerBean("");
		try {
			bean.setNodeSpecific(AppAdminUtil.isNodeSpecific());
			if (bean.isNodeSpecific()) {
				bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
			}
		} catch (Exception ex) {
			log("TTSServerServlet.getDataBean()- Exception occured while accessing ClusterSpecific Config object", ex);
		}
		return bean;
	}

	/**
	 * Returns the Databean with all parameters of configuration Configuration
	 * 
	 * @param req
	 * @return
	 */
	@Override
	protected DataBean getDataBeanFromRequest(HttpServletRequest req, LocaleBean localeBean, boolean bIsNew) {

		TTSServerBean bean = null;
		try {
			// If port is missing or not an integer, the NumberFormatException skips everything
			// after it and the method returns null. The locale, gender and default-gender arrays
			// are all read from this same request, each entry formatted as "locale:value".
			bean = new TTSServerBean(getDefaultParameter(req), new Integer(getParameter(req, "port")).intValue(), // port
					getParameter(req, "providername"), // provider name
					getLocaleNamesFromRequest(req), // list of Locales
					getGendersForLocales(req, getLocaleNamesFromRequest(req)), // get
																				// the
																				// gender
																				// for the
																				// locales
					getDefGendersForLocales(req, getLocaleNamesFromRequest(req)), // get
																					// the
																					// default
																					// gender
																					// for
																					// the
																					// locales
					bIsNew); // is new DataBean Object? false for edit, true for
								// a new config

			// If langAdded is "true", the locale given in 'locales' is added
			// to the Bean Object; otherwise it is not added.
			if (null != getParameter(req, "langAdded") && getParameter(req, "langAdded").equals("true")) {
				// The locale in 'locales' is added only when langAdded is exactly "true", and the
				// comparison is case-sensitive.
				bean.addSelectedLocale(getParameter(req, "locales"));
			}
			bean.setNodeSpecific(AppAdminUtil.isNodeSpecific());
			if (bean.isNodeSpecific()) {
				// LinkedHashSet keeps the IDs in first-seen order and drops repeats, so "3,1,3"
				// yields {3, 1}.
				Set<Integer> selectedUCCXList = new LinkedHashSet<Integer>(2);

				if (null != getParameter(req, "selectedUCCX")) {
					String selectedUCCX = getParameter(req, "selectedUCCX");
					if (selectedUCCX != null && selectedUCCX.length() > 0) {
						// StringTokenizer skips empty fields, so "1,,2" gives 1 and 2. A token
						// that is not an integer throws NumberFormatException, which is caught
						// below, and the returned bean then has no associated or selected servers
						// set.
						StringTokenizer stSelectedList = new StringTokenizer(selectedUCCX, ",");
						if (stSelectedList != null) {
							while (stSelectedList.hasMoreTokens()) {
								String nextEl = stSelectedList.nextToken();
								if (nextEl != null) {
									selectedUCCXList.add(Integer.valueOf(nextEl));
									log("TTSServerServlet.getConfigObjectFromRequest(): Integer.valueOf(stSelectedList.nextToken())" + Integer.valueOf(nextEl));
								}
							}
						}
					}
				}
				bean.setAssociatedNodes(selectedUCCXList);
				bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
				bean.setSelectedUCCXServers(MRCPUtil.getSelectedUCCXServers(selectedUCCXList));
			}
		} catch (NumberFormatException e) {
			log("TTSServerServlet.getDataBeanFromRequest(): Invalid paramater value: " + "port=" + getParameter(req, "port"), e);
		} catch (Exception ex) {
			log("ASRServerServlet.getConfigObjectFromRequest(): Exception occurred", ex);
		}

		log("TTSServerServlet.getDataBeanFromRequest(): Prepared DataBean Object from request " + bean);

		return bean;
	}

	/**
	 * Returns the Data bean object from repository
	 * 
	 * @param name
	 * @param localeBean
	 * @return
	 */
	@Override
	protected DataBean getDataBeanFromRepos(String name, LocaleBean localeBean) {
		// Returns null when no config has this name or when any lookup fails, because the
		// exception is swallowed.
		TTSServerBean bean = null;
		boolean isNodeSpecific = false;
		try {
			isNodeSpecific = AppAdminUtil.isNodeSpecific();
			if (isNodeSpecific) {
				bean = TTSServerBean.getTTSServerBean(name, isNodeSpecific);
				bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
				bean.setSelectedUCCXServers(MRCPUtil.getSelectedUCCXServers(bean.getAssociatedNodes()));
			} else {
				bean = TTSServerBean.getTTSServerBean(name);
			}
			bean.setNodeSpecific(isNodeSpecific);
		} catch (Exception e) {
		}
		return bean;
	}

	/**
	 * Copies the Bean Object data to a new object
	 * 
	 * @param name
	 * @param localeBean
	 * @return
	 */
	@Override
	protected DataBean copyDataBean(String name, LocaleBean localeBean) {
		// Get the stored TTSServerBean and copy its config into a new
		// TTSServerBean.
		TTSServerBean data = (TTSServerBean) getDataBeanFromRepos(name, localeBean);
		// The copy carries the stored config under an empty name. The name must exist, because a
		// null from the repository lookup is dereferenced here outside the try.
		TTSServerBean newbean = new TTSServerBean("", (MRCPTTSServerConfig) data.getConfigObject());
		newbean.setNodeSpecific(data.isNodeSpecific());
		try {
			if (newbean.isNodeSpecific()) {
				newbean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
			}
		} catch (Exception ex) {
			log("TTSServerServlet.copyDataBean(): Unable to copy Data Bean object with name " + name, ex);
		}
		return newbean;
	}

	/**
	 * Checks if configuration exists for the name
	 * 
	 * @param name
	 * @return
	 */
	@Override
	protected boolean configObjectExists(String name) {
		// Relies on getTTSServerBean returning null for an unknown name.
		return (null != TTSServerBean.getTTSServerBean(name));
	}

	/**
	 * Deletes the MRCP TTS Server Configuration
	 * 
	 * @param name
	 */
	@Override
	protected void deleteConfigObject(String name) {
		try {
			// we need to know which provider to refresh. So we grab the
			// provider name from the TTSServerBean Bean before we delete it.
			String associatedProviderName = TTSServerBean.getTTSServerBean(name).getProviderName();
			log("TTSServerServlet.deleteConfigObject(): associatedProviderName-" + associatedProviderName);
			// Any failure is only logged, whether it is an unknown name, the delete or the
			// refresh. If the delete succeeds and the refresh throws, the server is gone but the
			// provider is not refreshed.
			MRCPTTSServerConfig.delete(name);
			log("TTSServerServlet.deleteConfigObject(): deleted server with name '" + name + "' successfully");
			// After deleting it, refresh the associated provider so it no
			// longer has the deleted config.
			MRCPTTSProviderConfig.getMRCPTTSProvider(associatedProviderName).refresh();
			log("TTSServerServlet.deleteConfigObject(): refreshed Provider '" + associatedProviderName + "' successfully after deleting Server.");
		} catch (Exception e) {
			log("TTSServerServlet.deleteConfigObject(): Unable to delete config object with name " + name, e);
		}
	}

	/**
	 * Builds one "locale:mask" entry per locale. Only the presence of the parameters counts:
	 * locale_0 adds 1, _1 adds 2 and _2 adds 4. With en_US_0 and en_US_2 present the entry is
	 * "en_US:5", and with none present it is "en_US:0".
	 */
	protected String[] getGendersForLocales(HttpServletRequest req, String[] locales) {
		int c = 0;
		log("TTSServerServlet.getGendersForLocales(): Getting the genders for locales");
		if (locales.length > 0) {
			String[] genders = new String[locales.length];
			for (int i = 0; i < locales.length; i++) {
				// The mask is reset for each locale so bits never carry over from the previous
				// one.
				c = 0;
				String thisLocale = locales[i];
				if (null != getParameter(req, thisLocale + "_0")) {
					log("TTSServerServlet.getGendersForLocales(): Found gender Male for " + thisLocale + " in request");
					c += 1;
				}
				if (null != getParameter(req, thisLocale + "_1")) {
					log("TTSServerServlet.getGendersForLocales(): Found gender Female for " + thisLocale + " in request");
					c += 2;
				}
				if (null != getParameter(req, thisLocale + "_2")) {
					log("TTSServerServlet.getGendersForLocales(): Found gender Neutral for " + thisLocale + " in request");
					c += 4;
				}
				genders[i] = thisLocale + ":" + c;
			}
			return genders;
		} else {
			return new String[0];
		}
	}

	/**
	 * Builds one "locale:code" entry per locale from the locale_defgender parameter. A missing or
	 * non-integer value falls back to 4, and parsed values are not range-checked, so
	 * fr_FR_defgender=2 gives "fr_FR:2".
	 */
	protected String[] getDefGendersForLocales(HttpServletRequest req, String[] locales) {
		int c = 4; // default returns neutral
		log("TTSServerServlet.getDefGendersForLocales(): Getting the genders for locales");
		if (locales.length > 0) {
			String[] defgenders = new String[locales.length];
			for (int i = 0; i < locales.length; i++) {
				c = 4;
				String thisLocale = locales[i];
				String defGenStr = getParameter(req, thisLocale + "_defgender");
				if (null != defGenStr) {
					log("TTSServerServlet.getDefGendersForLocales(): Found default gender for " + thisLocale + " in request");

					try {
						c = Integer.parseInt(defGenStr);
					} catch (Exception e) {
						// default to neutral
						c = 4;
					}

				}
				defgenders[i] = thisLocale + ":" + c;
			}
			return defgenders;
		} else {
			return new String[0];
		}
	}
}
