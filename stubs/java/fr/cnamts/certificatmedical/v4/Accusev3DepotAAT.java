// Stand-in for the AAT service's data class (not to be had): the accusé answered to an avis,
// either the deposited avis or an error.
package fr.cnamts.certificatmedical.v4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import lombok.Getter;
import lombok.Setter;

@XmlRootElement(name = "accuse")
@XmlAccessorType(XmlAccessType.FIELD)
@Getter
@Setter
public class Accusev3DepotAAT {

    private AvisArretTravailDepot avisArretTravail;
    private String erreurCode;
    private String erreurMessage;
    private String erreurDetailCode;
    private String erreurDetailLabel;
}
