package com.cisco.smartlicense.bean;

import com.cisco.smartlicense.util.Constants.ResultType;
import com.google.common.base.Optional;

import java.io.Serializable;

/** Stand-in for the smart licensing agent's answer to a task: its result and message. */
public class SmartLicenseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ResultType resultType;
    private final String msg;

    public SmartLicenseResponse(ResultType resultType, String msg) {
        this.resultType = resultType;
        this.msg = msg;
    }

    public ResultType getResutlType() {
        return resultType;
    }

    public Optional<String> getMsg() {
        return Optional.fromNullable(msg);
    }

    @Override
    public String toString() {
        return resultType + ": " + msg;
    }
}
