/*
 * Defines the three work-stoppage natures, each with a French display label, and looks a label up
 * by constant name.
 */
package com.raltafen.clm.aat.v4.constant;

import java.util.Arrays;

public enum AATNature {

    TCP("Arrêt à temps complet suivi d’une reprise à temps partiel"),
    TP("Arrêt de travail à temps partiel"),
    TC("Arrêt de travail à temps complet");

    private String label;

    public String getLabel() { return this.label; }

    AATNature(String label) { this.label = label; }

    public static String getLabelByName(String name) {
        // Matches the constant name exactly and case-sensitively; an unknown or null name yields a
        // single space, not null.
        return Arrays.stream(values()).filter(x -> x.name().equals(name)).map(AATNature::getLabel).findFirst().orElse(" ");
    }
}
