package com.cisco.crs.app.icm;

import com.cisco.app.ApplicationConfig;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.SimpleExpressionContext;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;

/**
 * Stand-in for the platform's ICM translation-routing application ("Cisco ICM Translation-Routing"):
 * the default script runs when the translated route gives nothing to run.
 */
public class TranslationRoutingConfig extends ApplicationConfig {

    private static final String TYPE = "Cisco ICM Translation-Routing";

    private int idleTimeout;
    private TextExpression defaultScriptExpression;

    public TranslationRoutingConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }

    /** The idle timeout in milliseconds; a negative one is refused. */
    public void setIdleTimeout(int idleTimeout) {
        if (idleTimeout < 0) {
            throw new IllegalArgumentException("The idle timeout can't be negative: " + idleTimeout);
        }
        this.idleTimeout = idleTimeout;
    }

    public void setDefaultScriptExpression(TextExpression expression) throws ExpressionException {
        expression.parse(new SimpleExpressionContext(), Script.class, false, true);
        defaultScriptExpression = expression;
    }
}
