/*
 * Holds a script application's main, default and survey script expressions with their
 * configuration variables, on top of the ApplicationConfig values; each script setter first parses
 * its expression as a Script in a new SimpleExpressionContext, and a null expression is stored
 * without parsing.
 */
package com.cisco.crs.app;

import com.cisco.app.ApplicationConfig;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.wfapi.WFNameValueTuple;

/**
 * Stand-in for the platform's script application ("Cisco Script Application"): an application
 * that runs a script (and a default and a survey script), with the values given to their
 * configuration variables.
 */
public class ScriptApplicationConfig extends ApplicationConfig {

    private static final String TYPE = "Cisco Script Application";

    private TextExpression scriptExpression;
    private TextExpression defaultScriptExpression;
    private TextExpression surveyScriptExpression;
    private WFNameValueTuple[] scriptConfigVars;
    private WFNameValueTuple[] defaultScriptConfigVars;
    private WFNameValueTuple[] surveyScriptConfigVars;

    public ScriptApplicationConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }

    /** Parses a script expression (SCRIPT[...], SSCRIPT[...]); blank text or null means no script. */
    static TextExpression checkScript(TextExpression expression) throws ExpressionException {
        if (expression != null) {
            expression.parse(new SimpleExpressionContext(), Script.class, false, true);
        }
        return expression;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public void setDispatchId(String dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setScriptExpression(TextExpression expression) throws ExpressionException {
        scriptExpression = checkScript(expression);
    }

    public void setDefaultScriptExpression(TextExpression expression) throws ExpressionException {
        defaultScriptExpression = checkScript(expression);
    }

    public void setSurveyScriptExpression(TextExpression expression) throws ExpressionException {
        surveyScriptExpression = checkScript(expression);
    }

    public void setScriptConfigVars(WFNameValueTuple[] vars) {
        scriptConfigVars = vars;
    }

    public void setDefaultScriptConfigVars(WFNameValueTuple[] vars) {
        defaultScriptConfigVars = vars;
    }

    public void setSurveyScriptConfigVars(WFNameValueTuple[] vars) {
        surveyScriptConfigVars = vars;
    }

    public TextExpression getScriptExpression() {
        return scriptExpression;
    }

    public TextExpression getDefaultScriptExpression() {
        return defaultScriptExpression;
    }

    public WFNameValueTuple[] getScriptConfigVars() {
        return scriptConfigVars;
    }
}
