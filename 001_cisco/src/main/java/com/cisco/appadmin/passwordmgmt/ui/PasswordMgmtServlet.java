/*
 * Serves an admin page for changing and cross-checking the passwords of five fixed local service
 * accounts. On the first request it stores a random key in the session, and the browser uses that
 * key to AES-encrypt the new passwords it submits. An update request takes the cluster mutex and
 * calls updatePassword. That method decrypts the fields, rejects reused passwords, applies the
 * rest to the OS and to the reporting data sources, rolls back on failure, and records each new
 * password in a capped history file. A check request compares the stored password file of this
 * node with that of every other cluster node over RMI.
 */
package com.cisco.appadmin.passwordmgmt.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.passwordmgmt.bean.PasswordMgmtErrorBean;
import com.cisco.appadmin.passwordmgmt.util.FailedComponentsWhileUpdatePasswordInCUIC;
import com.cisco.appadmin.passwordmgmt.util.PasswordMgmtConstants;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.RunCommandutil;
import com.cisco.ccm.security.CCMDecryption;
import com.cisco.ccm.security.CCMEncryption;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.crs.standalonecuic.StandAloneCuicConfig;
import com.cisco.security.ShadowAccessor;
import com.cisco.uccx.rest.client.CuicDataSourceRestClient;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.util.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class PasswordMgmtServlet extends AppAdminBaseServlet implements PasswordMgmtConstants {

	private static final long serialVersionUID = 1L;

	/**
	 * Starting capacity for the small maps, lists and builders below; it is only a sizing hint.
	 */
	private static final int INITIAL_SIZE = 2;
	/**
	 * Properties file holding, per account, a comma-separated list of hex-encrypted earlier
	 * passwords under the key "<account>oldpasswords".
	 */
	private static String filePath = UCCX_PATH + File.separator + "properties" + File.separator
			+ "extuseroldpasswords.properties";

	/**
	 * History loaded from filePath. This single instance field serves every request to this
	 * servlet instance. updatePassword reloads it at the start of each update, isPwdExist reads
	 * it, and updateOldPwdList writes it back to the file.
	 */
	private Properties oldPwdsProps = new Properties();

	@Override
	public final void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);

	}

	@Override
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.PasswordMgmtRB";
	}

	/**
	 * Dispatches on the request type and always returns the bean-carrying result. Exceptions are
	 * turned into an error bean on password_mgmt.jsp, and the finally block releases the cluster
	 * mutex whenever one was taken.
	 */
	@Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
			throws Exception {
		ExecuteResult result = null;
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;

		try {
			String requestType = getRequestType(req);

			log("PasswordMgmtServlet:execute() - Starts - requestType:" + requestType);

			if (requestType == null) {

				// A fresh per-session key is issued each time the page is first shown;
				// passwordDecryption later reads it back from the same session attribute.
				req.getSession().setAttribute("CIPHER_SECRET_KEY", generateRandomSecretKey());

				result = new ExecuteResult();

				PasswordMgmtErrorBean pwderrbean = new PasswordMgmtErrorBean();

				pwderrbean.setHA(isHASystem());

				result.setErrorBean(pwderrbean);

				result.setNextPage("password_mgmt.jsp");

			} else if ("psswd_update".equals(requestType)) {

				// A non-empty value means an archive-type operation is running, so the update is
				// refused before the mutex is requested.
				String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					result = new ExecuteResult();
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					errBean.setErrorOccurred(true);
					result.setErrorBean(errBean);
					result.setNextPage("error.jsp");
					return result;
				}

				log("Inside archive Request EMPTY Block");
				clusterMutexBean = attemptClusterMutex(req);

				// Checked again after the mutex is acquired, so that an archive operation that
				// started while this request waited still blocks the update; the mutex is released
				// before that early return.
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					result = new ExecuteResult();
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					errBean.setErrorOccurred(true);
					result.setErrorBean(errBean);
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}

				// All password work runs while this request holds the cluster mutex.
				result = updatePassword(req, localeBean);

				result.setNextPage("password_mgmt.jsp");
			} else if ("psswd_check".equals(requestType)) {

				// The check path reads files only and does not take the mutex.
				result = syncCheckPassword(req, localeBean);
				result.setNextPage("password_mgmt.jsp");
			}

		}

		catch (Exception ex) {
			log("PasswordMgmtServlet.execute() - ERROR - " + ex.getMessage(), ex);

			// The result may already exist if the exception came after it was built, so only a
			// missing one is created.
			if (result == null) {
				result = new ExecuteResult();
			}
			errBean = new ErrorBean();
			errBean.setErrorMessage(ex.getMessage());
			errBean.setErrorOccurred(true);
			result.setErrorBean(errBean);
			result.setNextPage("password_mgmt.jsp");

		}

		finally {
			if (clusterMutexBean != null) {
				releaseClusterMutex(clusterMutexBean);
			}

		}

		return result;
	}

	/**
	 * 
	 * @param req
	 * @param localeBean
	 * @return
	 */
	private ExecuteResult updatePassword(HttpServletRequest req, LocaleBean localeBean) {
		// Every return below, including the early ones, still gets pwdErrorBean attached and the
		// system flag set, because the finally block at the end of this method runs on each exit
		// path.
		ExecuteResult result = new ExecuteResult();
		PasswordMgmtErrorBean pwdErrorBean = new PasswordMgmtErrorBean();
		ResourceBundle rb = localeBean.getResourceBundle();
		Object[] arguments;

		// Refreshes the shared history from disk before it is consulted by isPwdExist.
		loadProperties(filePath, oldPwdsProps);

		pwdErrorBean.setPasswordAction("psswd_update");

		/* Initialize data structures */
		String strPwdMatch = "";
		String strPwdExist = "";
		// Collects only the accounts whose passwords will actually change, keyed by account name;
		// it drives the OS update, the rollback and storePasswords.
		Map<String, String> hUserPwd = new HashMap<String, String>(INITIAL_SIZE);
		RunCommandutil cmdUtil = new RunCommandutil();
		Map.Entry<String, String> entry = null;
		java.util.Iterator itr = null;
		// Records, in order, the accounts whose OS password change succeeded, so that rollback
		// restores only those.
		List<String> arrPwdSuccess = new ArrayList<String>(INITIAL_SIZE);

		/* initialize ShadowAccessor object */
		ShadowAccessor pwdAccessor = new ShadowAccessor();

		/*
		 * get existing users/passwords password.after that we add only changed
		 * passwords to the hashmap
		 */
		Properties curProps = pwdAccessor.getUsersProp();

		String userId = "";

		// Snapshot of the current plaintext passwords, read before anything changes; it is the
		// source both for the "same as current" check and for every rollback.
		Properties origProps = new Properties();

		Enumeration eKeys = curProps.propertyNames();

		// The "default" entry is not an account password and is left out of the snapshot.
		while (eKeys.hasMoreElements()) {
			userId = (String) eKeys.nextElement();

			/* Skip the default user */
			if (!"default".equals(userId)) {
				log(" PasswordMgmtServlet - update: reading for user :" + userId);
				origProps.setProperty(userId, pwdAccessor.getPassword(userId));
			}

		}

		try {
			log("PasswordMgmtServlet updatePassword() - Starts");

			// All five encrypted fields share the single IV sent in "ivector".
			String encryptedWallUsrPwd = getParameter(req, "wallusrpwd");
			String encryptedWfUsrPwd = getParameter(req, "wfusrpwd");
			String encryptedHrUsrPwd = getParameter(req, "hrusrpwd");
			String encryptedSctUsrPwd = getParameter(req, "sctusrpwd");
			String encryptedRecUsrPwd = getParameter(req, "recusrpwd");
			String ivpwd = getParameter(req, "ivector");

			String wallUsrPwd = passwordDecryption(req, encryptedWallUsrPwd, ivpwd);
			String wfUsrPwd = passwordDecryption(req, encryptedWfUsrPwd, ivpwd);
			String hrUsrPwd = passwordDecryption(req, encryptedHrUsrPwd, ivpwd);
			String sctUsrPwd = passwordDecryption(req, encryptedSctUsrPwd, ivpwd);
			String recUsrPwd = passwordDecryption(req, encryptedRecUsrPwd, ivpwd);

			// The session key is replaced once the fields are decrypted, so each issued key
			// decrypts one submission only.
			req.getSession().setAttribute("CIPHER_SECRET_KEY", generateRandomSecretKey());

			/*
			 * Check the current password for each user with the new password
			 */
			if (!"****".equals(wallUsrPwd)) {
				// Each field is handled the same way. "****" means the field was not changed.
				// Equal to the current password adds the field's label to strPwdMatch. Found in
				// the history sets strPwdExist. Otherwise the account is queued in hUserPwd.
				if (wallUsrPwd.equals(origProps.getProperty("uccxwallboard"))) {
					strPwdMatch = rb.getString("password.label.wallboard") + ' ';
				} else if (isPwdExist("uccxwallboardoldpasswords", wallUsrPwd)) {
					strPwdExist = "uccxwallboard ";
				} else {
					hUserPwd.put("uccxwallboard", wallUsrPwd);
				}
			}

			if (!"****".equals(wfUsrPwd)) {
				if (wfUsrPwd.equals(origProps.getProperty("uccxworkforce"))) {
					strPwdMatch = getMessageString(strPwdMatch, rb.getString("password.label.workforce"));

				} else if (isPwdExist("uccxworkforceoldpasswords", wfUsrPwd)) {
					strPwdExist = "uccxworkforce ";
				} else {
					hUserPwd.put("uccxworkforce", wfUsrPwd);
				}
			}

			if (!"****".equals(hrUsrPwd)) {
				if (hrUsrPwd.equals(origProps.getProperty("uccxhruser"))) {
					strPwdMatch = getMessageString(strPwdMatch, rb.getString("password.label.hr"));

				} else if (isPwdExist("uccxhruseroldpasswords", hrUsrPwd)) {
					strPwdExist = "uccxhruser ";
				} else {
					hUserPwd.put("uccxhruser", hrUsrPwd);
				}
			}

			if (!"****".equals(sctUsrPwd)) {
				if (sctUsrPwd.equals(origProps.getProperty("uccxsct"))) {
					strPwdMatch = getMessageString(strPwdMatch, rb.getString("password.label.sct"));

				} else if (isPwdExist("uccxsctoldpasswords", sctUsrPwd)) {
					strPwdExist = "uccxsct ";
				} else {
					hUserPwd.put("uccxsct", sctUsrPwd);
				}
			}

			if (!"****".equals(recUsrPwd)) {
				if (recUsrPwd.equals(origProps.getProperty("uccxrecording"))) {
					strPwdMatch = getMessageString(strPwdMatch, rb.getString("password.label.recording"));
				} else if (isPwdExist("uccxrecordingoldpasswords", recUsrPwd)) {
					strPwdExist = "uccxrecording ";
				} else {
					hUserPwd.put("uccxrecording", recUsrPwd);
				}
			}
			log("passwordmgmt servlet - update password - strPwdMatch " + strPwdMatch);

			// Reuse of the current password is reported before history reuse, and in both cases
			// nothing is changed.
			if (!"".equals(strPwdMatch)) {
				pwdErrorBean.setErrorOccurred(true);

				// remove preceding comma
				if (strPwdMatch.startsWith(",")) {
					// getMessageString always prefixes ", ". When the wallboard label did not
					// start the string, it therefore begins with a comma, for example ",
					// <workforce label>", and that comma is removed here.
					strPwdMatch = strPwdMatch.substring(1);
				}

				strPwdMatch = rb.getString("password.alert.same") + ' ' + strPwdMatch;
				strPwdMatch = replaceDisplayName(strPwdMatch);
				pwdErrorBean.setErrorMessage(strPwdMatch);

				return result;
			}

			// strPwdExist holds raw account names, which replaceDisplayName turns into display
			// labels after formatting.
			if (!"".equals(strPwdExist)) {
				pwdErrorBean.setErrorOccurred(true);
				arguments = new String[] { strPwdExist };
				String errmsg = rb.format("password.alert.exist", arguments);
				errmsg = replaceDisplayName(errmsg);
				pwdErrorBean.setErrorMessage(errmsg);

				return result;
			}

			/*
			 * Apply the changed passwords on the OS and in CUIC, rolling back
			 * on failure
			 */
			try {
				// NONE means no data-source component failed; the two variables track the first
				// and second data-source updates separately.
				FailedComponentsWhileUpdatePasswordInCUIC failedCompontsWhileUpdatePwdInCuic = FailedComponentsWhileUpdatePasswordInCUIC.NONE;
				FailedComponentsWhileUpdatePasswordInCUIC failedCompontsWhileUpdateLdPwdInCuic = FailedComponentsWhileUpdatePasswordInCUIC.NONE;
				itr = hUserPwd.entrySet().iterator();
				String userid = "";
				// Stops at the first account whose OS change fails, so arrPwdSuccess then has
				// fewer entries than hUserPwd, and that difference triggers the rollback below.
				while (itr.hasNext()) {
					try {
						entry = (Map.Entry<String, String>) itr.next();
						userid = entry.getKey();
						// The OS command reports success with exit status 0; any other status is
						// treated as failure.
						if (cmdUtil.execute(PWD_CMD, null, userid, entry.getValue()) == 0) {
							arrPwdSuccess.add(userid);
						} else {
							break;
						}
					} catch (Exception th) {
						log("Password updation on OS failed for user: " + userid + ' ' + th.getMessage());
						pwdErrorBean.setErrorOccurred(true);
						pwdErrorBean
								.setErrorMessage(rb.getString("password.mgmt.updatefailed") + ": " + th.getMessage());

						break;
					}
				}

				// Only the uccxhruser account is pushed to the data sources. The second update is
				// attempted only if the first succeeded.
				if (hUserPwd.containsKey("uccxhruser")) {
					failedCompontsWhileUpdatePwdInCuic = updateCuicCoresPasswordAlone(hUserPwd.get("uccxhruser"));

					if (failedCompontsWhileUpdatePwdInCuic.isNone()) {

						failedCompontsWhileUpdateLdPwdInCuic = updateCuicLDPasswordAlone(hUserPwd.get("uccxhruser"));
					}

				}

				// Any OS failure or any data-source failure undoes every change already applied,
				// using the originals saved in origProps.
				if (arrPwdSuccess.size() != hUserPwd.size() || failedCompontsWhileUpdatePwdInCuic.isNone() == false
						|| failedCompontsWhileUpdateLdPwdInCuic.isNone() == false) {
					log("PasswordMgmtServlet -updatePassword : Rolling back passwords as one of them failed");

					// Rollback failures are only logged, and the loop continues so the remaining
					// accounts are still restored.
					int size = arrPwdSuccess.size();
					/* Revert back password on OS if something fails on OS */
					for (int i = 0; i < size; i++) {
						try {
							userid = arrPwdSuccess.get(i);
							if (cmdUtil.execute(PWD_CMD, null, userid, origProps.getProperty(userid)) != 0) {
								log("Password rollback on OS failed for user: " + userid);
							}
						} catch (Exception th) {
							log("Password rollback on OS failed for user: " + userid + ' ' + th.getMessage());
						}
					}

					// The first data source is reset to the original password whenever uccxhruser
					// was queued. The second is reset only when its own update reported a failure.
					if (hUserPwd.containsKey("uccxhruser")) {

						updateCuicCoresPasswordAlone(origProps.getProperty("uccxhruser"));

						if (!failedCompontsWhileUpdateLdPwdInCuic.isNone()) {
							updateCuicLDPasswordAlone(origProps.getProperty("uccxhruser"));
						}

					}

					// With no data-source failure, the cause must have been the OS step, so the OS
					// message is shown. Otherwise the message key comes from the enum constant of
					// the first data-source update.
					if (failedCompontsWhileUpdatePwdInCuic.isNone() && failedCompontsWhileUpdateLdPwdInCuic.isNone()) {
						pwdErrorBean.setErrorOccurred(true);
						pwdErrorBean.setErrorMessage(rb.getString("password.mgmt.updatefailedonOS"));
						return result;
					} else {
						log("Failed to update password in Co-Res CUIC");
						pwdErrorBean.setErrorOccurred(true);
						pwdErrorBean.setErrorMessage(rb.getString(failedCompontsWhileUpdatePwdInCuic.getErrorMessage()));
						return result;
					}

				}

				else {

					// The standalone update runs only after everything else succeeded. A failure
					// here is shown as a warning and is not rolled back.
					if (hUserPwd.containsKey("uccxhruser")) {

						failedCompontsWhileUpdatePwdInCuic = updateCuicStandAlonePasswordAlone(hUserPwd.get("uccxhruser"));

						if (!failedCompontsWhileUpdatePwdInCuic.isNone()) {

							log("Failed to update password in standalone CUIC");
							pwdErrorBean.setWarningOccurred(true);
							pwdErrorBean
									.setErrorMessage(rb.getString(failedCompontsWhileUpdatePwdInCuic.getErrorMessage()));

						}
					}

				}
			} catch (Exception ex) {
				log("Password updation on OS failed " + ex.getMessage());
				pwdErrorBean.setErrorOccurred(true);
				pwdErrorBean.setErrorMessage(rb.getString("password.mgmt.updatefailed") + ": " + ex.getMessage());
				return result;
			}

			log("passwordmgmt servlet - before  storePasswords");

			// The new passwords are persisted through ShadowAccessor only after the OS and
			// data-source steps succeeded. If that save fails, the OS changes are reverted so that
			// OS and file stay in step.
			if (!pwdAccessor.storePasswords(hUserPwd)) {
				log("PasswordMgmtServlet -updatePassword : Rolling back passwords as properties file save failed");

				pwdErrorBean.setErrorOccurred(true);
				pwdErrorBean.setErrorMessage(rb.getString("password.mgmt.updatefailed"));

				int size = arrPwdSuccess.size();

				/* Revert back password on OS if Properties updating failed */
				for (int i = 0; i < size; i++) {
					try {
						String user = arrPwdSuccess.get(i);
						cmdUtil.execute(PWD_CMD, null, user, origProps.getProperty(user));

					} catch (Exception th) {
						log("Password rollback on OS failed for user: " + arrPwdSuccess.get(i) + ' '
								+ th.getMessage());
					}
				}
			} else {

				// History is appended only for accounts whose "<account>oldpasswords" key already
				// exists in the file. An empty value starts a new list, while an absent key
				// records nothing.
				for (Map.Entry<String, String> histEntry : hUserPwd.entrySet()) {
					String histKey = histEntry.getKey() + "oldpasswords";
					if (oldPwdsProps.containsKey(histKey)) {
						String histList = oldPwdsProps.getProperty(histKey, "");
						updateOldPwdList(histKey, histList.length() > 0 ? new ArrayList<String>(Arrays.asList(histList.split(",")))
								: new ArrayList<String>(), histEntry.getValue());
					}
				}
				pwdErrorBean.setErrorOccurred(false);
			}

			return result;

		} catch (Exception ex) {
			pwdErrorBean.setErrorOccurred(true);
			pwdErrorBean.setErrorMessage(ex.getMessage());
		}

		finally {
			log("PasswordMgmtServlet updatePassword() - Ends");

			pwdErrorBean.setHA(isHASystem());
			// Attached here so that every return path, early or late, hands the bean to execute.
			result.setErrorBean(pwdErrorBean);
		}
		return result;
	}

	/**
	 * Decrypts one submitted field with the session key and returns the plaintext. The "****"
	 * placeholder is passed through untouched so that callers can recognise an unchanged field.
	 */
	private String passwordDecryption(HttpServletRequest req, String encryptedPasswordString, String ivString) {

		String secretKey = (String) req.getSession().getAttribute("CIPHER_SECRET_KEY");

		if (!encryptedPasswordString.equals("****")) {

			try {

				// Convert the Base64-encoded password to a byte array
				byte[] ivBytes = Base64.decodeBase64(ivString.getBytes("UTF-8"));

				// Both the IV and the ciphertext arrive Base64-encoded from the browser.
				byte[] encryptedPasswordBytes = Base64.decodeBase64(encryptedPasswordString.getBytes("UTF-8"));

				// Create a SecretKeySpec object from the secret key
				SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");

				// Initialize the cipher
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// The key bytes are the UTF-8 bytes of the 16-character session string, so this is
				// AES with a 128-bit key in CBC mode with PKCS5 padding.
				cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));

				// Decrypt the password
				byte[] decryptedPasswordBytes = cipher.doFinal(encryptedPasswordBytes);

				// Convert the decrypted password byte array to a string
				return new String(decryptedPasswordBytes, "UTF-8");

			} catch (Exception e) {
				log("passwordDecryption Error Message::" + e.getMessage());
				return encryptedPasswordString;
			}

		} else {
			return encryptedPasswordString;
		}
	}

	/**
	 * Returns the key string that the page and passwordDecryption share through the session. On an
	 * internal error it logs and returns an empty string.
	 */
	private String generateRandomSecretKey() throws Exception {

		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");

		// Generate a random 256-bit key
		keyGenerator.init(256, new SecureRandom());

		String secretKeyString = "";

		try {

			SecretKey secretKey = keyGenerator.generateKey();

			SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

			// A 256-bit key is 32 bytes, which encode to 44 Base64 characters.
			secretKeyString = java.util.Base64.getEncoder().encodeToString(secretKey.getEncoded());

			// Only the first 16 Base64 characters are kept. Each is one ASCII byte, so they give
			// the 16-byte key used by passwordDecryption.
			secretKeyString = secretKeyString.substring(0, 16);

		} catch (Exception e) {
			log("generateRandomSecretKey Error Message" + e.getMessage());
		}

		return secretKeyString;
	}

	/**
	 * Replace System User names with appropriate Display names
	 * 
	 * @param strPwdMatch
	 * @return output string after replacement
	 */
	private String replaceDisplayName(String strPwdMatch) {
		// Account names are replaced one after another in this fixed order; any text that is not
		// one of the five names passes through unchanged.
		String dispString = strPwdMatch.replace("uccxwallboard", "WallBoard").replace("uccxworkforce", "WorkForce")
				.replace("uccxhruser", "Historical Reporting").replace("uccxsct", "System Call Tracking Tool")
				.replace("uccxrecording", "Recording SFTP");
		return dispString;

	}

	/**
	 * gets string required for message box
	 * 
	 * @param origString
	 * @param newString
	 * @return the string to be displayed in the message box
	 */
	private String getMessageString(String origString, String newString) {
		// Joins with a separator even when origString is empty. For example, ("", "X") gives ",
		// X", which is why updatePassword strips a leading comma.
		StringBuilder messageBuffer = new StringBuilder(INITIAL_SIZE);
		messageBuffer.append(origString);
		messageBuffer.append(", ");
		messageBuffer.append(newString);
		return messageBuffer.toString();
	}

	/**
	 * Convenience form that loads the file into a new Properties object. If reading fails, the
	 * returned object is empty.
	 */
	private Properties loadProperties(String filepath) {

		Properties extUsersProps = new Properties();
		loadProperties(filepath, extUsersProps);
		return extUsersProps;
	}

	/**
	 * Adds the file's entries into the given object rather than replacing it. Load errors are
	 * logged and swallowed, so callers carry on with whatever the object already held.
	 */
	private void loadProperties(String filepath, Properties props) {

		FileInputStream fis = null;

		try {

			log("PasswordMgmtServlet loadProperties(filepath, props) - propfilepath " + filepath);
			fis = new FileInputStream(filepath);
			props.load(fis);
		}

		catch (Exception e) {
			e.printStackTrace();
			log("exception loading " + filepath, e);
		} finally {

			try {

				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Compares this node's stored account password file with that of each other node. It stops at
	 * the first node that differs and reports the mismatched accounts and that node's name.
	 */
	private ExecuteResult syncCheckPassword(HttpServletRequest req, LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		PasswordMgmtErrorBean pwdErrorBean = new PasswordMgmtErrorBean();
		ResourceBundle rb = localeBean.getResourceBundle();
		Object[] arguments;
		pwdErrorBean.setPasswordAction("psswd_check");
		RMIAppAdmin remoteAdmin = null;

		try {
			log("PasswordMgmtServlet syncCheckPassword() - propfilepath " + PROP_FILEPATH);

			// Read once and reused for every remote node.
			Properties propsCurNode = loadProperties(PROP_FILEPATH);
			Properties propsRemoteNode = null;

			Cluster clusterHandle = Cluster.getCluster();
			Node node = clusterHandle.getLocalNode();

			License license = clusterHandle.getLicense();
			boolean isICD = false;

			// The outcome of this license checkout decides, in compareProperties, whether every
			// account or only two of them are compared.
			isICD = license.checkout("ICD");
			log("PasswordMgmtServlet syncCheckPassword()- isICD:" + isICD);
			int localNodeId = node.getId();

			Iterator iterator = clusterHandle.getNodes();

			log("PasswordMgmtServlet syncCheckPassword()- localNodeId:" + localNodeId);

			Node remoteNode = null;
			String serverName = null;
			int nodeId = 0;

			while (iterator.hasNext()) {

				try {
					remoteNode = (Node) iterator.next();
					nodeId = remoteNode.getId();

					serverName = remoteNode.getComputerName();
					log("PasswordMgmtServlet syncCheckPassword() - remote nodeId:" + nodeId);

					// The local node is skipped because it is the reference side of the
					// comparison.
					if (localNodeId != nodeId) {
						long currTime = 0;
						currTime = System.currentTimeMillis();

						log("PasswordMgmtServlet syncCheckPassword() - Trying to notify on remote node:" + nodeId);

						// The remote admin object is looked up through the service context of that
						// node; a lookup failure is logged and leads to the "not found" branch
						// below.
						Service adminService = clusterHandle.getNode(nodeId).getService("Cisco Unified CCX Serviceability");

						ClusterContext clusterContext = adminService.getContext();

						try {
							remoteAdmin = (RMIAppAdmin) clusterContext.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
						} catch (Exception ex) {
							log("PasswordMgmtServlet syncCheckPassword()- Error :: " + ex.getMessage());
							ex.printStackTrace();
						}
						currTime = System.currentTimeMillis() - currTime;
						log("PasswordMgmtServlet syncCheckPassword()- time it took to get RemoteAdmin:" + (currTime / 1000));

						if (remoteAdmin != null) {
							currTime = System.currentTimeMillis();

							// The remote node reads its own copy of the same file path and returns
							// it.
							propsRemoteNode = remoteAdmin.getExtUsersProperties(PROP_FILEPATH);

							String strusers = compareProperties(propsCurNode, propsRemoteNode, isICD);

							// A non-empty result lists out-of-sync accounts. Only the first
							// differing node is reported, because the loop breaks here.
							if (!"".equals(strusers)) {

								arguments = new String[] { strusers, serverName };

								String errmsg = rb.format("password.mgmt.checkfailed", arguments);
								pwdErrorBean.setErrorMessage(errmsg);
								pwdErrorBean.setErrorOccurred(true);
								break;
							}

							currTime = System.currentTimeMillis() - currTime;
							log("PasswordMgmtServlet syncCheckPassword() - time it took to sychronizePropertyFile:"
									+ (currTime / 1000));

							log("PasswordMgmtServlet syncCheckPassword() - notified on remote node.");

						} else {
							// A missing remote admin marks an error but does not break the loop,
							// so later nodes are still checked and may overwrite the message.
							log("PasswordMgmtServlet syncCheckPassword() - RMIAppAdmin NOT found.");
							pwdErrorBean.setErrorOccurred(true);

							arguments = new String[] { rb.getString("password.mgmt.remoteerror") };

							String errmsg = rb.format("password.mgmt.checkError", arguments);
							pwdErrorBean.setErrorMessage(errmsg);
						}

					}

				} catch (Exception e) {
					// A failure on one node is recorded and the loop moves on to the next node.
					log("PasswordMgmtServlet syncCheckPassword() - ERROR - " + e.getMessage(), e);

					pwdErrorBean.setErrorOccurred(true);
					arguments = new String[] { e.getMessage() };

					String errmsg = rb.format("password.mgmt.checkError", arguments);
					pwdErrorBean.setErrorMessage(errmsg);
				}
			}

		} catch (Exception ex) {
			log("PasswordMgmtServlet syncCheckPassword() - ERROR in main catch - " + ex.getMessage(), ex);

			pwdErrorBean.setErrorOccurred(true);
			arguments = new String[] { ex.getMessage() };

			String errmsg = rb.format("password.mgmt.checkError", arguments);
			pwdErrorBean.setErrorMessage(errmsg);

		}

		finally {
			log("PasswordMgmtServlet syncPassword() - Ends");
			pwdErrorBean.setHA(isHASystem());
			result.setErrorBean(pwdErrorBean);
		}

		return result;

	}

	/**
	 * compare properties
	 * 
	 * @param propsCurNode
	 * @param propsRemoteNode
	 * @param isICD
	 * @return any user found to be not synchronised
	 * @throws Exception
	 */

	private String compareProperties(Properties propsCurNode, Properties propsRemoteNode, boolean isICD)
			throws Exception {

		// Walks the keys of the local file only, decrypts the hex-encoded value on each side and
		// compares the plaintexts. Mismatched account names are joined with ", ", for example
		// "uccxsct, uccxhruser"; when all match, the result is empty.
		String strResult = "";
		CCMDecryption ccmdecrypt = new CCMDecryption();

		Enumeration eKeys = propsCurNode.propertyNames();
		String user = "";
		String curNodePwd = "";
		String remoteNodePwd = "";
		StringBuilder messageBuffer = null;

		while (eKeys.hasMoreElements()) {

			user = (String) eKeys.nextElement();

			log(" PasswordMgmtServlet - compareProperties : Going to compare for user :" + user);
			// With the license, every entry except "default" is compared.
			if (isICD) {
				if (!"default".equals(user)) {
					log(" PasswordMgmtServlet - compareProperties : Going to compare for user :" + user);
					log(" PasswordMgmtServlet - compareProperties : Going to compare for isICD" + isICD);
					curNodePwd = propsCurNode.getProperty(user);
					curNodePwd = ccmdecrypt.decryptPassword(CCMEncryption.hexToByte(curNodePwd));
					remoteNodePwd = propsRemoteNode.getProperty(user);
					remoteNodePwd = ccmdecrypt.decryptPassword(CCMEncryption.hexToByte(remoteNodePwd));

					// The builder is created on the first mismatch and then extended, so strResult
					// always mirrors its contents.
					if (!curNodePwd.equals(remoteNodePwd)) {
						if ("".equals(strResult)) {
							strResult = user;
							messageBuffer = new StringBuilder(INITIAL_SIZE);
							messageBuffer.append(user);
							strResult = messageBuffer.toString();

						} else {
							messageBuffer.append(", ");
							messageBuffer.append(user);
							strResult = messageBuffer.toString();
						}
					}
				}
			} else {
				// Without the license, only uccxsct and uccxhruser are compared, and all other
				// entries are ignored.
				if ("uccxsct".equals(user) || "uccxhruser".equals(user)) {
					log(" PasswordMgmtServlet - compareProperties : Going to compare for user :" + user);
					log(" PasswordMgmtServlet - compareProperties : Going to compare for !isICD" + isICD);
					curNodePwd = propsCurNode.getProperty(user);
					curNodePwd = ccmdecrypt.decryptPassword(CCMEncryption.hexToByte(curNodePwd));
					remoteNodePwd = propsRemoteNode.getProperty(user);
					remoteNodePwd = ccmdecrypt.decryptPassword(CCMEncryption.hexToByte(remoteNodePwd));

					if (!curNodePwd.equals(remoteNodePwd)) {
						if ("".equals(strResult)) {
							strResult = user;
							messageBuffer = new StringBuilder(INITIAL_SIZE);
							messageBuffer.append(user);
							strResult = messageBuffer.toString();

						} else {
							messageBuffer.append(", ");
							messageBuffer.append(user);
							strResult = messageBuffer.toString();
						}
					}
				}
			}

		} // while

		return strResult;

	}

	/**
	 * Checks if the system is ha
	 * 
	 * @return true if system is ha
	 */
	private boolean isHASystem() {

		log("is ha system : " + Cluster.getCluster().getNodeCount());
		// True when the cluster has more than one node. The result is set on every page result so
		// the page knows about the other nodes.
		return (Cluster.getCluster().getNodeCount() > 1);

	}

	/**
	 * Tells whether newPwd equals any stored earlier password under key. It returns false when the
	 * key is absent or its list is empty.
	 */
	private boolean isPwdExist(String key, String newPwd) {		
		boolean isPwdExist = false;
		List<String> list = new ArrayList<String>();
		if (!oldPwdsProps.containsKey(key)) {
			return isPwdExist;
		}

		String oldPwdList = (String) oldPwdsProps.get(key);

		// An empty value has no entries. Otherwise the value is split on commas into hex strings.
		if (oldPwdList.length() > 0) {
			Pattern pattern = Pattern.compile(",");
			list = new ArrayList<String>(Arrays.asList(pattern.split(oldPwdList, 0)));

			for (String encodedOldPwd : list) {
				try {
					// Each entry is decrypted and compared as plaintext. An entry that fails to
					// decrypt is logged and skipped, so it can never count as a match.
					String decodedOldPwd = new CCMDecryption()
							.decryptPassword(CCMEncryption.hexToByte(encodedOldPwd));

					if (decodedOldPwd.equals(newPwd)) {
						isPwdExist = true;
						break;
					}

				} catch (Exception e) {
					log("PasswordMgmtServlet.isPwdExist() - Error in decryptingPwd - " + e.getMessage(), e);
				}

			}

		}

		return isPwdExist;
	}

	/**
	 * Appends the encrypted newPwd to the history list under key, keeping at most five entries,
	 * and writes the whole history back to filePath.
	 */
	private void updateOldPwdList(String key, List<String> list, String newPwd) {
		FileOutputStream fos = null;
		String oldPwdList = (String) oldPwdsProps.get(key);
		// At five entries the oldest is dropped before the new one is added. For example, [p1..p5]
		// becomes [p2..p5, new], so the list never exceeds five.
		if (list.size() == 5) {
			list.remove(0);
		}

		try {

			list.add(new CCMEncryption().encryptPasswordHex(newPwd));
			StringBuffer sb = new StringBuffer();

			for (String oldPwd : list) {

				sb.append(oldPwd + ",");
			}
			// Rebuilds the comma-joined value; the list always has at least the new entry here, so
			// trimming the trailing comma is valid.
			oldPwdList = sb.toString().substring(0, sb.toString().length() - 1);
			oldPwdsProps.put(key, oldPwdList);
			// The whole shared Properties object is rewritten, so every account's history in
			// memory is saved, not just this key.
			fos = new FileOutputStream(filePath);

			oldPwdsProps.store(fos, "Last Updated :" + System.currentTimeMillis()); // it
																							// will
																							// embed
																							// props
																							// in
																							// file
		} catch (Exception e) {
			log("PasswordMgmtServlet.isPwdExist() - ERROR in updating old pwdList - " + e.getMessage(), e);
		} finally {

			try {
				if (fos != null) {
					fos.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Maps the boolean result of the first data-source update onto the failure enum, giving NONE
	 * or CORES.
	 */
	private FailedComponentsWhileUpdatePasswordInCUIC updateCuicCoresPasswordAlone(String password) {

		FailedComponentsWhileUpdatePasswordInCUIC failedCompenontsWhileUpdatePwdInCuic = updateCuicCoresPassword(
				password) ? FailedComponentsWhileUpdatePasswordInCUIC.NONE
						: FailedComponentsWhileUpdatePasswordInCUIC.CORES;

		return failedCompenontsWhileUpdatePwdInCuic;

	}

	/**
	 * Same mapping for the second data-source update, giving NONE or LD.
	 */
	private FailedComponentsWhileUpdatePasswordInCUIC updateCuicLDPasswordAlone(String password) {

		FailedComponentsWhileUpdatePasswordInCUIC failedCompenontsWhileUpdatePwdInCuic = updateCuicLDPassword(password)
				? FailedComponentsWhileUpdatePasswordInCUIC.NONE : FailedComponentsWhileUpdatePasswordInCUIC.LD;

		return failedCompenontsWhileUpdatePwdInCuic;

	}

	/**
	 * Same mapping for the standalone update, giving NONE or STANDALONE.
	 */
	private FailedComponentsWhileUpdatePasswordInCUIC updateCuicStandAlonePasswordAlone(String password) {

		FailedComponentsWhileUpdatePasswordInCUIC failedCompenontsWhileUpdatePwdInCuic = updateCuicStandalonePassword(
				password) ? FailedComponentsWhileUpdatePasswordInCUIC.NONE
						: FailedComponentsWhileUpdatePasswordInCUIC.STANDALONE;

		return failedCompenontsWhileUpdatePwdInCuic;

	}

	private Node getLocalNode() {
		return Cluster.getCluster().getLocalNode();
	}

	/**
	 * Sends the uccxhruser password for the local node through the REST client. Any exception
	 * counts as a failed update instead of propagating.
	 */
	private boolean updateCuicCoresPassword(String password) {

		boolean updateStatus;
		try {
			CuicDataSourceRestClient cuicDataSourceClient = new CuicDataSourceRestClient();
			updateStatus = cuicDataSourceClient.updatePasswordForCoresCuicDataSource(password, getLocalNode());

		}

		catch (RestClientException e) {
			log("Password on CoresCuic for user uccxhruser failed : " + e.getMessage());
			updateStatus = false;
		} catch (Exception e) {
			log("Password on CoresCuic for user uccxhruser failed : " + e.getMessage());
			updateStatus = false;

		}

		return updateStatus;

	}

	/**
	 * Sends the password to the second data source without a node argument. Exceptions are logged
	 * and reported as false.
	 */
	private boolean updateCuicLDPassword(String password) {

		boolean updateStatus;
		try {
			log("Updating LD Password for CUIC Streaming Data source");
			CuicDataSourceRestClient cuicDataSourceClient = new CuicDataSourceRestClient();

			updateStatus = cuicDataSourceClient.updateLDPasswordForCuicDataSource(password);

		}

		catch (RestClientException e) {
			log("Password on CoresCuic for user uccxhruser failed ", e);
			updateStatus = false;
		} catch (Exception e) {

			log("Password on CoresCuic for user uccxhruser failed", e);
			updateStatus = false;

		}

		return updateStatus;

	}

	/**
	 * Logs in to the standalone server with the configured credentials, the user name prefixed
	 * with the CUIC_DOMAIN string, and updates the configured data source for the local node.
	 */
	private boolean updateCuicStandalonePassword(String password) {
		final String CUIC_DOMAIN = "CUIC" + '\\';// domain for cuic login

		boolean updateStatus;
		try {
			// A null hostname means no standalone server is configured.
			if (StandAloneCuicConfig.getStandAloneCuicConfig().getHostname() != null) {
				CuicDataSourceRestClient cuicDataSourceRestClient = new CuicDataSourceRestClient(
						StandAloneCuicConfig.getStandAloneCuicConfig().getHostname(), CUIC_DOMAIN
								+ StandAloneCuicConfig.getStandAloneCuicConfig().getUserName(),
						StandAloneCuicConfig.getStandAloneCuicConfig().getPassword());

				updateStatus = cuicDataSourceRestClient.updatePasswordForStandaloneCuicDataSource(
						StandAloneCuicConfig.getStandAloneCuicConfig().getDatasourceName(), password,
						getLocalNode());

			}

			else {
				// With nothing to update, the step counts as successful, so updatePassword raises
				// no warning.
				updateStatus = true;
			}

		}

		catch (RestClientException e) {
			log("Password on StandAloneCuic for user uccxhruser failed : " + e.getMessage());
			updateStatus = false;
		} catch (Exception e) {

			log("Password on StandAloneCuic for user uccxhruser failed : " + e.getMessage());
			updateStatus = false;

		}

		return updateStatus;

	}

}
