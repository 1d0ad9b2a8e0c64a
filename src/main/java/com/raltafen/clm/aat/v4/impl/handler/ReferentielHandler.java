/*
 * Initialises the AAT client and fills the response with the absolute paths of the motifs and
 * durées reference files held by AATReferentielFiles. It neither reads nor refreshes those files,
 * so the paths may point to files that do not exist yet.
 */
package com.raltafen.clm.aat.v4.impl.handler;

import com.raltafen.clm.aat.v4.AATClient;
import com.raltafen.clm.aat.v4.impl.AATReferentielFiles;
import com.raltafen.clm.aat.v4.model.AATResponse;
import com.raltafen.clm.cnam.core.CNAMException;

import java.util.Map;

/**
 * Service permettant la récupération de liens vers les référentiels des motifs et des durées du fichier
 * aat.
 */
public class ReferentielHandler {

    private final AATClient aatClient;
    private final AATReferentielFiles referentielFiles;

    public ReferentielHandler(AATClient aatClient, AATReferentielFiles referentielFiles) {
        this.aatClient = aatClient;
        this.referentielFiles = referentielFiles;
    }

    /**
     * The params map is modified in place, so the caller sees the added compatibility flag.
     */
    public void handle(Map<String, String> params, AATResponse response) throws CNAMException {

        // Initialise le client AAT
        params.put("TLVSV12_JRE6_COMPATIBILITY", "true");
        aatClient.init(params);

        // Référentiels
        response.setCheminMotifs(referentielFiles.getMotifsChemin());
        response.setCheminDurees(referentielFiles.getDureesChemin());
    }

}
