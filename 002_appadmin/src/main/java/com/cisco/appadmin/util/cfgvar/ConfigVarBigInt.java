/*
 * Handles configuration parameters whose type is java.math.BigInteger, following the same pattern
 * as the other ConfigVar types. getControl draws a text input via getEditControl, and validate
 * maps a parse failure to an error key. create runs the same parse and returns the TextExpression
 * itself rather than the parsed value. Each call parses against a new SimpleExpressionContext and
 * keeps no state.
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

import java.math.BigInteger;

public class ConfigVarBigInt extends ConfigVar
{
    /**
     * Holds "java.math.BigInteger". It is both the value of getType and the type argument that
     * getEditControl uses for the tooltip and the maxlength decision.
     */
    public static final String type = BigInteger.class.getName();
    
    
    /**
    * Create a new configuration variable selector for the passed data type.
    * The passed value is not used.
    * 
    * @param datatype - An instance of the datatype
    */
    public ConfigVarBigInt(WFNameValuePair datatype)
    {
    }

    public String getType()
    {
        return type;
    }
    
    @Override
    public String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue)
    {
        // The requested 40 is overridden: because this type is not "java.lang.String",
        // getEditControl emits maxlength=80.
        return super.getEditControl(qualifiedName, value, 40, type, controller, editable, formName, wfValue);
    }
    
    public Object create(String value)
    {
        if (value == null)
        {
            // A null value fails fast with the JDK exception. A non-null value that does not parse
            // gets com.cisco.lang.IllegalArgumentException instead.
            throw new IllegalArgumentException("Argument 'input' can't be null");
        }
        
        TextExpression textExp = null;
        try
        {
            AppAdminUtil.log("ConfigVarBigInt.create() - value:" + value);
            textExp = new TextExpression(value);
            SimpleExpressionContext sec = new SimpleExpressionContext();
            // The parse serves only as a check, and its result is dropped. The method's return
            // value is the TextExpression built from the raw text.
            textExp.parse(sec, java.math.BigInteger.class, false, false);                    
        }
        catch (com.cisco.expression.ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBigInt.create() - ERROR - " + e.getMessage(), e);
            // The original ExpressionException is chained as the cause.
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
            AppAdminUtil.log("ConfigVarBigInt.validate() - value:" + value);
            TextExpression textExp = new TextExpression(value);
            
            // Mirrors the parse in create. A parse failure here yields a message key instead of an
            // exception.
            Object obj = textExp.parse(new SimpleExpressionContext(), java.math.BigInteger.class, false, false);
            
            AppAdminUtil.log("ConfigVarBigInt.validate() - validated successfully:" + obj.toString());
            
            // The instanceof checks only choose a log line. Every successful parse returns null,
            // whatever kind of object it produced.
            if (obj instanceof java.math.BigInteger)
            {
                AppAdminUtil.log("ConfigVarBigInt.validate() - instance of BigInteger.");
            }
            else if (obj instanceof Node)
            {
                AppAdminUtil.log("ConfigVarBigInt.validate() - instance of Node.");
            }
            else 
            {
                AppAdminUtil.log("ConfigVarBigInt.validate() - NOT instance of BI or Node.");
            }
            
            return null;
        }
        catch (ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBigInt.validate() - ERROR - " + e.getMessage(), e);
            // Key returned on ExpressionException only. A non-null return is this method's way of
            // signalling rejection.
            return "app.error.cfgvar.bigint";
        }
    }
}
