/*
 * Sends an AAT request in one pass. It cleans the transmission parameters, initialises the client,
 * creates the AAT flow and checks the result for errors. It then requests a partial
 * teletransmission CERFA and writes the acknowledgement summary followed by the CERFA as a single
 * PDF. The result is set on the response before validation, so a caller that catches the error can
 * still read the error fields.
 */
package com.raltafen.clm.aat.v4.impl.handler;

import com.raltafen.clm.aat.v4.AATClient;
import com.raltafen.clm.aat.v4.AATException;
import com.raltafen.clm.aat.v4.model.AATRequest;
import com.raltafen.clm.aat.v4.model.AATResponse;
import com.raltafen.clm.aat.v4.model.AATResult;
import com.raltafen.clm.cnam.core.CNAMException;
import com.raltafen.clm.cnam.core.util.ParametersUtil;
import com.raltafen.clm.tools.pdf.PdfUtil;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service pour la transmission d'une demande AAT.
 */
public class TransmissionHandler {

    private static final Logger LOGGER = LogManager.getLogger(TransmissionHandler.class);

    private static final String VALEUR_OUI = "O";

    private final AATClient aatClient;

    public TransmissionHandler(AATClient aatClient) {
        this.aatClient = aatClient;
    }

    public void handle(AATRequest request, AATResponse response) throws CNAMException {
        Map<String, String> params = request.getTransmettre();

        // Empty entries are removed before the fixed flags are added, so the cleanup never strips
        // these flags.
        ParametersUtil.cleanEmptyParameters(params);
        // Initialise le client AAT
        params.put("TLVSV12_JRE6_COMPATIBILITY", "true");
        params.put("avisArretTravail.info", VALEUR_OUI);
        aatClient.init(params);

        AATResult result = aatClient.creerFluxAAT(params);
        response.setResult(result);
        // Validation runs before CERFA creation, so an error result stops the process before any
        // CERFA or PDF is produced.
        validateAatResult(result);

        // Demande de création du CERFA
        params.put("aat.cerfa.type", "aat.cerfa.teletransmission.partiel");
        byte[] cerfa = aatClient.creerCerfa(params);

        // Concaténation AR, CERFA
        byte[] recap = result.getArRecapitulatif();

        // This is the same map as params, because getTransmettre returns the stored reference, so
        // this path has already been through the empty-value cleanup.
        String pdfRequestedPath = request.getTransmettre().get("aat.chemin.avis");
        if (StringUtils.isNotEmpty(pdfRequestedPath)) {
            writeConcatenatedPdf(pdfRequestedPath, recap, cerfa);
        } else {
            LOGGER.warn("Pas de chemin paramétré pour l'avis de dépot et le cerfa");
        }

    }

    /**
     * An error code takes precedence and is prefixed to the message: code 12 with message X gives
     * "Erreur n°12 : X". A message without a code is thrown as is. A null code with an empty
     * message passes.
     */
    private void validateAatResult(AATResult result) throws AATException {
        if (result.getErreurCode() != null) {
            throw new AATException("Erreur n°" + result.getErreurCode() + " : " + result.getErreurMessage());
        } else if (StringUtils.isNotEmpty(result.getErreurMessage())) {
            throw new AATException(result.getErreurMessage());
        }
    }

    /**
     * Sauvegarde la concaténation de 2 tableau de byte dans un fichier
     * @param path String
     * @param ar byte[]
     * @param cerfa byte[]
     * @throws AATException En cas d'erreur.
     */
    private void writeConcatenatedPdf(String path, byte[] ar, byte[] cerfa) throws AATException {

        // Resources close in reverse order after concat. The acknowledgement array comes first in
        // the stream array, so it precedes the CERFA in the output.
        try (FileOutputStream fos = new FileOutputStream(path);
                InputStream arin = new ByteArrayInputStream(ar);
                InputStream cerfain = new ByteArrayInputStream(cerfa)) {
            PdfUtil.concat(fos, new InputStream[]{arin, cerfain});
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AATException("AAT_CLIENT_003", ex.getMessage());
        }
    }

}
