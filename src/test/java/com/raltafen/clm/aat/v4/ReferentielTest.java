/*
 * Runs the referential path through init, callAat and the getters against a local HTTP server. The
 * files are written into a temporary directory. The tests then check the stored files, their
 * properties, the daily fetch rule and the error answer for an unreachable service.
 */
package com.raltafen.clm.aat.v4;

import static com.raltafen.clm.aat.v4.AATParameters.AATv4_SERVER_URL;
import static com.raltafen.clm.aat.v4.AATParameters.AAT_FILES_DIRECTORY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.raltafen.clm.aat.v4.impl.AATReferentielFiles;
import com.raltafen.clm.aat.v4.model.GetDureesIndicativesReturn;
import com.raltafen.clm.aat.v4.model.GetListeMotifsReturn;
import com.sun.net.httpserver.HttpServer;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReferentielTest {

    /**
     * The factory instance is the client that callAat uses in AATTestSupport, so its state carries
     * over between calls.
     */
    private final AATClient client = AATClient.Factory.getInstance();

    @TempDir
    Path dir;

    @Test
    void referentielJobStoresBothReferentialsAndTheirVersions() throws Exception {
        HttpServer server = AATTestSupport.startServer();
        JsonNode response;
        try {
            response = AATTestSupport.callAat("referentiel",
                    Map.of(AATv4_SERVER_URL, AATTestSupport.url(server), AAT_FILES_DIRECTORY, dir.toString()));
        } finally {
            // The server is stopped even when the call fails, so the port is released.
            server.stop(0);
        }

        Path motifs = dir.resolve(AATReferentielFiles.REFERENTIEL_MOTIFS_FILENAME);
        Path durees = dir.resolve(AATReferentielFiles.REFERENTIEL_DUREES_FILENAME);
        // The response reports where each referential was written.
        assertEquals(motifs.toString(), response.get("cheminMotifs").asText());
        assertEquals(durees.toString(), response.get("cheminDurees").asText());
        assertEquals(Files.readString(Path.of("stubs/data/motifs.xml")), Files.readString(motifs));
        // Read through the client's own getter, so this relies on the referentiel job having left
        // the factory client using dir.
        assertEquals(Files.readString(Path.of("stubs/data/durees.xml")), client.getReferentielDurees());

        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(dir.resolve(AATReferentielFiles.PROPERTIES_FILE))) {
            properties.load(reader);
        }
        // checkDate is today's date in basic ISO form; this is what lets a second init on the same
        // day skip the fetch.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), properties.getProperty("checkDate"));
        assertEquals("2026.12", properties.getProperty("versionMotifs"));
        assertEquals("2026.07", properties.getProperty("versionDurees"));

        GetListeMotifsReturn motifsReturn = client.getAATReferentielMotifs();
        assertEquals(3, motifsReturn.getMotifs().size());
        assertEquals("M002", motifsReturn.getMotifs().get(1).getCode());
        assertEquals("Syndrome grippal", motifsReturn.getMotifs().get(1).getLibelle());
        GetDureesIndicativesReturn dureesReturn = client.getAATReferentielDurees();
        assertEquals("2026.07", dureesReturn.getVersion());
        assertEquals("M003", dureesReturn.getMotifDureesIndicatives().get(2).getCode());
        // The durées list keeps the document's order; the third entry is motif M003 with 14 days.
        assertEquals(14, dureesReturn.getMotifDureesIndicatives().get(2).getDuree());
    }

    @Test
    void referentialsAreFetchedOnceADayUnlessAFileIsMissing() throws Exception {
        HttpServer server = AATTestSupport.startServer();
        Map<String, String> params = new HashMap<>(Map.of(AATv4_SERVER_URL, AATTestSupport.url(server),
                AAT_FILES_DIRECTORY, dir.toString()));
        client.init(params);
        // The server is stopped right after the first init.
        server.stop(0);

        // This second init succeeds only because today's check is on record, so no request is sent
        // to the stopped server.
        client.init(params);
        assertTrue(client.getReferentielMotifs().contains("<Version>2026.12</Version>"));

        Files.delete(dir.resolve(AATReferentielFiles.REFERENTIEL_DUREES_FILENAME));
        // A missing durées file forces a new fetch, which fails against the stopped server with
        // AAT_CLIENT_001.
        AATException e = assertThrows(AATException.class, () -> client.init(params));
        assertEquals("AAT_CLIENT_001", e.getErrorCode());
    }

    @Test
    void unreachableServiceIsAnsweredInTheResult() throws Exception {
        HttpServer server = AATTestSupport.startServer();
        String url = AATTestSupport.url(server);
        // The URL stays valid in form, but nothing listens on it any more.
        server.stop(0);

        JsonNode response = AATTestSupport.callAat("referentiel", Map.of(AATv4_SERVER_URL, url, AAT_FILES_DIRECTORY, dir.toString()));

        // callAat returns normally; the failure shows up in result.erreurCode, and the message
        // names the URL.
        assertEquals("AAT_CLIENT_001", response.get("result").get("erreurCode").asText());
        assertTrue(response.get("result").get("erreurMessage").asText().contains(url));
    }
}
