// Stand-in for the maker's core library (not to be had): parameter map helpers.
package com.raltafen.clm.cnam.core.util;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;

public class ParametersUtil {

    /**
     * Removes the entries whose value is null or blank.
     */
    public static void cleanEmptyParameters(Map<String, String> parameters) {
        parameters.values().removeIf(StringUtils::isBlank);
    }
}
