/*
 * JAXB root element reponseAAT returned to callers. ReferentielHandler fills the two reference
 * file paths and TransmissionHandler fills the result; any field a handler does not set stays
 * null.
 */
package com.raltafen.clm.aat.v4.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "reponseAAT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AATResponse {

    private String cheminMotifs;
    private String cheminDurees;
    private AATResult result;

    public String getCheminMotifs() {
        return cheminMotifs;
    }

    public void setCheminMotifs(String cheminMotifs) {
        this.cheminMotifs = cheminMotifs;
    }

    public String getCheminDurees() {
        return cheminDurees;
    }

    public void setCheminDurees(String cheminDurees) {
        this.cheminDurees = cheminDurees;
    }

    public AATResult getResult() {
        return result;
    }

    public void setResult(AATResult result) {
        this.result = result;
    }
}
