/*
 * Handles configuration parameters whose type is java.lang.Boolean. The inherited getEditControl
 * gives it an ordinary text field rather than a checkbox. validate and create both parse the text
 * as a Boolean expression in a new SimpleExpressionContext. validate turns a failure into a
 * message key, and create turns it into an exception and otherwise returns the TextExpression.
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

public class ConfigVarBool extends ConfigVar
{
    /**
     * Holds "java.lang.Boolean". getType returns it, and getControl passes it on so getEditControl
     * can pick the maxlength and tooltip type.
     */
    public static final String type = Boolean.class.getName();
    
    
    /**
    * Create a new configuration variable selector for the passed data type.
    * The passed value is not used.
    * 
    * @param datatype - An instance of the datatype
    */
    public ConfigVarBool(WFNameValuePair datatype)
    {
    }

    public String getType()
    {
        return type;
    }
    
    @Override
    public String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue)
    {
        // getEditControl ignores this 40 for non-String types and uses maxlength=80.
        return super.getEditControl(qualifiedName, value, 40, type, controller, editable, formName, wfValue);
    }
    
    public Object create(String value)
    {
        if (value == null)
        {
            // Null input throws the JDK IllegalArgumentException before any parsing takes place.
            throw new IllegalArgumentException("Argument 'input' can't be null");
        } 
        
        TextExpression textExp = null;
        try
        {        
            AppAdminUtil.log("ConfigVarBool.create() - value:" + value);
            textExp = new TextExpression(value);
            SimpleExpressionContext sec = new SimpleExpressionContext();
            // Only checks that the text parses as a Boolean expression. The parsed object is not
            // kept, and the TextExpression is returned.
            textExp.parse(sec, java.lang.Boolean.class, false, false);
        }
        catch (com.cisco.expression.ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBool.create() - ERROR - " + e.getMessage(), e);
            // Parse errors surface as com.cisco.lang.IllegalArgumentException with the
            // ExpressionException as cause, not as the JDK exception thrown for null.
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
            AppAdminUtil.log("ConfigVarBool.validate() - value:" + value);
            TextExpression textExp = new TextExpression(value);
            
            // The same parse call as create. Here an ExpressionException is converted to the key
            // below rather than thrown.
            Object obj = textExp.parse(new SimpleExpressionContext(), java.lang.Boolean.class, false, false);
            
            AppAdminUtil.log("ConfigVarBool.validate() - validated successfully:" + obj.toString());
            
            // The result kind only affects logging. Boolean, Node and any other result all return
            // null, meaning valid.
            if (obj instanceof java.lang.Boolean)
            {
                AppAdminUtil.log("ConfigVarBool.validate() - instance of Boolean.");
            }
            else if (obj instanceof Node)
            {
                AppAdminUtil.log("ConfigVarBool.validate() - instance of Node.");
            }
            else 
            {
                AppAdminUtil.log("ConfigVarBool.validate() - NOT instance of Boolean or Node.");
            }
            
            return null;
        }
        catch (ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarBool.validate() - ERROR - " + e.getMessage(), e);
            // The only non-null result of this method, returned when the text fails to parse.
            return "app.error.cfgvar.boolean";
        }
    }
}
