// Stand-in for the maker's core library (not to be had): the checked exception of the CNAM clients.
package com.raltafen.clm.cnam.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class CNAMException extends Exception {

    private String errorCode;
    private String detailCode;
    private String detailLabel;

    public CNAMException(String message) {
        super(message);
    }

    /**
     * The label of code in bundle, its {0}, {1}... filled with params.
     */
    public static String getErrorLabel(ResourceBundle bundle, String code, String... params) {
        return MessageFormat.format(bundle.getString(code), (Object[]) params);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(String detailLabel) {
        this.detailLabel = detailLabel;
    }
}
