/*
 * Talks to the AAT v4 HTTP service and turns its answers into the host's types and PDFs. init must
 * run before the other service methods, because it sets the server URL and the referential files
 * that they read. The referentials are fetched and stored by init, and the getReferentiel methods
 * then read them back from disk. creerFluxAAT rewrites the parameter map, posts the avis keys as
 * an XML properties document and maps the accusé into an AATResult. callAat is a JSON entry point
 * that runs handlers with this same client and turns their CNAMException into an error result.
 */
package com.raltafen.clm.aat.v4.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jakarta.xmlbind.JakartaXmlBindAnnotationModule;
import com.raltafen.clm.aat.v4.AATClient;
import com.raltafen.clm.aat.v4.AATException;
import com.raltafen.clm.aat.v4.AATParameters;
import com.raltafen.clm.aat.v4.factory.AATClientFactory;
import com.raltafen.clm.aat.v4.factory.PdfContentFactory;
import com.raltafen.clm.aat.v4.impl.handler.CerfaHandler;
import com.raltafen.clm.aat.v4.impl.handler.ReferentielHandler;
import com.raltafen.clm.aat.v4.impl.handler.TransmissionHandler;
import com.raltafen.clm.aat.v4.model.AATRequest;
import com.raltafen.clm.aat.v4.model.AATResponse;
import com.raltafen.clm.aat.v4.model.AATResult;
import com.raltafen.clm.aat.v4.model.GetDureesIndicativesReturn;
import com.raltafen.clm.aat.v4.model.GetListeMotifsReturn;
import com.raltafen.clm.cnam.core.CNAMContextHolder;
import com.raltafen.clm.cnam.core.CNAMException;

import fr.cnamts.certificatmedical.v4.Accusev3DepotAAT;
import fr.cnamts.certificatmedical.v4.AvisArretTravailDepot;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Client of the AAT v4 service, declared as the bean "aatv4-client.client". Each method that takes
 * parameters first makes them the current context's parameters, where PdfContentFactory reads them.
 */
public class AATClientImpl implements AATClient {

    /**
     * Used only by callAat, to log a handler failure before it is answered in the response.
     */
    private static final Logger LOGGER = LogManager.getLogger(AATClientImpl.class);
    /**
     * The trailing dot is part of the match, so a key such as "avisArretTravailX" is never sent.
     */
    private static final String AVIS_PREFIX = "avisArretTravail.";

    /**
     * One client is shared by every request this instance sends.
     */
    private final HttpClient httpClient = HttpClient.newHttpClient();
    /**
     * The JAXB annotation module lets Jackson read and write the request and response models using
     * their JAXB annotations.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JakartaXmlBindAnnotationModule());
    /**
     * Null until init runs, so creerFluxAAT needs init first.
     */
    private String serverUrl;
    /**
     * Null until init runs, so the getReferentiel methods need init first.
     */
    private AATReferentielFiles referentielFiles;

    /**
     * Fetches the motifs and durées referentials into aat.files.directory when they were not
     * checked today.
     */
    @Override
    public void init(Map<String, String> aatParameters) throws CNAMException {
        CNAMContextHolder.currentContext().setParameters(aatParameters);
        serverUrl = aatParameters.get(AATParameters.AATv4_SERVER_URL);
        referentielFiles = new AATReferentielFiles(aatParameters.get(AATParameters.AAT_FILES_DIRECTORY));
        // ReferentielTest shows this is also true when a stored file is missing; otherwise no
        // request is made, so a stopped server goes unnoticed.
        if (referentielFiles.mustVerify()) {
            // Both referentials are fetched before anything is written, so a failure on the second
            // request leaves the stored files as they were.
            String motifs = send(HttpRequest.newBuilder(URI.create(serverUrl + "/motifs")));
            String durees = send(HttpRequest.newBuilder(URI.create(serverUrl + "/durees")));
            referentielFiles.writeMotifsFile(motifs);
            referentielFiles.writeDureesFile(durees);
            referentielFiles.writePropertiesFile(readVersion(motifs), readVersion(durees));
        }
    }

    @Override
    public String getReferentielDurees() throws CNAMException {
        // The file is read again on each call; nothing is cached in memory.
        return referentielFiles.readDureesFile();
    }

    @Override
    public GetDureesIndicativesReturn getAATReferentielDurees() throws CNAMException {
        // Parses the stored durées file on every call.
        return unmarshal(getReferentielDurees(), GetDureesIndicativesReturn.class);
    }

    @Override
    public GetListeMotifsReturn getAATReferentielMotifs() throws CNAMException {
        // Parses the stored motifs file on every call.
        return unmarshal(getReferentielMotifs(), GetListeMotifsReturn.class);
    }

    @Override
    public String getReferentielMotifs() throws CNAMException {
        return referentielFiles.readMotifsFile();
    }

    /**
     * Sends the avisArretTravail.* parameters to the service. The accusé's error, if any, goes to
     * the result's error fields; otherwise the result describes the deposited avis, carries the AR
     * PDF, and its identification is put back into the parameters for the employer copy.
     */
    @Override
    public AATResult creerFluxAAT(Map<String, String> aatParameters) throws CNAMException {
        CNAMContextHolder.currentContext().setParameters(aatParameters);
        // The factories rewrite the map in place, so it must be mutable; TransmissionTest shows
        // they expand the maladie flags into indexed keys and can throw AAT_CLIENT_004 or 005
        // before anything is sent.
        AATClientFactory.createArretDeTravailMaladies(aatParameters);
        AATClientFactory.createSiActiviteAutorise(aatParameters);

        Properties avis = new Properties();
        // Properties rejects null values, so keys whose value is null are dropped rather than
        // failing the copy.
        aatParameters.forEach((key, value) -> {
            if (key.startsWith(AVIS_PREFIX) && value != null) {
                avis.setProperty(key, value);
            }
        });
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Writes the java.util.Properties XML format in UTF-8, with no comment element because
            // the comment is null.
            avis.storeToXML(body, null, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AATException("AAT_CLIENT_002", e.getMessage());
        }
        // A status other than 200 ends in AAT_CLIENT_001 inside send; any body that comes back
        // with 200 is read as an accusé, rejections included.
        Accusev3DepotAAT accuse = unmarshal(send(HttpRequest.newBuilder(URI.create(serverUrl + "/avis"))
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))), Accusev3DepotAAT.class);

        AATResult result = new AATResult();
        // A rejection returns right away with only the error fields set: there is no AR PDF, and
        // AAT_IDENTIFIANT is not put into the map.
        if (accuse.getErreurCode() != null) {
            result.setErreurCode(accuse.getErreurCode());
            result.setErreurMessage(accuse.getErreurMessage());
            result.setErreurDetailCode(accuse.getErreurDetailCode());
            result.setErreurDetailLabel(accuse.getErreurDetailLabel());
            return result;
        }
        AvisArretTravailDepot depot = accuse.getAvisArretTravail();
        result.setIdentification(depot.getIdentification());
        result.setTopTeleConsult(depot.getTopTeleConsult());
        result.setNature(depot.getNature());
        result.setType(depot.getType());
        // TransmissionTest compares dateCreation with LocalDate's ISO text, so these strings are
        // what the result carries as dates.
        result.setDateDepot(depot.getDateDepot().toString());
        result.setDateCreation(depot.getDateCreation().toString());
        result.setNir(depot.getNir());
        result.setNomFamille(depot.getNomFamille());
        result.setPrenom(depot.getPrenom());
        result.setOrgir(depot.getOrgir());
        // The AR PDF is built from the accusé, while the other fields come from the parameters set
        // in the context above.
        result.setArRecapitulatif(PdfContentFactory.getInstance().createAccuseDepot(accuse));
        // This put is why the map must be mutable; the later employer copy reads this
        // identification from the same parameters.
        aatParameters.put(AATParameters.AAT_IDENTIFIANT, depot.getIdentification());
        return result;
    }

    /**
     * The teletransmission-partiel type gives the employer copy, any other type the cerfa to print.
     */
    @Override
    public byte[] creerCerfa(Map<String, String> aatParameters) throws CNAMException {
        CNAMContextHolder.currentContext().setParameters(aatParameters);
        // The constant comes first, so a missing cerfa type is null-safe and falls through to the
        // print cerfa.
        if (AATParameters.AAT_CERFA_TELETRANSMISSION_PARTIEL.equals(aatParameters.get(AATParameters.AAT_CERFA_TYPE))) {
            return PdfContentFactory.getInstance().createExemplaireEmployeur();
        }
        return PdfContentFactory.getInstance().createCerfaImpression();
    }

    @Override
    public byte[] creerExemplaireEmployeur(Map<String, String> aatParameters) throws CNAMException {
        CNAMContextHolder.currentContext().setParameters(aatParameters);
        return PdfContentFactory.getInstance().createExemplaireEmployeur();
    }

    /**
     * Runs the handler of each map of the JSON request, in the order referentiel, transmettre,
     * cerfa. A handler's failure is answered in the response's result.
     */
    @Override
    public String callAat(String json) throws CNAMException {
        AATRequest request;
        try {
            // Unreadable JSON throws instead of being answered in the result, unlike a handler
            // failure.
            request = mapper.readValue(json, AATRequest.class);
        } catch (JsonProcessingException e) {
            throw new AATException("AAT_CLIENT_002", e.getMessage());
        }
        AATResponse response = new AATResponse();
        try {
            // A failing handler jumps straight to the catch, so a referentiel error also skips
            // transmettre and cerfa.
            if (request.getReferentiel() != null) {
                // The handler is built on its own files, taken from the referentiel map's
                // directory, not on this client's referentielFiles field.
                new ReferentielHandler(this, new AATReferentielFiles(request.getReferentiel().get(AATParameters.AAT_FILES_DIRECTORY)))
                        .handle(request.getReferentiel(), response);
            }
            if (request.getTransmettre() != null) {
                // The transmission handler gets the whole request and the response, so it can set
                // the result itself.
                new TransmissionHandler(this).handle(request, response);
            }
            if (request.getCerfa() != null) {
                // The cerfa handler only gets its own map and writes nothing to the response.
                new CerfaHandler(this).handle(request.getCerfa());
            }
        } catch (CNAMException e) {
            LOGGER.error(e.getMessage(), e);
            // A result already set by a handler is kept, and its error fields are filled only if
            // they are still empty, so an error code the service returned is not overwritten.
            AATResult result = response.getResult() == null ? new AATResult() : response.getResult();
            if (result.getErreurCode() == null) {
                result.setErreurCode(e.getErrorCode());
                result.setErreurMessage(e.getMessage());
                result.setErreurDetailCode(e.getDetailCode());
                result.setErreurDetailLabel(e.getDetailLabel());
            }
            response.setResult(result);
        }
        try {
            return mapper.writeValueAsString(response);
        } catch (JsonProcessingException e) {
            throw new AATException("AAT_CLIENT_002", e.getMessage());
        }
    }

    private String send(HttpRequest.Builder request) throws AATException {
        HttpRequest httpRequest = request.build();
        try {
            // The body is always decoded as UTF-8; for example, a 404 becomes AAT_CLIENT_001 with
            // the URI and "HTTP 404".
            HttpResponse<String> response = httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            if (response.statusCode() != 200) {
                throw new AATException("AAT_CLIENT_001", httpRequest.uri().toString(), "HTTP " + response.statusCode());
            }
            return response.body();
        } catch (IOException e) {
            throw new AATException("AAT_CLIENT_001", httpRequest.uri().toString(), e.toString());
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the exception is wrapped, so callers further
            // up can still see it.
            Thread.currentThread().interrupt();
            throw new AATException("AAT_CLIENT_001", httpRequest.uri().toString(), e.toString());
        }
    }

    private static String readVersion(String document) throws AATException {
        try {
            return XPathFactory.newInstance().newXPath().evaluate("/*/Version", new InputSource(new StringReader(document)));
        } catch (XPathExpressionException e) {
            throw new AATException("AAT_CLIENT_002", e.getMessage());
        }
    }

    private static <T> T unmarshal(String document, Class<T> type) throws AATException {
        try {
            // Unmarshalling against the declared type does not need the document's root element
            // name to match a root annotation; a new JAXBContext is built on each call.
            return JAXBContext.newInstance(type).createUnmarshaller()
                    .unmarshal(new StreamSource(new StringReader(document)), type).getValue();
        } catch (JAXBException e) {
            throw new AATException("AAT_CLIENT_002", e.toString());
        }
    }
}
