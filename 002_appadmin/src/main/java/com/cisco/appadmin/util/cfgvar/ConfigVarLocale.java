/*
 * Handles config variables of Locale type. getControl delegates to the inherited getEditControl
 * with a width of 40. create and validate both parse the text as a TextExpression checked against
 * Locale: create returns the parsed expression, while validate returns an error key on failure or
 * null on success. toString and getDefaultString both render values through Expression.stringOf,
 * and the constructor ignores its argument.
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

import java.util.Locale;

public class ConfigVarLocale extends ConfigVar {
  /**
   * Holds the fully qualified name of java.util.Locale. getType returns it and getControl passes
   * it to getEditControl.
   */
  public static final String type = java.util.Locale.class.getName();

public ConfigVarLocale(WFNameValuePair wfnvp) {
	super();	
}

public String getType() {
    return type;
}

public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {
	return getEditControl(name, value, 40, type, controller, enableEdit, formName, nodeValue);
}

public Object create(String value) {
	// Try to form a TextNode with a valid Locale Node contained inside
    TextExpression  expr = null;
    // Null input is rejected with the standard IllegalArgumentException before any parsing. Parse
    // failures instead throw the com.cisco.lang variant, which wraps the cause.
    if (value == null) 
        throw new IllegalArgumentException("Argument 'input' can't be null");

    try {
        AppAdminUtil.log("ConfigVarLocale.create() - value:" + value);
        expr = new TextExpression(value);
        SimpleExpressionContext context = new SimpleExpressionContext();
        // The parse result is discarded; the caller receives the TextExpression itself, not a
        // Locale.
        expr.parse(context, Locale.class, false, false);
        return expr;
    } catch (ExpressionException ex) {
        AppAdminUtil.log("ConfigVarLocale.create() - ERROR - " + ex.getMessage(), ex);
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
 * Parses the input as a text expression against the Locale type;
 * returns null when valid, otherwise the error message key.
 */
public String validate(String input) {
    String msg = null;
    try {
      AppAdminUtil.log("ConfigVarLocale.validate() - value:" + input);
      TextExpression expr = new TextExpression(input);
      SimpleExpressionContext ctx = new SimpleExpressionContext();
      // This call uses the same type and flags as create, so any input that passes here also
      // parses in create.
      Object obj = expr.parse(ctx, Locale.class, false, false);
      AppAdminUtil.log("ConfigVarLocale.validate() - validated successfully:" + obj.toString());
      // These branches only log the kind of result. Any parse that throws no ExpressionException
      // counts as valid, and msg stays null.
      if (obj instanceof Locale) {
        AppAdminUtil.log("ConfigVarLocale.validate() - instance of Locale.");
      } else if (obj instanceof Node) {
        AppAdminUtil.log("ConfigVarLocale.validate() - instance of Node.");
      } else {
        AppAdminUtil.log("ConfigVarLocale.validate() - NOT instance of Locale or Node.");
      }
    } catch(ExpressionException e) {
      AppAdminUtil.log("ConfigVarLocale.validate() - ERROR - " + e.getMessage(), e);
      // Returns a resource key rather than message text; the caller resolves it.
      msg = "app.error.cfgvar.locale";
    }
    
    return msg;
}
    
public String getDefaultString(Object value) {
	return Expression.stringOf(value);
}

}
