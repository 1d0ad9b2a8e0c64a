/*
 * Turns a flat map of dotted parameter keys into the name/value pairs of a PDF form.
 * getFieldsFromParameters fills the text and checkbox fields, and getDateFields fills the date
 * fields by passing raw dates through PdfDateUtils with the caller's input format. Both methods
 * build and return a new HashMap keyed by the public constants, read the same arrêt nature key to
 * decide which sections apply, and keep no state, so they can be called in any order. Several
 * checkbox flags set in the first method have a matching date that the second method writes when
 * the same "O" flag is present.
 */
package com.raltafen.clm.aat.v4.cerfa;

import com.raltafen.clm.aat.v4.constant.AATNature;
import com.raltafen.clm.aat.v4.constant.AATType;
import com.raltafen.clm.aat.v4.utils.PdfDateUtils;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PdfFields {

  /**
   * String.split takes a regular expression, so the pipe must be escaped; a bare "|" would match
   * the empty string and split between every character.
   */
  private static final String PIPE_SEPARATOR = "\\|";
  /**
   * The "yes" flag value. Some checks below use equals, so only an uppercase "O" matches there,
   * while others use equalsIgnoreCase and also accept "o".
   */
  private static final String O = "O";
  /**
   * The grand régime code compared against contexteBAM.COUVERTURE.grandRegime to set the RSI
   * field.
   */
  private static final String CODE_REGIME_RSI = "03";

  private enum SESituation {
    CH("Chômage indemnisé"),
    LC("Licenciement"),
    DM("Démission"),
    CSS("Congé sans solde"),
    CSA("Congé sabbatique"),
    AUT("Autre");
    private String label;

    SESituation(String label) {
      this.label = label;
    }

    public String getLabel() {
      return label;
    }
  }  

  /**
   * Each constant is a PDF field name or the value written into a checkbox field, so it must match
   * the form exactly, spaces included (for example "DATE CERTIFICAT").
   */
  public static final String ACCIDENT_TIERS_CHECK = "ACCIDENT_CAUSE_TIERS";
  public static final String ACCIDENT_TIERS_NON = "NON";
  public static final String ACCIDENT_TIERS_OUI = "OUI";
  public static final String ADRESSE_ASSURE = "ADRESSE_ASSURE";
  public static final String ADRESSE_EMPLOYEUR = "ADRESSE_EMPLOYEUR";
  public static final String APPARTEMENT = "APPART_ASSURE";
  public static final String TYPE = "TYPE";
  public static final String ARRET_INITIAL = "INITIAL";
  public static final String ARRET_PROLONGATION = "PROLONGATION";
  public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_AUTRE_CAS = "AUTRE_CAS";
  public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK = "TYPE_MEDECIN";
  public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_HOSPITALISATION = "MH";
  public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_REMPLACANT = "MR";
  public static final String AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_SPECIALISTE = "MS";
  public static final String BATIMENT = "BATIMENT_ASSURE";
  public static final String CLE_IMMAT = "CLE_NIR";
  public static final String CODE_IDENTIFICATION_PRATICIEN = "CODE_IDENTIFICATION_PRATICIEN";
  public static final String CODE_IDENTIFICATION_STRUCTURE = "CODE_IDENTIFICATION_STRUCTURE";
  public static final String CODE_ORGANISME = "ORGANISME_RATTACHEMENT";
  public static final String CODE_POSTAL_ASSURE = "CP_ASSURE";
  public static final String CODE_RESIDENCE = "CODE_ACCES_ASSURE";
  public static final String CODIF_MOTIF_MEDICAL = "CODE_MOTIF_MEDICAL";
  public static final String COMPLEMENT = "LIBELLE_MOTIF_MEDICAL_2";
  public static final String ELEMENTS_D_ORDRE_MEDICAL = "LIBELLE_MOTIF_MEDICAL_1";
  public static final String CURE_THERMALE_CHECK = "CURE_THERMALE";
  public static final String CURE_THERMALE_NON = "NON";
  public static final String CURE_THERMALE_OUI = "OUI";
  public static final String DATE_ACCIDENT_TIERS = "DATE_ACCIDENT_CAUSE_TIERS";
  public static final String DATE_CERTIFICAT = "DATE CERTIFICAT";
  public static final String DATE_CESSATION_ACTIVITE = "DATE_CESSATION_ACTIVITE";
  public static final String DATE_DEBUT_TEMPS_PARTIEL = "DATE_DEBUT_TEMPS_PARTIEL";
  public static final String DATE_DEPART_REPR_TEMPS_PARTIEL = "DATE DEPART REPR TEMPS PARTIEL";
  public static final String DATE_DEPART_SORTIES_AUTORISEES = "DATE_DEBUT_SORTIES_STANDARD";
  public static final String DATE_DEPART_SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES = "DATE_DEBUT_SORTIES_EXCEPTION";
  public static final String DATE_FIN_ARRET = "DATE_FIN_ARRET";
  public static final String DATE_FIN_ARRET_EN_LETTRES = "DATE_FIN_ARRET_LETTRES";
  public static final String DATE_FIN_TEMPS_PARTIEL = "DATE_FIN_TEMPS_PARTIEL";
  public static final String DATE_PRESCRIPTION = "DATE PRESCRIPTION";
  public static final String DATE_SIGNATURE = "DATE_SIGNATURE";
  public static final String DATE_TRANSMISSION = "DATE_TRANSMISSION";
  public static final String LIBELLE_MOTIF_MEDICAL = "LIBELLE_MOTIF_MEDICAL";
  public static final String EMAIL_EMPLOYEUR = "EMAIL_EMPLOYEUR";
  public static final String EMPLOYEUR = "NOM_EMPLOYEUR";
  public static final String ESCALIER = "ESCALIER_ASSURE";
  public static final String ETAGE = "ETAGE_ASSURE";
  public static final String ETAT_PATHO_GROSSESSE_CHECK = "RAPPORT_GROSSESSE";
  public static final String RAPPORT_ATMP = "RAPPORT_ATMP";
  public static final String DATE_ATMP = "DATE_ATMP";
  public static final String RAPPORT_ATMP_PARTIEL = "RAPPORT_ATMP_PARTIEL";
  public static final String DATE_ATMP_PARTIEL = "DATE_ATMP_PARTIEL";
  public static final String ACTIVITES_AUTORISEES = "ACTIVITES_AUTORISEES";
  public static final String DATE_ACTIVITES_AUTORISEES = "DATE_ACTIVITES_AUTORISEES";
  public static final String VALEUR_OUI = "OUI";
  public static final String ETAT_PATHO_GROSSESSE_OUI = "OUI";
  public static final String LIBELLE_IDENTIFICATION_PRATICIEN = "LIBELLE_IDENTIFICATION_PRATICIEN";
  public static final String LIBELLE_IDENTIFICATION_STRUCTURE = "LIBELLE_IDENTIFICATION_STRUCTURE";
  public static final String MOTIF_EXCEPTION_DE_SORTIE = "MOTIF_EXCEPTION_DE_SORTIE";
  public static final String MOTIF_PRESCR_PAR_AUTRE_QUE_MEDECIN_AYT_PRESCR_ARR_INITIAL = "MOTIF_TYPE_MEDECIN_AUTRE";
  public static final String NOM_ET_PRENOM_ASSURE = "NOM_PRENOM_ASSURE";
  public static final String NOM_ET_PRENOM_BENEFICIAIRE = "NOM_PRENOM_BENEFICIAIRE";
  public static final String NUM_IMMAT = "NIR";
  public static final String PENSIONNE_GUERRE_CHECK = "PENSIONNE_GUERRE";
  public static final String PENSIONNE_GUERRE_OUI = "OUI";
  public static final String RAPPORT_ALD_CHECK = "RAPPORT_ALD";
  public static final String RAPPORT_ALD_OUI = "OUI";
  public static final String RAPPORT_ALD_PARTIEL = "RAPPORT_ALD_PARTIEL";
  public static final String SORTIES_AUTORISEES_CHECK = "SORTIES_STANDARD";
  public static final String SORTIES_AUTORISEES_OUI = "OUI";
  public static final String SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_CHECK = "SORTIES_EXCEPTION";
  public static final String SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_OUI = "OUI";
  public static final String TELEPHONE_ASSURE = "TEL_ASSURE";
  public static final String TELEPHONE_EMPLOYEUR = "TEL_EMPLOYEUR";
  public static final String VILLE_ASSURE = "VILLE_ASSURE";
  public static final String RSI = "RSI";
  public static final String RAPPORT_DECES = "RAPPORT_DECES";
  public static final String DATE_DECES = "DATE_DECES";

  /**
   * Copies identity, address, circumstance, prescriber and medical-reason values into form fields.
   * Direct copies put whatever the map holds, so a missing key stores a null value, which HashMap
   * accepts. Flag-driven fields are only added when their flag is "O", so unchecked boxes are
   * absent rather than set to a "no" value.
   */
  public static Map<String, String> getFieldsFromParameters(Map<String, String> parameters) {
    Map<String, String> pdfFields = new HashMap<>();

    // Only the type I, compared ignoring case, gives INITIAL; any other value, including a missing
    // key, gives PROLONGATION.
    if (AATType.I.toString().equalsIgnoreCase(parameters.get("avisArretTravail.type"))) {
      pdfFields.put(TYPE, ARRET_INITIAL);
    } else {
      pdfFields.put(TYPE, ARRET_PROLONGATION);
    }

    // beneficiaire
    String nature = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.nature");
    pdfFields.put(NUM_IMMAT, parameters.get("avisArretTravail.beneficiaire.NIR"));
    pdfFields.put(CLE_IMMAT, parameters.get("avisArretTravail.beneficiaire.NIR.cle"));
    String nomFamille = parameters.get("avisArretTravail.beneficiaire.nomFamille");
    String nomUsage = parameters.get("avisArretTravail.beneficiaire.nomUsage");
    String prenom = parameters.get("avisArretTravail.beneficiaire.prenom");
    // Builds the display name from the non-blank parts in order: family name, usage name, first
    // name. The usage name is skipped when it equals the family name ignoring case, so "ABC",
    // "abc", "Def" gives "ABC Def". With no parts, the join gives an empty string, not null.
    List<String> nomCompletLst = new ArrayList<>();
    if (StringUtils.isNotBlank(nomFamille)) {
      nomCompletLst.add(nomFamille);
    }
    if (StringUtils.isNotBlank(nomUsage) && !nomUsage.equalsIgnoreCase(nomFamille)) {
      nomCompletLst.add(nomUsage);
    }
    if (StringUtils.isNotBlank(prenom)) {
      nomCompletLst.add(prenom);
    }
    String nomComplet = StringUtils.join(nomCompletLst, " ");
    pdfFields.put(NOM_ET_PRENOM_ASSURE, nomComplet);
    pdfFields.put(CODE_ORGANISME, parameters.get("avisArretTravail.beneficiaire.assureur.ORGIR"));
    pdfFields.put(
        ADRESSE_ASSURE, parameters.get("avisArretTravail.beneficiaire.adresseVisite.nomVoie"));
    pdfFields.put(
        CODE_POSTAL_ASSURE, parameters.get("avisArretTravail.beneficiaire.adresseVisite.codePostal"));
    pdfFields.put(
        VILLE_ASSURE, parameters.get("avisArretTravail.beneficiaire.adresseVisite.localite"));
    pdfFields.put(TELEPHONE_ASSURE, parameters.get("avisArretTravail.beneficiaire.telephone.numero"));
    String complement = parameters.get("avisArretTravail.beneficiaire.adresseVisite.complement");
    // The complement holds "building|access code". For "B2|1234", BATIMENT is "B2" and
    // CODE_RESIDENCE is "1234". split drops trailing empty parts, so "B2|" yields one part and "|"
    // yields none, which is why each index is guarded by a length check.
    if (complement != null) {
      String[] splittedComplement = complement.split(PIPE_SEPARATOR);
      if (splittedComplement.length >= 1) {
        pdfFields.put(BATIMENT, splittedComplement[0]);
      }
      if (splittedComplement.length >= 2) {
        pdfFields.put(CODE_RESIDENCE, splittedComplement[1]);
      }
    }
    // The delivery point holds "staircase|floor|apartment". For example, "A|3|12" fills ESCALIER
    // "A", ETAGE "3" and APPARTEMENT "12". Missing trailing parts leave their fields absent, and
    // parts after the third are ignored.
    String pointRemise =
        parameters.get("avisArretTravail.beneficiaire.adresseVisite.pointRemise");
    if (pointRemise != null) {
      String[] splittedPointRemise = pointRemise.split(PIPE_SEPARATOR);
      if (splittedPointRemise.length >= 1) {
        pdfFields.put(ESCALIER, splittedPointRemise[0]);
      }
      if (splittedPointRemise.length >= 2) {
        pdfFields.put(ETAGE, splittedPointRemise[1]);
      }
      if (splittedPointRemise.length >= 3) {
        pdfFields.put(APPARTEMENT, splittedPointRemise[2]);
      }
    }
    // Circumstance flags only ever write OUI. Case-sensitive equals means a lowercase "o" leaves
    // the box unset.
    if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.circonstance.at"))) {
      pdfFields.put(ACCIDENT_TIERS_CHECK, ACCIDENT_TIERS_OUI);
    }

    if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.circonstance.cu"))) {
      pdfFields.put(CURE_THERMALE_CHECK, CURE_THERMALE_OUI);
    }

    if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.circonstance.pg"))) {
      pdfFields.put(PENSIONNE_GUERRE_CHECK, PENSIONNE_GUERRE_OUI);
    }

    // The prescriber frame code selects the doctor-type checkbox. MS, MH and MR match ignoring
    // case. The exact strings "5" to "8" select AUTRE_CAS and also copy the frame label as the
    // reason. Any other code, or null, writes neither field.
    String codeCadre = parameters.get("avisArretTravail.prescripteur.cadre.code");
    String libelleCadre = parameters.get("avisArretTravail.prescripteur.cadre.libelle");

    if ("MS".equalsIgnoreCase(codeCadre)) {
      pdfFields.put(
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK,
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_SPECIALISTE);
    } else if ("MH".equalsIgnoreCase(codeCadre)) {
      pdfFields.put(
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK,
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_HOSPITALISATION);
    } else if ("MR".equalsIgnoreCase(codeCadre)) {
      pdfFields.put(
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK,
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_REMPLACANT);
    } else if (Arrays.asList("5", "6", "7", "8").contains(codeCadre)) {
      pdfFields.put(
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_CHECK,
          AUTRE_QUE_MEDECIN_AYANT_PRESCRIT_ARRET_INITIAL_AUTRE_CAS);
      pdfFields.put(MOTIF_PRESCR_PAR_AUTRE_QUE_MEDECIN_AYT_PRESCR_ARR_INITIAL, libelleCadre);
    }

    pdfFields.put(
        EMPLOYEUR, parameters.get("avisArretTravail.employeur.raisonSociale"));
    pdfFields.put(
        ADRESSE_EMPLOYEUR, parameters.get("avisArretTravail.employeur.adresse.ligne"));
    pdfFields.put(
        TELEPHONE_EMPLOYEUR, parameters.get("avisArretTravail.employeur.telephone.numero"));
    pdfFields.put(EMAIL_EMPLOYEUR, parameters.get("avisArretTravail.employeur.email.numero"));

    // The beneficiary name field reuses the insured person's composed name, so the two fields
    // always match.
    pdfFields.put(NOM_ET_PRENOM_BENEFICIAIRE, nomComplet);
    // condition sort et cessation de travail
    if (!AATNature.TP.toString().equalsIgnoreCase(nature)) {
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.a"))) {
        pdfFields.put(RAPPORT_ALD_CHECK, RAPPORT_ALD_OUI);
      }
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.g"))) {
        pdfFields.put(ETAT_PATHO_GROSSESSE_CHECK, ETAT_PATHO_GROSSESSE_OUI);
      }
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp"))) {
        pdfFields.put(RAPPORT_ATMP, VALEUR_OUI);
      }
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.siActiviteAutorisee.value"))) {
        pdfFields.put(ACTIVITES_AUTORISEES, VALEUR_OUI);
      }
      // Unlike the three checks above, the death flag and the two outing flags use case-sensitive
      // equals.
      if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.de"))) {
        pdfFields.put(RAPPORT_DECES, VALEUR_OUI);
      }

      if (O.equals(parameters.get("avisArretTravail.beneficiaire.sortieStandard.autorise"))) {
        pdfFields.put(SORTIES_AUTORISEES_CHECK, VALEUR_OUI);
      }
      // The exception reason is the info text of the first sortieException argument. It is copied
      // only when exception outings are allowed, and may be null.
      if (O.equals(parameters.get("avisArretTravail.beneficiaire.sortieException.autorise"))) {
        pdfFields.put(SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES_CHECK, VALEUR_OUI);
        pdfFields.put(
            MOTIF_EXCEPTION_DE_SORTIE,
            parameters.get("avisArretTravail.beneficiaire.sortieException.argument[0].info"));
      }
    }

    // temps partiel
    if (!AATNature.TC.toString().equalsIgnoreCase(nature)) {
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt"))) {
        pdfFields.put(RAPPORT_ATMP_PARTIEL, VALEUR_OUI);
      }
      if (O.equalsIgnoreCase(
          parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.p"))) {
        pdfFields.put(RAPPORT_ALD_PARTIEL, VALEUR_OUI);
      }
    }

    // Prescripteur
    pdfFields.put(
        CODE_IDENTIFICATION_PRATICIEN,
        StringUtils.substring(
            parameters.getOrDefault(
                "porteur.caracteristiquesNationales.identifiantNational.value",
                parameters.get("cnam.client.ps")),
        1
        ));
    // The practitioner code set just above takes the national identifier, or cnam.client.ps only
    // when that key is absent (getOrDefault ignores a present null), and drops its first
    // character: "8123" becomes "123". The name labels here are joined with a space by
    // StringUtils.join, which turns null elements into empty strings. A missing first name leaves
    // a trailing space, and both parts missing give " ".
    pdfFields.put(
        LIBELLE_IDENTIFICATION_PRATICIEN,
        StringUtils.join(
            new String[] {
              parameters.get("avisArretTravail.prescripteur.nom"),
              parameters.get("avisArretTravail.prescripteur.prenom")
            },
            " "));
    pdfFields.put(
        LIBELLE_IDENTIFICATION_STRUCTURE,
        StringUtils.join(
            new String[] {
              parameters.get("avisArretTravail.prescripteur.structure.raisonSociale"),
              parameters.get("avisArretTravail.prescripteur.structure.adresse.ligne")
            },
            " "));

    // Structure identifiers are tried in the order SIRET, then FINESS, then PSAM. Only null is
    // tested, so an empty SIRET still wins. When all three are null, the field is left out.
    if ((parameters.get("avisArretTravail.prescripteur.structure.identite.siret" ) != null)) {
      pdfFields.put(CODE_IDENTIFICATION_STRUCTURE, parameters
              .get("avisArretTravail.prescripteur.structure.identite.siret"));
    } else if (parameters.get("avisArretTravail.prescripteur.structure.identite.finess") != null) {
      pdfFields.put(
          CODE_IDENTIFICATION_STRUCTURE,
          parameters.get("avisArretTravail.prescripteur.structure.identite.finess"));
    } else if (parameters.get("avisArretTravail.prescripteur.structure.identite.psam") != null) {
      pdfFields.put(CODE_IDENTIFICATION_STRUCTURE, parameters
          .get("avisArretTravail.prescripteur.structure.identite.psam"));
    }

    // Motif médical
    String libelleMotif =
        parameters.get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].libelle") != null
            ? parameters.get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].libelle") : "";
    // When the pregnancy flag is "O" and the libelle read above is blank, argument[0].info stands
    // in for it. Otherwise " : " plus that info is appended whenever it is not blank.
    if (O.equalsIgnoreCase(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.g"))
        && StringUtils.isBlank(libelleMotif)){
      // In this branch the value can be null when info is also missing, and that null is what
      // reaches LIBELLE_MOTIF_MEDICAL.
      libelleMotif = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].info");
    } else if (StringUtils.isNotBlank(
        parameters.get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].info"))) {
      // For libelle "L" and info "I", the result is "L : I". A blank libelle with an info of "I"
      // gives " : I", with the separator first.
      libelleMotif +=
          " : "
              + parameters.get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].info");
    }

    pdfFields.put(LIBELLE_MOTIF_MEDICAL, libelleMotif);
    // These three fields take the raw argument values, not the composed libelleMotif above, so
    // they can be null while LIBELLE_MOTIF_MEDICAL holds the combined text.
    pdfFields.put(ELEMENTS_D_ORDRE_MEDICAL, parameters
                .get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].libelle"));
    pdfFields.put(CODIF_MOTIF_MEDICAL, parameters
                .get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].codification"));
    pdfFields.put(COMPLEMENT, parameters
                .get("avisArretTravail.beneficiaire.arretDeTravail.argument[0].info"));

    // RSI is always written. A missing or different grand régime code gives "N".
    if (CODE_REGIME_RSI.equals(parameters.get("contexteBAM.COUVERTURE.grandRegime"))) {
      pdfFields.put(RSI, O);
    } else {
      pdfFields.put(RSI, "N");
    }

    return pdfFields;
  }
  /**
   * Builds the date fields. Each date is read from its parameter key and formatted by
   * PdfDateUtils, using the given formatter to parse the input, and only when its section applies.
   * The output format and the handling of missing dates are left to PdfDateUtils.
   */
  public static Map<String, String> getDateFields(
          Map<String, String> parameters, DateTimeFormatter inputDateFormat) {
    Map<String, String> pdfFields = new HashMap<>();
    
    // dates de fin d'arrêt ou cessation
    String dateFin = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.dateFin");
    String nature = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.nature");
    PdfDateUtils pdfDateUtils = PdfDateUtils.getInstance();
    // The end-of-stop date and its spelled-out form are written only for TC and TCP. formatToWords
    // receives the raw string without the input formatter. For TP, dateFin instead ends the
    // part-time period further down.
    if (StringUtils.equalsAnyIgnoreCase(nature, AATNature.TC.toString(), AATNature.TCP.toString())) {
      pdfFields.put(DATE_FIN_ARRET, pdfDateUtils.format(dateFin, inputDateFormat));
      pdfFields.put(DATE_FIN_ARRET_EN_LETTRES, pdfDateUtils.formatToWords(dateFin));
    }

    // maladie décès
    if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.de"))) {
      pdfFields.put(
          DATE_DECES,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.de.date"),
              inputDateFormat));
    }

    // This uses equalsIgnoreCase, like the RAPPORT_ATMP check in getFieldsFromParameters, so the
    // date appears together with that checkbox.
    if (O.equalsIgnoreCase(
        parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp"))) {
      pdfFields.put(
          DATE_ATMP,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp.date"),
              inputDateFormat));
    }

    if (O.equalsIgnoreCase(
        parameters.get("avisArretTravail.beneficiaire.siActiviteAutorisee.value"))) {
      pdfFields.put(
          DATE_ACTIVITES_AUTORISEES,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.siActiviteAutorisee.date"),
              inputDateFormat));
    }

    // The concatenation forms the key "...maladie.atmpt.date", so the date sits beside its flag
    // key.
    if (O.equalsIgnoreCase(
        parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt"))) {
      pdfFields.put(
          DATE_ATMP_PARTIEL,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt"
                      + ".date"), inputDateFormat));
    }

    // temps partiel
    String dateDebut = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.dateDeb");
    // TP uses the stop's own start and end dates as the part-time period. TCP uses the separate
    // repriseActivite dates, because its dateFin already ends the full stop. Other natures write
    // no part-time dates.
    if (AATNature.TP.toString().equalsIgnoreCase(nature)) {
      pdfFields.put(DATE_DEBUT_TEMPS_PARTIEL, pdfDateUtils.format(dateDebut, inputDateFormat));
      pdfFields.put(DATE_FIN_TEMPS_PARTIEL, pdfDateUtils.format(dateFin, inputDateFormat));
    } else if (AATNature.TCP.toString().equalsIgnoreCase(nature)) {
      pdfFields.put(
          DATE_DEBUT_TEMPS_PARTIEL,
          pdfDateUtils.format(
              parameters.get(
                  "avisArretTravail.beneficiaire.arretDeTravail.repriseActivite" + ".date"),
              inputDateFormat));
      pdfFields.put(
          DATE_FIN_TEMPS_PARTIEL,
          pdfDateUtils.format(
              parameters.get(
                  "avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.dateFin"),
              inputDateFormat));
    }

    // None of these outing and accident dates is gated by nature. The matching outing checkboxes
    // in getFieldsFromParameters are skipped for TP, so a TP stop can get a date without its box.
    if (O.equals(parameters.get("avisArretTravail.beneficiaire.sortieException.autorise"))) {
      pdfFields.put(
          DATE_DEPART_SORTIES_AUTORISEES_SANS_RESTRICT_HORAIRES,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.sortieException.date"),
              inputDateFormat));
    }

    if (O.equals(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.circonstance.at"))) {
      pdfFields.put(
          DATE_ACCIDENT_TIERS,
          pdfDateUtils.format(
              parameters.get(
                  "avisArretTravail.beneficiaire.arretDeTravail.circonstance.at.date"),
              inputDateFormat));
    }
    if (O.equals(parameters.get("avisArretTravail.beneficiaire.sortieStandard.autorise"))) {
      pdfFields.put(
          DATE_DEPART_SORTIES_AUTORISEES,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.sortieStandard.date"), inputDateFormat));
    }

    // A "se" activity status, ignoring case, adds the date the activity ended, taken from
    // activite.fin.
    if ("se".equalsIgnoreCase(
        parameters.get("avisArretTravail.beneficiaire.activite.statut"))) {
      pdfFields.put(
          DATE_CESSATION_ACTIVITE,
          pdfDateUtils.format(
              parameters.get("avisArretTravail.beneficiaire.activite.fin"), inputDateFormat));
    }
    // date de signature
    pdfFields.put(DATE_SIGNATURE, pdfDateUtils.format(dateDebut, inputDateFormat));

    // date de transmission = date du jour
    pdfFields.put(DATE_TRANSMISSION, pdfDateUtils.getTodayDate(inputDateFormat));

    // Signature and transmission dates are written unconditionally. The signature reuses the
    // stop's start date, and transmission uses today's date from getTodayDate with the same
    // formatter, so both keys are always present in the result.
    return pdfFields;
    
  }
}
