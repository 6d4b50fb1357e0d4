package com.cisco.persistence.entitywrapper;

import java.io.Serializable;

/** Stand-in for the platform's wrap-up reason bean: one reason text of a wrap-up category. */
public class WrapupReasonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String reasonText;

    public WrapupReasonBean(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getReasonText() {
        return reasonText;
    }

    @Override
    public String toString() {
        return reasonText;
    }
}
