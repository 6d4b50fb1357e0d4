/*
 * Dispatches three request types for the name grammar configuration page. Display builds a data
 * bean from the current configuration for the JSP. Update copies non-empty form fields onto a
 * fresh bean and saves it. Run-now saves only the grammar variant and then starts grammar
 * generation. Update and run-now are refused whenever AppAdminUtil reports a non-empty archive
 * request value; that value goes to the page as the err attribute instead. Each helper catches its
 * own exceptions and reports them through a NameGrammarConfigErrorBean carrying a localized
 * message from the locale's resource bundle.
 */
package com.cisco.appadmin.namegrammar.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.namegrammar.bean.NameGrammarConfigDataBean;
import com.cisco.appadmin.namegrammar.bean.NameGrammarConfigErrorBean;
import com.cisco.appadmin.namegrammar.util.NameGrammarUIConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.text.ThrowableFormat;
import com.cisco.user.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Name Grammar Generator Config servlet. This class catches HTTP requests,
 * creates a bean with the resource information, and passes the control to a JSP
 * page.
 */
public class NameGrammarConfigServlet extends AppAdminBaseServlet implements
		NameGrammarUIConstants {

	/**
	 * Get the Resource bundle for the name grammar configuration
	 * 
	 * @return resource bundle string name
	 * @see com.cisco.appadmin.ui.AppAdminBaseServlet#getResourceBundleClassName()
	 */
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.NameGrammarConfigRB";
	}

	/**
	 * Executes the action specified by the request type
	 * 
	 * @param req
	 *            the value from a form submit
	 * @param localeBean
	 *            context sensitive information
	 * @return result of the request type
	 * @see com.cisco.appadmin.ui.AppAdminBaseServlet#execute(javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse, com.cisco.appadmin.bean.LocaleBean)
	 */
	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {

		String requestType = getRequestType(req);

		ExecuteResult result = new ExecuteResult();
		ErrorBean errBean = null;
                
                // The value is read once per request; a non-empty value blocks update and run-now,
                // but display still works.
                String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                // Request types other than the three below fall through and return an empty result
                // with no next page.
                if (requestType.equals("ngc.display")) {
			result = getNameGrammarConfig(localeBean);
			result.setNextPage("name_grammar_generator_config.jsp");
		} else if (requestType.equals("ngc.update")) {
                  // When blocked, the archive value is handed to the JSP as the err attribute, and
                  // nothing is saved or generated.
                  if(archiveReqVal.length() > 0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+archiveReqVal+"'Operation");
                    req.setAttribute("err",archiveReqVal);
                    result.setNextPage("name_grammar_generator_config.jsp");
                    return result;
                  }
                  log("Inside archive Request EMPTY Block");
                  // The helper builds its own result, so the next page has to be set again after
                  // it returns.
                  result = upadteNameGrammarConfig(req, localeBean);
                  result.setNextPage("name_grammar_generator_config.jsp"); 
                }else if(requestType.equals("ngc.runtasknow")){
                  if(archiveReqVal.length() > 0){
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+archiveReqVal+"'Operation");
                    req.setAttribute("err",archiveReqVal);
                    result.setNextPage("name_grammar_generator_config.jsp");
                    return result;
                  }
                  log("Inside archive Request EMPTY Block");
		          result = generateNameGrammars(req, localeBean);
                          // The next page points at the ngc.display request, so the page is
                          // rebuilt from the configuration read after the save rather than from
                          // this result, which has no data bean.
                          result.setNextPage(
                            "/appadmin/NameGrammarConfig?request_type="
									+ "ngc.display");
		}
		return result;
	}

	/**
	 * An error bean is always attached, with its flag false on success. On failure no data bean is
	 * set, and the message is the localized text, a <BR>, then the exception rendered as HTML.
	 */
	private ExecuteResult getNameGrammarConfig(LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		NameGrammarConfigDataBean nameGrammarConfigDataBean = null;
		String nameGrammarConfigErrorMessage = null;
		NameGrammarConfigErrorBean nameGrammarConfigErrorBean = new NameGrammarConfigErrorBean();
		try {
			log("NameGrammarConfigServlet.getNameGrammarConfig() - Start.");
			nameGrammarConfigDataBean = new NameGrammarConfigDataBean();
			result.setDataBean(nameGrammarConfigDataBean);
			log("NameGrammarConfigServlet.getNameGrammarConfig() - End.");
		} catch (Exception e) {
			log("NameGrammarConfigServlet.getNameGrammarConfig() - Error - "
					+ e.getMessage(), e);
			nameGrammarConfigErrorMessage = localeBean
					.getResourceBundle()
					.getString("namegrammargenerator.error.config");
			nameGrammarConfigErrorMessage = nameGrammarConfigErrorMessage
					+ "<BR>" + ThrowableFormat.getHtmlString(e);
			nameGrammarConfigErrorBean.setNameGrammarConfiglErrorOccurred(true);
			nameGrammarConfigErrorBean
					.setNameGrammarConfigErrorMessage(nameGrammarConfigErrorMessage);
		}
		result.setErrorBean(nameGrammarConfigErrorBean);
		return result;
	}

	private ExecuteResult upadteNameGrammarConfig(HttpServletRequest req,
			LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		NameGrammarConfigDataBean nameGrammarConfigDataBean = null;
		String nameGrammarConfigErrorMessage = null;
		NameGrammarConfigErrorBean nameGrammarConfigErrorBean = new NameGrammarConfigErrorBean();
		// Maps the form's day index (Monday first) to the stored day-of-week value
		int[] scheduledDayOfWeekArray = { 2, 3, 4, 5, 6, 7, 1 };

		try {
			log("NameGrammarConfigServlet.upadteNameGrammarConfig() - Start");
			nameGrammarConfigDataBean = new NameGrammarConfigDataBean();
			// Without request_type nothing is read or saved, and the result carries neither a data
			// bean nor an error bean.
			if (req.getParameter("request_type") != null) {
				// read form fields
				String freq = req.getParameter("Frequency");
				String timeOfDay = req.getParameter("TimeOfDay");
				String dayOfWeek = req.getParameter("DayOfWeek");
				// dayOfWeek is an array index..
				int dayOfWeekIndex = 0;
				try {
					// A non-numeric value such as "abc" leaves index 0, so 2 is stored; an empty
					// value also fails here but is skipped below.
					dayOfWeekIndex = Integer.parseInt(dayOfWeek);
				} catch (NumberFormatException nfe) {
					log("NameGrammarConfigServlet.upadteNameGrammarConfig() - NumberFormatException caught in reading the day of week index. Defaulting to zero ..");
				}
				// Completion time, completion status, current status and NggNow are read only for
				// logging; none of them reaches the configuration.
				String lastCompletionTime = req
						.getParameter("LastCompletionTime");
				String lastCompletionStatus = req
						.getParameter("LastCompletionStatus");
				String grammarVariant = req.getParameter("GrammarVariant");
				String currentStatus = req.getParameter("CurrentStatus");
				String generateNGNow = req.getParameter("NggNow");
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : freq=:"
						+ freq);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : timeOfDay=:"
						+ timeOfDay);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : dayOfWeek=:"
						+ dayOfWeek);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : lastCompletionTime=:"
						+ lastCompletionTime);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : lastCompletionStatus=:"
						+ lastCompletionStatus);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : grammarVariant=:"
						+ grammarVariant);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : currentStatus=:"
						+ currentStatus);

				// Only non-empty fields overwrite the values loaded from the current
				// configuration. A non-numeric number throws NumberFormatException, which lands in
				// the outer catch before the save.
				if ((null != freq) && (!"".equals(freq))) {
					nameGrammarConfigDataBean.setFrequency(new Integer(freq)
							.intValue());
				}
				if ((null != timeOfDay) && (!"".equals(timeOfDay))) {
					nameGrammarConfigDataBean
							.setScheduledTimeofDay(new Integer(timeOfDay)
									.intValue());
				}

				if ((null != dayOfWeek) && (!"".equals(dayOfWeek))) {
					nameGrammarConfigDataBean
							.setScheduledDayOfWeek(scheduledDayOfWeekArray[dayOfWeekIndex]);
				}
				if ((null != grammarVariant) && (!"".equals(grammarVariant))) {
					nameGrammarConfigDataBean
							.setGrammarVariant(new Integer(grammarVariant)
									.intValue());
				}
				// The save runs once, after all fields are applied, so any earlier exception skips
				// it.
				nameGrammarConfigDataBean.saveAndReloadNameGrammarConfig();
				if ((null != generateNGNow) && (!generateNGNow.equals("true"))) {
					// do nothing.
				}
			}
			log("NameGrammarConfigServlet.upadteNameGrammarConfig() - End");
		} catch (Exception e) {
			log("NameGrammarConfigServlet.upadteNameGrammarConfig() - Repository Exception - "
					+ e.getMessage(), e);
			// Unlike the display and run-now errors, this message leaves out the exception
			// details, which go only to the log.
			nameGrammarConfigErrorMessage = localeBean
					.getResourceBundle()
					.getString("namegrammargenerator.error.save");
			nameGrammarConfigErrorBean.setNameGrammarConfiglErrorOccurred(true);
			nameGrammarConfigErrorBean
					.setNameGrammarConfigErrorMessage(nameGrammarConfigErrorMessage);
			// The error bean is attached only on failure, unlike in getNameGrammarConfig.
			result.setErrorBean(nameGrammarConfigErrorBean);
		}
		return result;
	}

	/**
	 * Applies only the grammar variant from the form, saves, then starts grammar generation;
	 * because saving comes first, a failed save skips generation. The other form fields are read
	 * only for logging.
	 */
	private ExecuteResult generateNameGrammars(HttpServletRequest req,
			LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		NameGrammarConfigDataBean nameGrammarConfigDataBean = null;
		String nameGrammarConfigErrorMessage = null;
		NameGrammarConfigErrorBean nameGrammarConfigErrorBean = new NameGrammarConfigErrorBean();

		try {
			log("NameGrammarConfigServlet.generateNameGrammars() - Start");
			nameGrammarConfigDataBean = new NameGrammarConfigDataBean();
			if (req.getParameter("request_type") != null) {
				// read form fields
				String freq = req.getParameter("Frequency");
				String timeOfDay = req.getParameter("TimeOfDay");
				String dayOfWeek = req.getParameter("DayOfWeek");
				String lastCompletionTime = req
						.getParameter("LastCompletionTime");
				String lastCompletionStatus = req
						.getParameter("LastCompletionStatus");
				String grammarVariant = req.getParameter("GrammarVariant");
				String currentStatus = req.getParameter("CurrentStatus");
				String generateNGNow = req.getParameter("NggNow");
				log("NameGrammarConfigServlet.generateNameGrammars() : freq=:"
						+ freq);
				log("NameGrammarConfigServlet.generateNameGrammars() : timeOfDay=:"
						+ timeOfDay);
				log("NameGrammarConfigServlet.generateNameGrammars() : dayOfWeek=:"
						+ dayOfWeek);
				log("NameGrammarConfigServlet.generateNameGrammars() : lastCompletionTime=:"
						+ lastCompletionTime);
				log("NameGrammarConfigServlet.generateNameGrammars() : lastCompletionStatus=:"
						+ lastCompletionStatus);
				log("NameGrammarConfigServlet.generateNameGrammars() : grammarVariant=:"
						+ grammarVariant);
				log("NameGrammarConfigServlet.upadteNameGrammarConfig() : generateNGNow=:"
						+ generateNGNow);
				log("NameGrammarConfigServlet.generateNameGrammars() : currentStatus=:"
						+ currentStatus);
				if ((null != grammarVariant) && (!"".equals(grammarVariant))) {
					nameGrammarConfigDataBean
							.setGrammarVariant(new Integer(grammarVariant)
									.intValue());
				}
				nameGrammarConfigDataBean.saveAndReloadNameGrammarConfig();
				log("NameGrammarConfigServlet.generateNameGrammars() : calling User.generateNameGrammars() ... ");
				// A failure here is reported with the internal error message even though replace
				// has already run.
				User.generateNameGrammars();

			}
			log("NameGrammarConfigServlet.generateNameGrammars() - End");
		} catch (Exception e) {
			log("NameGrammarConfigServlet.generateNameGrammars() - Repository Exception - "
					+ e.getMessage(), e);
			nameGrammarConfigErrorMessage = localeBean
					.getResourceBundle()
					.getString("namegrammargenerator.error.internal");
			nameGrammarConfigErrorMessage = nameGrammarConfigErrorMessage
					+ "<BR>" + ThrowableFormat.getHtmlString(e);
			nameGrammarConfigErrorBean.setNameGrammarConfiglErrorOccurred(true);
			nameGrammarConfigErrorBean
					.setNameGrammarConfigErrorMessage(nameGrammarConfigErrorMessage);
			result.setErrorBean(nameGrammarConfigErrorBean);
		}
		return result;
	}
}
