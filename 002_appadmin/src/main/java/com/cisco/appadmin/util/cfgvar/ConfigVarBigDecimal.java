/*
 * Handles configuration parameters whose type is java.math.BigDecimal. getControl renders a plain
 * text input through the inherited getEditControl. validate reports whether the entered text
 * parses as a BigDecimal expression, and create runs the same parse and returns the
 * TextExpression. Both methods call parse with identical arguments on a fresh
 * SimpleExpressionContext, so nothing is kept between calls and the methods can run in any order.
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

import java.math.BigDecimal;

public class ConfigVarBigDecimal extends ConfigVar
{
    /**
     * Fully qualified class name, "java.math.BigDecimal". getType returns it, and getControl
     * passes it to getEditControl as the type, which also feeds the tooltip type text.
     */
    public static final String type = BigDecimal.class.getName();
    
    
    /**
    * Create a new configuration variable selector for the passed data type.
    * The passed value is not used.
    * 
    * @param datatype - An instance of the datatype
    */
    public ConfigVarBigDecimal(WFNameValuePair datatype)
    {
    }

    public String getType()
    {
        return type;
    }
    
    @Override
    public String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue)
    {
        // The 40 never reaches the page. getEditControl replaces maxlength with 80 whenever the
        // type is not "java.lang.String", so the input gets maxlength=80 and size 50.
        return super.getEditControl(qualifiedName, value, 40, type, controller, editable, formName, wfValue);
    }
    
    public Object create(String value)
    {
        // Null is rejected with the JDK IllegalArgumentException, while parse failures below raise
        // com.cisco.lang.IllegalArgumentException. A caller catching only one of them misses the
        // other.
        if (value == null)
        {
            throw new IllegalArgumentException("Argument 'input' can't be null");
        }
        
        TextExpression textExp = null;
        try
        {
            AppAdminUtil.log("ConfigVarBigDecimal.create() - value:" + value);
            textExp = new TextExpression(value);
            SimpleExpressionContext sec = new SimpleExpressionContext();
            // The parse result is discarded. The call only checks that the text is a BigDecimal
            // expression, and create returns the TextExpression itself.
            textExp.parse(sec, java.math.BigDecimal.class, false, false);                    
        }
        catch (com.cisco.expression.ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBigDecimal.create() - ERROR - " + e.getMessage(), e);
            // Keeps the ExpressionException as the cause so the parser's message reaches the
            // caller.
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
            AppAdminUtil.log("ConfigVarBigDecimal.validate() - value:" + value);
            TextExpression textExp = new TextExpression(value);
            
            // Same parse as create, but a failure becomes a message key instead of an exception.
            // Exceptions other than ExpressionException still propagate.
            Object obj = textExp.parse(new SimpleExpressionContext(), java.math.BigDecimal.class, false, false);
            
            AppAdminUtil.log("ConfigVarBigDecimal.validate() - validated successfully:" + obj.toString());
            
            // These branches only log what parse produced. A BigDecimal, a Node or anything else
            // all reach return null, which means the value is accepted.
            if (obj instanceof java.math.BigDecimal)
            {
                AppAdminUtil.log("ConfigVarBigDecimal.validate() - instance of BigDecimal.");
            }
            else if (obj instanceof Node)
            {
                AppAdminUtil.log("ConfigVarBigDecimal.validate() - instance of Node.");
            }
            else 
            {
                AppAdminUtil.log("ConfigVarBigDecimal.validate() - NOT instance of BD or Node.");
            }
            
            return null;
        }
        catch (ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBigDecimal.validate() - ERROR - " + e.getMessage(), e);
            // Returned only when parsing throws ExpressionException; any other outcome yields
            // null.
            return "app.error.cfgvar.bigdec";
        }
    }
}
