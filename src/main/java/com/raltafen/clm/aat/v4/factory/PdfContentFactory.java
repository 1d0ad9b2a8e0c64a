package com.raltafen.clm.aat.v4.factory;

import com.raltafen.clm.aat.v4.cerfa.PdfFields;
import com.raltafen.clm.aat.v4.constant.AATNature;
import com.raltafen.clm.aat.v4.utils.PdfDateUtils;
import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.tools.pdf.PdfUtil;

import fr.cnamts.certificatmedical.v4.Accusev3DepotAAT;
import fr.cnamts.certificatmedical.v4.AvisArretTravailDepot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PdfContentFactory {

    private static PdfContentFactory INSTANCE = null;
    private static final String CODE_REGIME_RSI="03";
    private static final String CODE_REGIME_NSA="02";
    private static final String CODE_PROFESSION_INDEPENDANTE = "PI";
    public static final String MODELS_BASE_PATH = "models/";

    private static final String CERFA_FORM =  MODELS_BASE_PATH + "cerfa-10170_0-10170_07.pdf";

    private static final String NOTICE_IMPRESSION = MODELS_BASE_PATH + "noticeImpression.pdf";
    private static final String EXEMPLAIRE_EMPLOYEUR = MODELS_BASE_PATH + "exemplaireEmployeur.pdf";
    private static final String AR_RECAPITULATIF = MODELS_BASE_PATH + "AR-Recapitulatif.pdf";

    public static final String REFERENCE = "REFERENCE";
    public static final String TYPE ="TYPE";
    public static final String CATEGORIE_TYPE="CATEGORIE_TYPE";
    public static final String DATE_RECEPTION="DATE_RECEPTION";
    public static final String DATE_ARRET ="DATE_ARRET";
    public static final String PROLONGATION = "P";
    public static final String TELECONSULTATION = "TELECONSULTATION";
    public static final String SITUATION_PRO ="SITUATION_PRO";
    public static final String SITUATION_PRO_VALUE ="Salarié(e)";

    public static PdfContentFactory getInstance() {
        // Not synchronized: concurrent first calls can each create an instance. The class has no
        // instance fields, so those instances behave the same.
        if (INSTANCE == null) {
            INSTANCE = new PdfContentFactory();
        }

        return INSTANCE;
    }

    /**
     * Création PDF CERFA pour une impression
     */
    public byte[] createCerfaImpression() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Construction d'une map d'entrée avec les paramètres fournis par l'appelant
        Map<String, String> parameters = CNAMContextHolder.currentContext().getParameters() ;

        // Récupération des champs partagés avec le EXEMPLAIRE_EMPLOYEUR
        Map<String, String> parmsForCerfa = PdfFields.getFieldsFromParameters(parameters);
        // Récupération des dates au bon format
        parmsForCerfa.putAll(PdfFields.getDateFields(parameters, PdfDateUtils.DDMMYYYY_DATE_FORMATTER));

        // Régime NSA : pages 1 et 2 du CERFA
        if(isRegimeNSA()){
            // Cerfa avec notice impression
            createCerfa(parmsForCerfa, baos, CERFA_FORM, NOTICE_IMPRESSION, 1, 2);
        }
        // Autres régimes : pages 1 à 3 du CERFA
        else {
            // Cerfa avec notice impression
            createCerfa(parmsForCerfa, baos, CERFA_FORM, NOTICE_IMPRESSION, 1, 2, 3);
        }

        return baos.toByteArray();
    }



    /**
     * Création PDF CERFA pour exemplaire employeur
     */
    public byte[] createExemplaireEmployeur() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Construction d'une map d'entrée avec les paramètres fournis par la BAM
        Map<String, String> parameters = CNAMContextHolder.currentContext().getParameters();

        // Récupération des champs partagés avec impression
        Map<String, String> formValuesEmployeur = PdfFields.getFieldsFromParameters(parameters);

        // Récupération des dates au bon format
        formValuesEmployeur.putAll(PdfFields.getDateFields(parameters, PdfDateUtils.DD_MM_YYYY_DATE_FORMATTER));

        // Situation Professionnelle fixé à Salarié
        formValuesEmployeur.put(SITUATION_PRO, SITUATION_PRO_VALUE);

        //Récupération de la référence
        formValuesEmployeur.put(REFERENCE, parameters.get("avisArretTravail.identifiant"));
        // Only the exact, case-sensitive string "true" adds the entry. An absent key adds nothing.
        if("true".equals(parameters.get("avisArretTravail.topTeleConsult"))) {
            formValuesEmployeur.put(TELECONSULTATION	,"En téléconsultation");
        }

        // Pas pour le régime NSA
        // Cerfa sans notice impression en copie conforme 1 page
        if(!isRegimeNSA()){
            createCerfa(formValuesEmployeur, baos, EXEMPLAIRE_EMPLOYEUR, 1);
        }

        return baos.toByteArray();
    }

    /**
     * Création PDF de l'accusé avec le récapitulatif
     */
    public byte[] createAccuseDepot(Accusev3DepotAAT accuse) {
        // Construction d'une map de sortie avec les paramètres fournis par l'utilisateur
        Map<String, String> parameters = CNAMContextHolder.currentContext().getParameters();

        //Nature AAT récupérée
        String nature = parameters.get("avisArretTravail.beneficiaire.arretDeTravail.nature");

        PdfDateUtils dateUtils = PdfDateUtils.getInstance();

        // Récupération du contenu de la page "Récapitulatif"
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Map<String, String> formValuesRecap = new HashMap<>();

        AvisArretTravailDepot aat = accuse.getAvisArretTravail();

        // Only type "P" is a prolongation. Any other type, null included, is labelled Initial.
        boolean prolongation = PROLONGATION.equals(aat.getType());

        //<!-- R0 : Constantes -->
        String prolongationLabel = "Prolongation" ;
        String initialLabel = "Initial" ;
        //<!-- R1 : Identifiant -->
        String type = prolongation ? prolongationLabel : initialLabel;
        formValuesRecap.put(REFERENCE, aat.getIdentification());
        // TYPE is upper case ("PROLONGATION"/"INITIAL"), whereas CATEGORIE_TYPE keeps mixed case,
        // for example "Maladie - Initial".
        formValuesRecap.put(TYPE,  prolongation ? prolongationLabel.toUpperCase() : initialLabel.toUpperCase());
        //<!-- R2 : Catégorie/Type -->
        formValuesRecap.put(CATEGORIE_TYPE, String.format("Maladie - %s", type));
        //<!-- R3 : Date de réception -->
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
        // The deposit date's toString must be an ISO local date-time that LocalDateTime.parse
        // accepts. A zone or offset suffix makes parsing throw.
        formValuesRecap.put(DATE_RECEPTION, LocalDateTime.parse(accuse.getAvisArretTravail().getDateDepot().toString()).format(formatter) );
        //<!-- R4 : Période d'arrêt de travail et des repos donnés / reprises autorisées -->
        String dateDebut = dateUtils.format(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.dateDeb"));
        String dateFin = dateUtils.format(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.dateFin"));
        // Nature is compared case-insensitively. A null or unknown nature leaves DATE_ARRET unset.
        // TCP gives two ranges, "debut - fin, debutReprise - finReprise".
        if(StringUtils.equalsAnyIgnoreCase(nature, AATNature.TP.toString(), AATNature.TC.toString())) {
            formValuesRecap.put(DATE_ARRET, String.format("%s - %s", dateDebut, dateFin));
        } else if(AATNature.TCP.toString().equalsIgnoreCase(nature)) {
            String dateDebutReprise = dateUtils.format(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.date"));
            String dateFinReprise = dateUtils.format(parameters.get("avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.dateFin"));
            formValuesRecap.put(DATE_ARRET, String.format("%s - %s, %s - %s", dateDebut, dateFin, dateDebutReprise, dateFinReprise));
        }
        //<!-- Situation Professionnelle fixé à Salarié -->
        formValuesRecap.put(SITUATION_PRO, SITUATION_PRO_VALUE);
        //<!-- Téléconsultation -->
        if(parameters.containsKey("avisArretTravail.topTeleConsult")) {
            if(parameters.get("avisArretTravail.topTeleConsult").equals("true")) {
                formValuesRecap.put(TELECONSULTATION	,"En téléconsultation");
            }
        }

        // Applied after the specific entries, so shared fields and date fields override any
        // same-key value set above, REFERENCE included.
        formValuesRecap.putAll(PdfFields.getFieldsFromParameters(parameters));
        // Récupération des dates au bon format
        formValuesRecap.putAll( PdfFields.getDateFields(parameters, PdfDateUtils.DD_MM_YYYY_DATE_FORMATTER));
        PdfUtil.fillForm(getClass().getClassLoader().getResourceAsStream(AR_RECAPITULATIF), baos, formValuesRecap);

        ByteArrayOutputStream baosCerfa = new ByteArrayOutputStream();

        // Régime NSA : seules les pages 1 et 2 du récapitulatif sont conservées
        if(isRegimeNSA()){

            // NSA keeps only pages 1 and 2 of the filled receipt; other regimes keep all of its
            // pages.
            PdfUtil.selectPages(new ByteArrayInputStream(baos.toByteArray()), baosCerfa, new Integer[] {1, 2});
            return baosCerfa.toByteArray();
        }else {
            return baos.toByteArray();
        }
    }



    /**
     * Fills the template, keeps only the listed pages in the given order, then writes the notice
     * in front of them. A blank notice path writes the selected pages alone.
     */
    private void createCerfa(Map<String, String> outputParameters, OutputStream outputStream, String inputPathSimple, String inputPathNotice, Integer... pages)  {
        // Remplissage du CERFA
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        PdfUtil.fillForm(PdfContentFactory.class.getClassLoader().getResourceAsStream(inputPathSimple), baos, outputParameters);

        // Selection des pages du CERFA
        ByteArrayOutputStream baosWithNotice = new ByteArrayOutputStream();
        PdfUtil.selectPages(new ByteArrayInputStream(baos.toByteArray()), baosWithNotice, pages);

        // Concaténation de la notice d'impression avec le CERFA (sauf pour exemplaire employeur)
        if (StringUtils.isBlank(inputPathNotice)) {
            PdfUtil.concat(outputStream, new InputStream[] {new ByteArrayInputStream(baosWithNotice.toByteArray())});
        } else {
            InputStream laNotice = PdfContentFactory.class.getClassLoader().getResourceAsStream(inputPathNotice);
            PdfUtil.concat(outputStream, new InputStream[] {laNotice, new ByteArrayInputStream(baosWithNotice.toByteArray())});
        }
    }

    /**
     * Variant without a notice; the output holds only the selected pages.
     */
    private void createCerfa(Map<String, String> outputParameters, OutputStream outputStream, String inputPathSimple, Integer... pages)  {
        createCerfa(outputParameters, outputStream, inputPathSimple, null, pages);
    }


    /**
     * NSA means grandRegime "02" and an organisme whose third character is '1' or '2'. For example
     * "021..." and "022..." match, while "023..." does not.
     */
    private static boolean isRegimeNSA(){
        boolean isRegimeNSA = false;
        if(CODE_REGIME_NSA.equals(CNAMContextHolder.currentContext().getParameters().get("contexteBAM.COUVERTURE.grandRegime"))){
            String organisme = CNAMContextHolder.currentContext().getParameters().get("contexteBAM.COUVERTURE.organisme");
            // With regime "02", organisme must be non-null and at least three characters long, or
            // substring throws.
            if(organisme.substring(2,3).equals("1") || organisme.substring(2,3).equals("2"))
                isRegimeNSA = true;
        }
        return isRegimeNSA;
    }
}
