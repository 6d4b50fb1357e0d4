/*
 * Handles config variables of Long type in the same way as the other expression-backed types. It
 * renders a 40-wide edit control, and create parses input against Long, returning the
 * TextExpression. validate delegates to a private helper that parses in the same way and returns
 * null or an error key. Values are rendered back through Expression.stringOf.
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

public class ConfigVarLong extends ConfigVar {
    public static final String type = Long.class.getName();

    /**
     * The name/value pair is ignored, and only the implicit superclass constructor runs.
     */
    public ConfigVarLong(WFNameValuePair wfnvp) {
    }
    
    public String getType() {
        return type;
    }

    public String getControl(String name, String value, String formName, AppController controller, boolean enableEdit, String nodeValue) {
        return getEditControl(name, value, 40, type, controller, enableEdit, formName, nodeValue);
    }

    public Object create(String value) {
        TextExpression  expr = null;
        // Null is rejected with the standard exception, which is a different type from the wrapped
        // one thrown on parse errors.
        if (value == null) 
            throw new IllegalArgumentException("Argument 'input' can't be null");

        try {
            AppAdminUtil.log("ConfigVarLong.create() - value:" + value);
            expr = new TextExpression(value);
            SimpleExpressionContext context = new SimpleExpressionContext();
            // Parsing here only checks that the input is valid; the expression object is returned
            // unevaluated, so a dynamic expression is accepted as well as a literal.
            expr.parse(context, Long.class, false, false);
            return expr;
        } catch (ExpressionException ex) {
            AppAdminUtil.log("ConfigVarLong.create() - ERROR - " + ex.getMessage(), ex);
            throw new com.cisco.lang.IllegalArgumentException("Illegal Argument.", ex);
        }
    }

    public String toString(Object obj) {
        return Expression.stringOf(obj);
    }

    public String validate(String input) {
        // The input is parsed as a text expression against the Long type
        // to check whether it is a valid expression.
        return validateAsTextExpression(input);
    }
    
    //
    // validateAsTextExpression allows Constant String OR DynamicExpression
    //
    private String validateAsTextExpression(String input) {
        String msg = null;
        try {
            AppAdminUtil.log("ConfigVarLong.validate() - value:" + input);
            TextExpression expr = new TextExpression(input);
            SimpleExpressionContext ctx = new SimpleExpressionContext();
            // This parse uses the same arguments as create, so validate and create accept the same
            // inputs.
            Object obj = expr.parse(ctx, Long.class, false, false);
            AppAdminUtil.log("ConfigVarLong.validate() - validated successfully:" + obj.toString());
            // These branches only log which kind of value came back. Neither a Long result nor a
            // Node result changes msg.
            if (obj instanceof Long) {
                AppAdminUtil.log("ConfigVarLong.validate() - instance of Long.");
            } else if (obj instanceof Node) {
                AppAdminUtil.log("ConfigVarLong.validate() - instance of Node.");
            } else {
                AppAdminUtil.log("ConfigVarLong.validate() - NOT instance of Long or Node.");
            }
        } catch(ExpressionException e) {
            AppAdminUtil.log("ConfigVarLong.validate() - ERROR - " + e.getMessage(), e);
            // Only an ExpressionException produces this key. A null input reaches the
            // TextExpression constructor, and whatever that constructor does with null is what
            // happens next.
            msg = "app.error.cfgvar.long";
        }
        return msg;    
    }
    
	/**
	 * Uses the same rendering as toString, so the default string and the displayed value agree.
	 */
	public String getDefaultString(Object value) {
		return Expression.stringOf(value);
	}
    
}
