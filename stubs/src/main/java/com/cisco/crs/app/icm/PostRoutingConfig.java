package com.cisco.crs.app.icm;

import com.cisco.app.ApplicationConfig;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;

/**
 * Stand-in for the platform's ICM post-routing application ("Cisco ICM Post-Routing"): a script
 * runs first (the initial script), the default script when routing gives nothing to run.
 */
public class PostRoutingConfig extends ApplicationConfig {

    private static final String TYPE = "Cisco ICM Post-Routing";

    private int idleTimeout;
    private TextExpression initialScriptExpression;
    private TextExpression defaultScriptExpression;

    public PostRoutingConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }

    /** The idle timeout in milliseconds; a negative one is refused. */
    public void setIdleTimeout(int idleTimeout) {
        if (idleTimeout < 0) {
            throw new IllegalArgumentException("The idle timeout can't be negative: " + idleTimeout);
        }
        this.idleTimeout = idleTimeout;
    }

    public void setInitialScriptExpression(TextExpression expression) throws ExpressionException {
        expression.parse(new SimpleExpressionContext(), Script.class, false, true);
        initialScriptExpression = expression;
    }

    public void setDefaultScriptExpression(TextExpression expression) throws ExpressionException {
        expression.parse(new SimpleExpressionContext(), Script.class, false, true);
        defaultScriptExpression = expression;
    }
}
