/*
 * JAXB binding of a reply listing MotifUnique entries from repeated Motifs elements. Only a getter
 * exists, so the list is filled by JAXB field access.
 */
package com.raltafen.clm.aat.v4.model;

import fr.cnamts.certificatmedical.v4.MotifUnique;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetListeMotifsReturn {

    @XmlElement(name = "Motifs")
    private List<MotifUnique> motifs;

    public List<MotifUnique> getMotifs() {
        return motifs;
    }
}
