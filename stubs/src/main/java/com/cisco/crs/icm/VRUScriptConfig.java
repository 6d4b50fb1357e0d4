package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.expression.Expression;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.TextExpression;
import com.cisco.standin.NamedConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of a VRU script of the ICM subsystem: its id (name) and the
 * expression naming the script it runs; records of {@code Store.kind("icmVruScripts")}.
 */
public class VRUScriptConfig extends NamedConfig {

    private static final String KIND = "icmVruScripts";

    private TextExpression scriptExpression;

    public VRUScriptConfig(String name) {
        super(KIND, name);
    }

    public static VRUScriptConfig getVRUScript(String name) throws ConfigException, IOException, ClassNotFoundException {
        return (VRUScriptConfig) get(KIND, name);
    }

    public static Config[] getAllVRUScripts() throws ConfigException, IOException, ClassNotFoundException {
        return getAll(KIND);
    }

    public String getName() {
        return name();
    }

    public TextExpression getScriptExpression() {
        return scriptExpression;
    }

    /** The script to run: an expression of a string (e.g. "SCRIPT[main.aef]" or "\"main.aef\""). */
    public void setScriptExpression(TextExpression scriptExpression) throws ExpressionException {
        scriptExpression.parse(Expression.getDefaultContext(), String.class, false, false);
        this.scriptExpression = scriptExpression;
    }

    @Override
    public String toString() {
        return "VRUScript[" + name() + ", " + scriptExpression + "]";
    }
}
