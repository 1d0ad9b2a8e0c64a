/*
 * Checks cerfa output at two levels. The first level runs the cerfa job and the employer copy end
 * to end and counts the pages and text of the PDFs. The second level calls PdfFields directly and
 * checks each field mapping rule. Each test starts from the "cerfa" example map, with the output
 * path pointed into a fresh temporary directory.
 */
package com.raltafen.clm.aat.v4;

import static com.raltafen.clm.aat.v4.cerfa.PdfFields.getDateFields;
import static com.raltafen.clm.aat.v4.cerfa.PdfFields.getFieldsFromParameters;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.clm.aat.v4.utils.PdfDateUtils;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CerfaTest {

    /**
     * Both prefixes are concatenated with field names, so each one keeps its trailing dot.
     */
    private static final String BENEFICIAIRE = "avisArretTravail.beneficiaire.";
    private static final String ARRET = BENEFICIAIRE + "arretDeTravail.";

    @TempDir
    Path dir;
    private Path cerfa;
    private Map<String, String> params;

    @BeforeEach
    void example() throws Exception {
        // The map is a mutable HashMap, so tests can add or override keys before running a job.
        params = AATTestSupport.example("cerfa", "");
        cerfa = dir.resolve("cerfa.pdf");
        params.put(AATParameters.AAT_CHEMIN_CERFA, cerfa.toString());
    }

    @Test
    void cerfaJobWritesNoticeThenTheThreeVolets() throws Exception {
        // The job writes its PDF to AAT_CHEMIN_CERFA rather than returning it, so the test reads
        // the file back.
        AATTestSupport.callAat("cerfa", params);

        try (PDDocument pdf = AATTestSupport.pdf(cerfa)) {
            // One page of print notice followed by the three volets.
            assertEquals(4, pdf.getNumberOfPages());
            assertTrue(AATTestSupport.text(pdf, 1).contains("Notice d'impression"));
            String volet1 = AATTestSupport.text(pdf, 2);
            assertTrue(volet1.contains("volet 1"));
            assertTrue(volet1.contains("LEROY BERNARD Sophie"));
            // The packed date and its French words both appear on volet 1, so both formats of
            // PdfDateUtils are used.
            assertTrue(volet1.contains("21122026"));
            assertTrue(volet1.contains("vingt-et-un décembre deux mille vingt-six"));
            assertTrue(AATTestSupport.text(pdf, 3).contains("22122026"));
            String volet3 = AATTestSupport.text(pdf, 4);
            assertTrue(volet3.contains("volet 3"));
            assertTrue(volet3.contains("01122026"));
        }
    }

    @Test
    void nsaCerfaStopsAtVoletTwo() throws Exception {
        // Grand régime 02 together with this organisme counts as the NSA case, which drops volet
        // 3.
        params.put("contexteBAM.COUVERTURE.grandRegime", "02");
        params.put("contexteBAM.COUVERTURE.organisme", "022000");

        AATTestSupport.callAat("cerfa", params);

        try (PDDocument pdf = AATTestSupport.pdf(cerfa)) {
            assertEquals(3, pdf.getNumberOfPages());
            assertTrue(AATTestSupport.text(pdf, 3).contains("volet 2"));
        }
    }

    @Test
    void employerCopyIsOnePageExceptForNsa() throws Exception {
        // The identification is set by hand, as creerFluxAAT would after a deposit.
        params.put(AATParameters.AAT_IDENTIFIANT, "AAT-4242");
        params.put(AATParameters.AAT_TOP_TELE_CONSULT, "true");
        AATClient client = AATClient.Factory.getInstance();

        try (PDDocument pdf = AATTestSupport.pdf(client.creerExemplaireEmployeur(params))) {
            assertEquals(1, pdf.getNumberOfPages());
            String text = AATTestSupport.text(pdf, 1);
            assertTrue(text.contains("AAT-4242"));
            assertTrue(text.contains("21/12/2026"));
            assertTrue(text.contains("Salarié(e)"));
            assertTrue(text.contains("En téléconsultation"));
        }

        params.put("contexteBAM.COUVERTURE.grandRegime", "02");
        params.put("contexteBAM.COUVERTURE.organisme", "021000");
        // In the NSA case, creerExemplaireEmployeur returns an empty array rather than throwing.
        assertEquals(0, client.creerExemplaireEmployeur(params).length);
    }

    @Test
    void insuredNameAddressAndRegime() {
        // Map.of makes the input immutable, so this also shows that getFieldsFromParameters
        // returns its own map.
        Map<String, String> fields = getFieldsFromParameters(Map.of(BENEFICIAIRE + "nomFamille", "DUPONT",
                BENEFICIAIRE + "nomUsage", "Dupont", BENEFICIAIRE + "prenom", "Jean",
                BENEFICIAIRE + "adresseVisite.complement", "B|1234", BENEFICIAIRE + "adresseVisite.pointRemise", "|2|B",
                "contexteBAM.COUVERTURE.grandRegime", "03"));
        // The name comes from nomFamille and prenom; nomUsage is not used.
        assertEquals("DUPONT Jean", fields.get("NOM_PRENOM_ASSURE"));
        // Complement "B|1234" is split on the bar into bâtiment and code d'accès.
        assertEquals("B", fields.get("BATIMENT_ASSURE"));
        assertEquals("1234", fields.get("CODE_ACCES_ASSURE"));
        // PointRemise "|2|B" gives an empty escalier, then étage 2, then appartement B.
        assertEquals("", fields.get("ESCALIER_ASSURE"));
        assertEquals("2", fields.get("ETAGE_ASSURE"));
        assertEquals("B", fields.get("APPART_ASSURE"));
        // Régime 03 gives RSI "O", and régime 02 on the next line gives "N".
        assertEquals("O", fields.get("RSI"));
        assertEquals("N", getFieldsFromParameters(Map.of("contexteBAM.COUVERTURE.grandRegime", "02")).get("RSI"));
    }

    @Test
    void prescripteurCadreAndStructurePriority() {
        String identite = "avisArretTravail.prescripteur.structure.identite.";
        Map<String, String> params = new HashMap<>(Map.of("avisArretTravail.prescripteur.cadre.code", "MH",
                identite + "siret", "SIRET", identite + "finess", "FINESS", identite + "psam", "PSAM"));
        Map<String, String> fields = getFieldsFromParameters(params);
        assertEquals("MH", fields.get("TYPE_MEDECIN"));
        // With siret, finess and psam all present, siret wins; removing siret gives finess, and
        // removing finess gives psam.
        assertEquals("SIRET", fields.get("CODE_IDENTIFICATION_STRUCTURE"));

        params.remove(identite + "siret");
        params.put("avisArretTravail.prescripteur.cadre.code", "6");
        params.put("avisArretTravail.prescripteur.cadre.libelle", "Médecin du travail");
        fields = getFieldsFromParameters(params);
        // Cadre code 6 is written as AUTRE_CAS, and the libellé goes to the "other" reason field.
        assertEquals("AUTRE_CAS", fields.get("TYPE_MEDECIN"));
        assertEquals("Médecin du travail", fields.get("MOTIF_TYPE_MEDECIN_AUTRE"));
        assertEquals("FINESS", fields.get("CODE_IDENTIFICATION_STRUCTURE"));

        params.remove(identite + "finess");
        assertEquals("PSAM", getFieldsFromParameters(params).get("CODE_IDENTIFICATION_STRUCTURE"));
    }

    @Test
    void tpAndTcBranches() {
        Map<String, String> params = new HashMap<>(Map.of(ARRET + "nature", "TP", ARRET + "maladie.a", "O",
                ARRET + "maladie.atmpt", "O", ARRET + "dateDeb", "2026-12-01", ARRET + "dateFin", "2026-12-31"));
        Map<String, String> fields = getFieldsFromParameters(params);
        fields.putAll(getDateFields(params, PdfDateUtils.DDMMYYYY_DATE_FORMATTER));
        // With TP, the ALD report is absent even though maladie.a is "O", and atmpt gives the
        // partial AT/MP report instead.
        assertFalse(fields.containsKey("RAPPORT_ALD"));
        assertEquals("OUI", fields.get("RAPPORT_ATMP_PARTIEL"));
        assertEquals("01122026", fields.get("DATE_DEBUT_TEMPS_PARTIEL"));
        // A TP stop sets the part-time start date and no stop end date.
        assertFalse(fields.containsKey("DATE_FIN_ARRET"));

        params.put(ARRET + "nature", "TC");
        fields = getFieldsFromParameters(params);
        fields.putAll(getDateFields(params, PdfDateUtils.DDMMYYYY_DATE_FORMATTER));
        // Switching the same map to TC reverses the branch: the ALD report appears and the
        // part-time fields disappear.
        assertEquals("OUI", fields.get("RAPPORT_ALD"));
        assertFalse(fields.containsKey("RAPPORT_ATMP_PARTIEL"));
        assertFalse(fields.containsKey("DATE_DEBUT_TEMPS_PARTIEL"));
        assertEquals("trente-et-un décembre deux mille vingt-six", fields.get("DATE_FIN_ARRET_LETTRES"));
    }

    @Test
    void medicalReasonWithAndWithoutPregnancy() {
        Map<String, String> params = new HashMap<>(Map.of(ARRET + "argument[0].libelle", "Lombalgie",
                ARRET + "argument[0].info", "aiguë"));
        // The libellé and its info are joined with " : ".
        assertEquals("Lombalgie : aiguë", getFieldsFromParameters(params).get("LIBELLE_MOTIF_MEDICAL"));

        params.put(ARRET + "maladie.g", "O");
        // Setting the pregnancy flag leaves the reason text unchanged.
        assertEquals("Lombalgie : aiguë", getFieldsFromParameters(params).get("LIBELLE_MOTIF_MEDICAL"));

        params.remove(ARRET + "argument[0].libelle");
        // Without a libellé, the info is used on its own with no separator.
        assertEquals("aiguë", getFieldsFromParameters(params).get("LIBELLE_MOTIF_MEDICAL"));
    }
}
