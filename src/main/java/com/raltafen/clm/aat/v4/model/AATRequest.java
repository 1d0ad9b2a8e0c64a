/*
 * JAXB root element requeteAAT, carrying three key-value parameter sets, one each for reference
 * lookup, transmission and CERFA creation. MetadataAdapter converts each map to and from XML.
 * Field access means JAXB binds the fields directly rather than going through the getters.
 */
package com.raltafen.clm.aat.v4.model;

import com.raltafen.clm.cnam.core.MetadataAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Map;

@XmlRootElement(name = "requeteAAT")
@XmlAccessorType(XmlAccessType.FIELD)
public class AATRequest {

    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> referentiel;

    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> transmettre;

    @XmlJavaTypeAdapter(MetadataAdapter.class)
    private Map<String, String> cerfa;
    
     public Map<String, String> getReferentiel() {
        return referentiel;
    }

    /**
     * Returns the stored map itself, so changes made to it by TransmissionHandler show through
     * this request.
     */
    public Map<String, String> getTransmettre() {
        return transmettre;
    }

    public Map<String, String> getCerfa() {
        return cerfa;
    }

    public void setReferentiel(Map<String, String> referentiel) {
        this.referentiel = referentiel;
    }

    public void setTransmettre(Map<String, String> transmettre) {
        this.transmettre = transmettre;
    }

    public void setCerfa(Map<String, String> cerfa) {
        this.cerfa = cerfa;
    }
}
