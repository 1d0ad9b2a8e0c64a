/*
 * Builds CNAMException errors whose message is given directly or resolved by error code from a
 * French resource bundle, optionally with a detail code and label.
 */
package com.raltafen.clm.aat.v4;

import com.raltafen.clm.cnam.core.CNAMException;

import java.util.Locale;
import java.util.ResourceBundle;

public class AATException extends CNAMException {

	public AATException(String message) {
		super(message);
	}

	/**
	 * BUNDLE is set during class initialization, before any constructor or getError runs, even
	 * though it is declared further down.
	 */
	public AATException(String errorCode, String... params) {
		super(getErrorLabel(BUNDLE, errorCode, params));
		setErrorCode(errorCode);
	}

	public AATException(String errorCode, String message, String detailCode, String detailLabel) {
		super(message);
		setErrorCode(errorCode);
		setDetailCode(detailCode);
		setDetailLabel(detailLabel);
	}

	public static String getError(String errorCode, String... params) {
		return getErrorLabel(BUNDLE, errorCode, params);
	}

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.raltafen.clm.aat.v4.i18n.exception",Locale.FRENCH);
}
