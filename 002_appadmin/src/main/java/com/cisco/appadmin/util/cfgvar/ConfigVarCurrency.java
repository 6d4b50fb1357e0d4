/*
 * Handles configuration parameters whose type is com.cisco.util.Currency. It shares the text-input
 * rendering of ConfigVar.getEditControl. validate and create each parse the entered text as a
 * Currency expression in a new SimpleExpressionContext. validate reports a failure as a message
 * key, and create throws it as an exception, otherwise returning the TextExpression.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.util.Currency;
import com.cisco.wfapi.util.WFNameValuePair;

public class ConfigVarCurrency extends ConfigVar
{
	/**
	 * Holds the fully qualified name of com.cisco.util.Currency, used by getType and passed to
	 * getEditControl.
	 */
	public static final String type = Currency.class.getName();
	
	
	/**
	* Create a new configuration variable selector for the passed data type.
	* The passed value is not used.
	* 
	* @param datatype - An instance of the datatype
	*/
	public ConfigVarCurrency(WFNameValuePair datatype)
	{
	}

	public String getType()
	{
		return type;
	}
	
	@Override
	public String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue)
	{
		// Since the type is not "java.lang.String", getEditControl swaps this 40 for maxlength=80.
		return super.getEditControl(qualifiedName, value, 40, type, controller, editable, formName, wfValue);
	}
	
	public Object create(String value)
	{
		if (value == null)
		{
			// Null is refused with the JDK IllegalArgumentException before a TextExpression is
			// built.
			throw new IllegalArgumentException("Argument 'input' can't be null");
		}
		
		TextExpression textExp = null;
		try
		{
			AppAdminUtil.log("ConfigVarCurrency.create() - value:" + value);
			textExp = new TextExpression(value);
			SimpleExpressionContext sec = new SimpleExpressionContext();
			// Serves as a check only. The parse output is discarded, and the returned object is
			// the TextExpression holding the raw text.
			textExp.parse(sec, com.cisco.util.Currency.class, false, false);					
		}
		catch (com.cisco.expression.ExpressionException e)
		{
			AppAdminUtil.log("ConfigVarCurrency.create() - ERROR - " + e.getMessage(), e);
			// Converts the parse failure into com.cisco.lang.IllegalArgumentException, chaining
			// the original exception.
			throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", e);
		}
		return textExp;
	}
	
	public String toString(Object object)
	{
		return Expression.stringOf(object);
	}
        
    public String getDefaultString(Object object)
    {
        return Expression.stringOf(object);
    }	
	
	/**
	* Validate this type, given an expression.
	* 
	* @param value - the expression to validate.
	* @return An error message key, or null to indicate no error.
	*/
	public String validate(String value)
	{
		try
		{        
			AppAdminUtil.log("ConfigVarCurrency.validate() - value:" + value);
			TextExpression textExp = new TextExpression(value);
			
			// Same parse as create. Here an ExpressionException yields the error key rather than
			// propagating.
			Object obj = textExp.parse(new SimpleExpressionContext(), com.cisco.util.Currency.class, false, false);
			
			AppAdminUtil.log("ConfigVarCurrency.validate() - validated successfully:" + obj.toString());
			
			// These checks only choose a log message. Every result that parses returns null.
			if (obj instanceof com.cisco.util.Currency)
			{
				AppAdminUtil.log("ConfigVarCurrency.validate() - instance of currency.");
			}
			else if (obj instanceof Node)
			{
				AppAdminUtil.log("ConfigVarCurrency.validate() - instance of Node.");
			}
			else 
			{
				AppAdminUtil.log("ConfigVarCurrency.validate() - NOT instance of Locale or Node.");
			}
			
	       	return null;
		}
		catch (ExpressionException e)
		{
			AppAdminUtil.log("ConfigVarCurrency.validate() - ERROR - " + e.getMessage(), e);
			// Returned only when the text does not parse as a Currency expression.
			return "app.error.cfgvar.currency";
		}
	}
	
}
