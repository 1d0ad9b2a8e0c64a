// Stand-in for the AAT service's data class (not to be had): a motif and its indicative duration in days.
package fr.cnamts.certificatmedical.v3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

import lombok.Getter;

@XmlAccessorType(XmlAccessType.FIELD)
@Getter
public class MotifDureesIndicatives {

    @XmlElement(name = "Code")
    private String code;

    @XmlElement(name = "Duree")
    private Integer duree;
}
