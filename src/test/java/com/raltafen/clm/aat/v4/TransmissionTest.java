/*
 * Runs transmission end to end against one local HTTP server shared by the class. It checks the
 * accusé fields and the pages of the AR file, and the errors raised before sending or returned by
 * the service. It then calls AATClientFactory directly to check how the maladie flags and the
 * authorised-activity date are rewritten in the parameter map. Each test starts from the
 * "transmettre" example, with its output files pointed into a fresh temporary directory.
 */
package com.raltafen.clm.aat.v4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.raltafen.clm.aat.v4.factory.AATClientFactory;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransmissionTest {

    /**
     * Both keys are used as prefixes, for the single flags and their indexed forms.
     */
    private static final String MALADIE = "avisArretTravail.beneficiaire.arretDeTravail.maladie";
    private static final String ACTIVITE = "avisArretTravail.beneficiaire.siActiviteAutorisee";
    private static HttpServer server;

    @TempDir
    Path dir;
    private Path avis;
    private Map<String, String> params;

    @BeforeAll
    static void startServer() throws Exception {
        // Started once for the class; each test's map takes its URL from this server.
        server = AATTestSupport.startServer();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void example() throws Exception {
        params = AATTestSupport.example("transmettre", AATTestSupport.url(server));
        avis = dir.resolve("avis.pdf");
        params.put(AATParameters.AAT_CHEMIN_AVIS, avis.toString());
        params.put(AATParameters.AAT_FILES_DIRECTORY, dir.toString());
    }

    @Test
    void transmissionJobAnswersTheAccuseAndWritesArThenEmployerCopy() throws Exception {
        JsonNode result = AATTestSupport.callAat("transmettre", params).get("result");

        // A success has a JSON null error code, so textValue is null rather than the text "null".
        assertNull(result.get("erreurCode").textValue());
        String identification = result.get("identification").asText();
        assertFalse(identification.isBlank());
        assertEquals("I", result.get("type").asText());
        assertEquals("TC", result.get("nature").asText());
        assertEquals("DUPONT", result.get("nomFamille").asText());
        assertEquals("Jean", result.get("prenom").asText());
        assertEquals(LocalDate.now().toString(), result.get("dateCreation").asText());
        try (PDDocument pdf = AATTestSupport.pdf(avis)) {
            // Three AR recap pages followed by the employer copy.
            assertEquals(4, pdf.getNumberOfPages());
            String ar = AATTestSupport.text(pdf, 1);
            assertTrue(ar.contains("récapitulatif 1/3"));
            assertTrue(ar.contains(identification));
            assertTrue(ar.contains("DUPONT Jean"));
            assertTrue(ar.contains("14/12/2026 - 20/12/2026"));
            assertTrue(AATTestSupport.text(pdf, 3).contains("récapitulatif 3/3"));
            String employeur = AATTestSupport.text(pdf, 4);
            assertTrue(employeur.contains("exemplaire employeur"));
            // The employer copy carries the identification returned by the service, which
            // creerFluxAAT puts back into the parameters.
            assertTrue(employeur.contains(identification));
        }
    }

    @Test
    void aAndGBothOIsRefusedBeforeSending() throws Exception {
        params.put(MALADIE + ".a", "O");
        // A lower-case "o" counts as yes, and the message quotes both values as they were given.
        params.put(MALADIE + ".g", "o");

        JsonNode result = AATTestSupport.callAat("transmettre", params).get("result");

        assertEquals("AAT_CLIENT_006", result.get("erreurCode").asText());
        assertTrue(result.get("erreurMessage").asText().contains("A (O) et G (o)"));
        // The refusal happens before sending, so no AR file is written.
        assertFalse(Files.exists(avis));
    }

    @Test
    void serviceRejectionIsAnsweredWithTheServiceError() throws Exception {
        // Without a NIR, the service answers with its own error code and names the missing key as
        // the detail label.
        params.remove("avisArretTravail.beneficiaire.NIR");

        JsonNode result = AATTestSupport.callAat("transmettre", params).get("result");

        assertEquals("AAT_E001", result.get("erreurCode").asText());
        assertEquals("avisArretTravail.beneficiaire.NIR", result.get("erreurDetailLabel").asText());
        assertFalse(Files.exists(avis));
    }

    @Test
    void nsaRegimeKeepsArPagesOneAndTwoWithoutEmployerCopy() throws Exception {
        params.put("contexteBAM.COUVERTURE.grandRegime", "02");
        params.put("contexteBAM.COUVERTURE.organisme", "021000");

        AATTestSupport.callAat("transmettre", params);

        try (PDDocument pdf = AATTestSupport.pdf(avis)) {
            // In the NSA case, only recap pages 1 and 2 are kept and there is no employer copy.
            assertEquals(2, pdf.getNumberOfPages());
            assertTrue(AATTestSupport.text(pdf, 2).contains("récapitulatif 2/3"));
        }
    }

    @Test
    void maladieIndicatorsAreIndexedWithTheirDates() throws Exception {
        Map<String, String> fields = new HashMap<>(Map.of(MALADIE + ".a", "O", MALADIE + ".atmp", "O",
                MALADIE + ".atmp.date", "2026-01-05", MALADIE + ".atmpt.date", "2026-01-06",
                MALADIE + ".de", "O", MALADIE + ".de.date", "2026-01-07"));

        AATClientFactory.createArretDeTravailMaladies(fields);

        // The fixed order of the indexed entries; a flag that is absent becomes "N".
        String[] attributs = {"A", "G", "P", "ATMP", "ATMPT", "DE"};
        String[] valeurs = {"O", "N", "N", "O", "N", "O"};
        for (int i = 0; i < 6; i++) {
            assertEquals(attributs[i], fields.get(MALADIE + "[" + i + "].classe.Q"));
            assertEquals(valeurs[i], fields.get(MALADIE + "[" + i + "].classe.value"));
        }
        assertEquals("2026-01-05", fields.get(MALADIE + "[3].date"));
        // atmpt has a date but its flag is not "O", so no date is copied to its index.
        assertNull(fields.get(MALADIE + "[4].date"));
        assertEquals("2026-01-07", fields.get(MALADIE + "[5].date"));
    }

    @Test
    void tpForcesAGAtmpAndDeToN() throws Exception {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        Map<String, String> fields = new HashMap<>(Map.of("avisArretTravail.beneficiaire.arretDeTravail.nature", "TP",
                MALADIE + ".a", "O", MALADIE + ".g", "O", MALADIE + ".p", "O", MALADIE + ".atmp", "O",
                MALADIE + ".de", "O", MALADIE + ".de.date", tomorrow, ACTIVITE + ".value", "O"));

        // The future death date does not throw here, although futureDeathDateIsRefused shows it
        // does when DE is "O".
        AATClientFactory.createArretDeTravailMaladies(fields);
        AATClientFactory.createSiActiviteAutorise(fields);

        assertEquals("N", fields.get(MALADIE + "[0].classe.value"));
        assertEquals("N", fields.get(MALADIE + "[1].classe.value"));
        // TP forces A, G, ATMP and DE to "N" but leaves P as given.
        assertEquals("O", fields.get(MALADIE + "[2].classe.value"));
        assertEquals("N", fields.get(MALADIE + "[3].classe.value"));
        assertEquals("N", fields.get(MALADIE + "[5].classe.value"));
        // TP also removes the authorised-activity flag.
        assertFalse(fields.containsKey(ACTIVITE + ".value"));
    }

    @Test
    void futureDeathDateIsRefused() {
        String tomorrow = LocalDate.now().plusDays(1).toString();
        Map<String, String> fields = new HashMap<>(Map.of(MALADIE + ".de", "O", MALADIE + ".de.date", tomorrow));

        AATException e = assertThrows(AATException.class, () -> AATClientFactory.createArretDeTravailMaladies(fields));

        assertEquals("AAT_CLIENT_005", e.getErrorCode());
        assertTrue(e.getMessage().contains(tomorrow));
    }

    @Test
    void activiteAutoriseeDateMustNotPrecedeTheStop() throws Exception {
        Map<String, String> fields = new HashMap<>(Map.of("avisArretTravail.beneficiaire.arretDeTravail.dateDeb", "2026-12-14",
                ACTIVITE + ".value", "O", ACTIVITE + ".date", "2026-12-13"));
        // An authorised-activity date before the stop's start is refused with AAT_CLIENT_004.
        AATException e = assertThrows(AATException.class, () -> AATClientFactory.createSiActiviteAutorise(fields));
        assertEquals("AAT_CLIENT_004", e.getErrorCode());

        fields.put(ACTIVITE + ".date", " ");
        AATClientFactory.createSiActiviteAutorise(fields);
        // A blank date is replaced by the stop's start date.
        assertEquals("2026-12-14", fields.get(ACTIVITE + ".date"));
    }
}
