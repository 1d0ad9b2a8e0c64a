/*
 * JAXB binding of a reply that holds a version string and a list of MotifDureesIndicatives, read
 * from the Version and MotifDureesIndicatives elements. Only getters exist, so instances are
 * filled by JAXB field access.
 */
package com.raltafen.clm.aat.v4.model;

import fr.cnamts.certificatmedical.v3.MotifDureesIndicatives;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class GetDureesIndicativesReturn {

    @XmlElement(name = "Version")
    private String version;

    @XmlElement(name = "MotifDureesIndicatives")
    private List<MotifDureesIndicatives> motifDureesIndicatives;

    public String getVersion() {
        return version;
    }

    public List<MotifDureesIndicatives> getMotifDureesIndicatives() {
        return motifDureesIndicatives;
    }
}
