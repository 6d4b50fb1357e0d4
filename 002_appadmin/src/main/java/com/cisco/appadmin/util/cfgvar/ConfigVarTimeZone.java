package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

import java.util.TimeZone;

/** Configuration variable wrapper for TimeZone types. */
public class ConfigVarTimeZone extends ConfigVar
{
	// ------------------------------- Fields -------------------------------
	/** A string representing <code>TimeZone</code>. */
	public static final String type = TimeZone.class.getName();

	// --------------------------- Constructors -----------------------------
	/**
	 * Initialize a variable with type <code>TimeZone</code>.
	 *
	 * @param var
	 *            a name/value pair.
	 */
	public ConfigVarTimeZone(WFNameValuePair var)
	{
		super();
	} // ConfigVarTimeZone()

	// ---------------------------- Accessors -------------------------------
	public String getType()
	{
		// Resolves to "java.util.TimeZone", the fully qualified class name, and the same string is
		// passed as the control type below.
		return type;
	} // getType()

	// --------------------------- Public Methods ---------------------------
	/**
	 * Get the edit control for configuration variable of type TimeZone.
	 * <p>
	 *
	 * @param <code>name</code> - form element name of control to create.
	 * @param <code>value</code> - new variable value.
	 * @param <code>formName</code> - name of the form containing name.
	 * @param <code>controller</code> - controller processing the request.
	 * @param <code>editable</code> - is the field editable?
	 * @param <code>wfValue</code> - workflow-assigned value.
	 * @return the edit control string.
	 */
	public String getControl(String name, String value, String formName,
			AppController controller, boolean editable, String wfValue)
	{
		return getEditControl(name, value, 40, type, controller, editable,
				formName, wfValue);
	} // getControl()

	/**
	 * Convert variable string value to typed object.
	 * <p>
	 *
	 * @param <code>input</code> - the raw (string) value.
	 * @return the parsed <code>TextExpression</code>.
	 */
	public Object create(String input)
	{
		// A null input is rejected with java.lang.IllegalArgumentException, while a parse failure
		// below is rethrown as the com.cisco.lang variant carrying the cause, so callers catching
		// one type will not see the other.
		if (input == null)
			throw new IllegalArgumentException("Argument 'input' can't be null");
		TextExpression textExp = null;
		try
		{
			AppAdminUtil.log("ConfigVarTimeZone.create() - value:" + input);
			// The parsed expression object itself is returned, not a TimeZone it might evaluate
			// to; parsing here only checks that the text is accepted for TimeZone.
			textExp = new TextExpression(input);
			SimpleExpressionContext sec = new SimpleExpressionContext();
			textExp.parse(sec, TimeZone.class, false, false);
			return textExp;
		} catch (ExpressionException e)
		{
			AppAdminUtil.log("ConfigVarTimeZone.create() - ERROR - "
					+ e.getMessage(), e);
			throw new com.cisco.lang.IllegalArgumentException(
					"Illegal Argument.", e);
		}

	} // create()

	/**
	 * Get <code>TimeZone</code> object's string representation.
	 * <p>
	 *
	 * @param <code>obj</code> - object to get the string representation for.
	 * @return object's string representation.
	 */
	public String toString(Object obj)
	{
		// Uses the same conversion as getDefaultString, so a stored value and its default are
		// rendered alike.
		return Expression.stringOf(obj);
	} // toString()

	/**
	 * Validate string representation of <code>TimeZone</code>.
	 * <p>
	 *
	 * @param <code>value</code> - string representing <code>TimeZone</code>.
	 * @return <code>null</code> if variable value is valid, otherwise returns
	 *         error message key.
	 */
	public String validate(String value)
	{
		try
		{
			AppAdminUtil.log("ConfigVarTimeZone.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			// Only an ExpressionException makes the value invalid; the type checks below just log,
			// so a result that is neither a TimeZone nor a Node still passes.
			Object obj = textExp.parse(new SimpleExpressionContext(),
					TimeZone.class, false, false);
			AppAdminUtil
					.log("ConfigVarTimeZone.validate() - validated successfully:"
							+ obj.toString());
			if (obj instanceof TimeZone)
			{
				AppAdminUtil
						.log("ConfigVarTimeZone.validate() - instance of TimeZone.");
			} else if (obj instanceof Node)
			{
				AppAdminUtil
						.log("ConfigVarTimeZone.validate() - instance of Node.");
			} else
			{
				AppAdminUtil
						.log("ConfigVarTimeZone.validate() - NOT instance of TimeZone or Node.");
			}
		} catch (ExpressionException e)
		{
			AppAdminUtil.log("ConfigVarTimeZone.validate() - ERROR - "
					+ e.getMessage(), e);
			// A message key is returned rather than display text, and null after the try means the
			// value is valid.
			return "app.error.cfgvar.timezone";

		}
		return null;
	} // validate()

	/**
	 * Get the default string value for the variable.
	 * <p>
	 *
	 * @param <code>obj</code> - default object.
	 * @return <code>string</code> value of the object.
	 */
	public String getDefaultString(Object obj)
	{
		return Expression.stringOf(obj);
	} // getDefaultString()

} // ConfigVarTimeZone
