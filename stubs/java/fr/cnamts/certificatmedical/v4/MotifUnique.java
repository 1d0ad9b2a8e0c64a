// Stand-in for the AAT service's data class (not to be had): one motif of the motifs referential.
package fr.cnamts.certificatmedical.v4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

import lombok.Getter;

@XmlAccessorType(XmlAccessType.FIELD)
@Getter
public class MotifUnique {

    @XmlElement(name = "Code")
    private String code;

    @XmlElement(name = "Libelle")
    private String libelle;
}
