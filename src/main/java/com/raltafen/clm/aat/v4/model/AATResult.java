/*
 * Outcome of an AAT flow creation, holding identification, patient and filing data plus error
 * fields, with accessors generated by Lombok. A non-null erreurCode or a non-empty erreurMessage
 * makes TransmissionHandler reject it.
 */
package com.raltafen.clm.aat.v4.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlTransient;

import lombok.Getter;
import lombok.Setter;

@XmlAccessorType(XmlAccessType.FIELD)
@Getter
@Setter
public class AATResult {

    private String identification;
    private Boolean topTeleConsult;
    private String nature;
    private String type;
    private String dateDepot;
    private String dateCreation;
    private String nir;
    private String nomFamille;
    private String prenom;
    private String orgir;
    private String erreurCode;
    private String erreurMessage;
    private String erreurDetailCode;
    private String erreurDetailLabel;

    /**
     * Left out of the XML; holds the PDF bytes that TransmissionHandler places before the CERFA.
     */
    @XmlTransient
    private byte[] arRecapitulatif;

}
