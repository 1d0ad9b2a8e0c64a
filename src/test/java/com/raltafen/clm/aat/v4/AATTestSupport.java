/*
 * Test helpers: start the HTTP server from stubs on a free port, load example parameter maps from
 * stubs/data, send one job to callAat as JSON, and read pages of the resulting PDFs. Every call
 * goes through AATClient.Factory.getInstance(), so all tests use the same client object.
 */
package com.raltafen.clm.aat.v4;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import stubs.AATServer;

/**
 * Starts the AAT service stand-in on a free loopback port and talks to the client as a host does.
 */
class AATTestSupport {

    static final ObjectMapper MAPPER = new ObjectMapper();

    static HttpServer startServer() throws IOException {
        // Port 0 lets the system pick a free port.
        return AATServer.start(0, Path.of("stubs/data"));
    }

    static String url(HttpServer server) {
        // The port is read back from the bound address, because it is only known once the server
        // has started.
        return "http://localhost:" + server.getAddress().getPort() + "/aat";
    }

    /** The single map of an example request of stubs/data, pointed at the given service. */
    static Map<String, String> example(String name, String url) throws IOException {
        Map<String, String> params = new HashMap<>();
        // Only the first element of the example file is read, and a later duplicate key overwrites
        // an earlier one.
        MAPPER.readTree(Path.of("stubs/data", name + ".json").toFile()).elements().next().get("entry")
                .forEach(e -> params.put(e.get("key").asText(), e.get("value").asText()));
        // Overrides any URL in the example; CerfaTest passes an empty one because its job never
        // calls the service.
        params.put(AATParameters.AATv4_SERVER_URL, url);
        return params;
    }

    /** callAat with one map of the request, its response read as JSON. */
    static JsonNode callAat(String map, Map<String, String> params) throws Exception {
        // Builds the same {map: {entry: [{key, value}]}} shape as the example files; Map.of
        // rejects nulls, so no parameter may be null.
        Map<String, Object> request = Map.of(map, Map.of("entry", params.entrySet().stream()
                .map(e -> Map.of("key", e.getKey(), "value", e.getValue())).toList()));
        return MAPPER.readTree(AATClient.Factory.getInstance().callAat(MAPPER.writeValueAsString(request)));
    }

    /** Page count and text of a PDF file or content. */
    static PDDocument pdf(byte[] content) throws IOException {
        // The caller must close the document, which is why tests open it in try-with-resources.
        return Loader.loadPDF(content);
    }

    static PDDocument pdf(Path file) throws IOException {
        return pdf(Files.readAllBytes(file));
    }

    static String text(PDDocument document, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        // Pages are numbered from 1, and start and end are both set to the same page to get a
        // single page's text.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(document);
    }
}
