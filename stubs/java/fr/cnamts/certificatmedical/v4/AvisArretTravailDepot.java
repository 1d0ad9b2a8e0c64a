// Stand-in for the AAT service's data class (not to be had): the avis as the service deposited it.
package fr.cnamts.certificatmedical.v4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.Getter;
import lombok.Setter;

@XmlAccessorType(XmlAccessType.FIELD)
@Getter
@Setter
public class AvisArretTravailDepot {

    private String identification;
    private Boolean topTeleConsult;
    private String nature;
    private String type;
    private XMLGregorianCalendar dateDepot;
    private XMLGregorianCalendar dateCreation;
    private String nir;
    private String nomFamille;
    private String prenom;
    private String orgir;
}
