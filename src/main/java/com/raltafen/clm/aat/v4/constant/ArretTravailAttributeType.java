/*
 * Attribute codes; AATClientFactory writes their names into the indexed maladie class fields.
 */
package com.raltafen.clm.aat.v4.constant;

public enum ArretTravailAttributeType {
    A, G,
    P,
    AT, CU,
    PG,
    ATMP,
    DE, ATMPT
}
