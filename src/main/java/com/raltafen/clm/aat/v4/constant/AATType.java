package com.raltafen.clm.aat.v4.constant;

/**
 * The constants carry no data; code relies only on their names.
 */
public enum AATType {
    I, P
}
