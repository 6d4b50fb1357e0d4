/*
 * Handles config variables of java.sql.Time type. getControl delegates to getEditControl with a
 * width of 40. create parses input against Time and returns the TextExpression rather than a Time,
 * and validate runs the same parse and maps any ExpressionException to an error key. Rendering
 * goes through Expression.stringOf for both toString and getDefaultString.
 */
package com.cisco.appadmin.util.cfgvar;

import com.cisco.appadmin.app.ui.AppController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.Node;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.wfapi.util.WFNameValuePair;

import java.sql.Time;

public class ConfigVarTime extends ConfigVar {
    /**
     * This is the java.sql.Time class name, not java.util.Date. It is what getType reports and
     * what the edit control records.
     */
    public static final String type = java.sql.Time.class.getName();
    
    public ConfigVarTime(WFNameValuePair wfnvp) {
		super();
	}
    
    public String getType() {
        return type;
    }

    public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {
        return getEditControl(name, value, 40, type, controller, enableEdit, formName, nodeValue);
    }

    public Object create(String value) {
        // Try to form a TextNode with a Time Node contained inside
        TextExpression  expr = null;
        // Null is rejected with the standard IllegalArgumentException. Parse errors are wrapped
        // into the com.cisco.lang exception type, with the cause kept.
        if (value == null) 
            throw new IllegalArgumentException("Argument 'input' can't be null");

        try {
            AppAdminUtil.log("ConfigVarTime.create() - value:" + value);
            expr = new TextExpression(value);
            SimpleExpressionContext context = new SimpleExpressionContext();
            // The parse result is thrown away; only success matters, and the expression object
            // itself is stored.
            expr.parse(context, Time.class, false, false);
            return expr;
        } catch (ExpressionException ex) {
            AppAdminUtil.log("ConfigVarTime.create() - ERROR - " + ex.getMessage(), ex);
            throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", ex);
        }
    }

    /**
     * Return the string representation of the given object.
     */
    public String toString(Object obj) {
    	return Expression.stringOf(obj);
    }
    
    /**
     * Parses the input as a text expression against the Time type;
     * returns null when valid, otherwise the error message key.
     */
	public String validate(String input) {
		String msg = null;
		try {
			AppAdminUtil.log("ConfigVarTime.validate() - value:" + input);
			TextExpression expr = new TextExpression(input);
			SimpleExpressionContext ctx = new SimpleExpressionContext();
			// This parse uses the same target type and flags as create, so validation matches what
			// create accepts.
			Object obj = expr.parse(ctx, java.sql.Time.class, false, false);
			AppAdminUtil.log("ConfigVarTime.validate() - validated successfully:" + obj.toString());
			// These branches only log the result kind. A Time value, a Node and anything else all
			// pass.
			if (obj instanceof Time) {
				AppAdminUtil.log("ConfigVarTime.validate() - instance of Time.");
			} else if (obj instanceof Node) {
				AppAdminUtil.log("ConfigVarTime.validate() - instance of Node.");
			} else {
				AppAdminUtil.log("ConfigVarTime.validate() - NOT instance of Time or Node.");
			}
		} catch(ExpressionException e) {
			AppAdminUtil.log("ConfigVarTime.validate() - ERROR - " + e.getMessage(), e);
			// A failed time parse reports the resource key app.error.cfgvar.date; the caller turns
			// the key into text.
			msg = "app.error.cfgvar.date";
		}
		
		return msg;
	}

	/**
	 * Produces the same text as toString.
	 */
	public String getDefaultString(Object value) {
		return Expression.stringOf(value);
	}
	
}
