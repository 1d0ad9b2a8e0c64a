/*
 * Lombok value holder pairing an attribute with its value and a date, built through the generated
 * builder.
 */
package com.raltafen.clm.aat.v4.model;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ArretTravailMaladie {
    
    private String attribut;
    private String valeur;
    private String date;

}
