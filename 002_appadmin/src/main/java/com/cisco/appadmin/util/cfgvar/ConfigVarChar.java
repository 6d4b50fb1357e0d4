/*
 * Handles configuration parameters whose type is java.lang.Character. getControl delegates to the
 * shared text-input builder in ConfigVar. validate parses the entered text as a Character
 * expression and turns a failure into a message key. create performs the identical parse but
 * throws on failure and returns the TextExpression. Each parse uses a new SimpleExpressionContext,
 * so the class holds no state apart from the inherited populate flag.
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

public class ConfigVarChar extends ConfigVar
{
    /**
     * Holds "java.lang.Character". getType returns it, and it is the type handed to
     * getEditControl.
     */
    public static final String type = Character.class.getName();


    /**
    * Create a new configuration variable selector for the passed data type.
    * The passed value is not used.
    *
    * @param datatype - An instance of the datatype
    */
    public ConfigVarChar(WFNameValuePair datatype)
    {
    }

    public String getType()
    {
        return type;
    }

    @Override
    public String getControl(String qualifiedName, String value, String formName, AppController controller, boolean editable, String wfValue)
    {
        // getEditControl resets maxlength to 80 for this non-String type, so the 40 here has no
        // effect.
        return super.getEditControl(qualifiedName, value, 40, type, controller, editable, formName, wfValue);
    }

    public Object create(String value)
    {
        if (value == null)
        {
            // Null fails with the JDK IllegalArgumentException. Unparsable text fails further down
            // with com.cisco.lang.IllegalArgumentException.
            throw new IllegalArgumentException("Argument 'input' can't be null");
        }

        TextExpression textExp = null;
        try
        {
            AppAdminUtil.log("ConfigVarChar.create() - value:" + value);
            textExp = new TextExpression(value);
            SimpleExpressionContext sec = new SimpleExpressionContext();
            // Parsing only validates the text. The parsed result is dropped, and the
            // TextExpression is what the method returns.
            textExp.parse(sec, java.lang.Character.class, false, false);
        }
        catch (com.cisco.expression.ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarChar.create() - ERROR - " + e.getMessage(), e);
            // The parser's ExpressionException is kept as the cause.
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
            AppAdminUtil.log("ConfigVarChar.validate() - value:" + value);
            TextExpression textExp = new TextExpression(value);

            // Identical arguments to the parse in create. Failure is reported through the returned
            // key instead of an exception.
            Object obj = textExp.parse(new SimpleExpressionContext(), java.lang.Character.class, false, false);

            AppAdminUtil.log("ConfigVarChar.validate() - validated successfully:" + obj.toString());

            // The branches differ only in their log text. All successful parses end in return
            // null.
            if (obj instanceof java.lang.Character)
            {
                AppAdminUtil.log("ConfigVarChar.validate() - instance of Character.");
            }
            else if (obj instanceof Node)
            {
                AppAdminUtil.log("ConfigVarChar.validate() - instance of Node.");
            }
            else 
            {
                AppAdminUtil.log("ConfigVarChar.validate() - NOT instance of Character or Node.");
            }

            return null;
        }
        catch (ExpressionException e)
        {
            AppAdminUtil.log("ConfigVarChar.validate() - ERROR - " + e.getMessage(), e);
            // The key returned when the text does not parse as a Character expression.
            return "app.error.cfgvar.char";
        }
    }
}
