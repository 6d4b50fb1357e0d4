/*
 * Carries an error message and a flag that says whether an error occurred; the flag starts false
 * and setErrorMessage does not change it.
 */
package com.cisco.appadmin.bean;

public class ErrorBean {
    private String errorMessage;
    protected boolean errorOccurred = false;

    public ErrorBean() {

    }
    public void setErrorMessage(String errMsg) {
        errorMessage = errMsg;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasErrorOccurred() {
        return errorOccurred;
    }

    public void setErrorOccurred(boolean error) {
        errorOccurred = error;
    }

    /**
     * Alias for hasErrorOccurred that gives the flag a standard boolean "is" getter.
     */
    public boolean isErrorOccurred() {
        return hasErrorOccurred();
    }
}
