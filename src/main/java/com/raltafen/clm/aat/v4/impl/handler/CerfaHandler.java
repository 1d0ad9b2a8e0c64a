/*
 * Asks the AAT client for a CERFA built from the given parameters and saves the returned bytes to
 * the path stored under aat.chemin.cerfa. The document is generated even when no path is
 * configured. In that case it is discarded and only an error is logged.
 */
package com.raltafen.clm.aat.v4.impl.handler;

import com.raltafen.clm.aat.v4.AATClient;
import com.raltafen.clm.aat.v4.AATException;
import com.raltafen.clm.cnam.core.CNAMException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service permettant la création d'un CERFA.
 */
public class CerfaHandler {

    private static final Logger LOGGER = LogManager.getLogger(CerfaHandler.class);

    private final AATClient aatClient;

    public CerfaHandler(AATClient aatClient) {
        this.aatClient = aatClient;
    }

    /**
     * Errors from the client propagate unchanged; a write error surfaces as AATException with code
     * AAT_CLIENT_003.
     */
    public void handle(final Map<String, String> parameters) throws CNAMException {
        byte[] cerfa = aatClient.creerCerfa(parameters);

        String cerfaRequestedPath = parameters.get("aat.chemin.cerfa");
        if (StringUtils.isNotEmpty(cerfaRequestedPath)) {
            writeToFile(cerfaRequestedPath, cerfa);
        } else {
            LOGGER.error("Pas de chemin paramétré pour le cerfa");
        }
        
    }
    
    /**
     * Sauvegarde un tableau de byte dans le chemin spécifié.
     * Attention le répertoire doit exister au préalable.
     * @param path String chemin complet de sauvegarde du fichier
     * @param contenu byte[] Contenu du fichier.
     * @throws AATException En cas d'erreur.
     */
    private void writeToFile(String path, byte[] contenu) throws AATException {
        // Creates or truncates the file at path; the error is logged with its stack trace before
        // being rethrown.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(contenu);
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new AATException("AAT_CLIENT_003", ex.getMessage());
        }
    }

}
