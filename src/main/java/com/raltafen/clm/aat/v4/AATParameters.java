/*
 * Defines string keys for a flat parameter set. Most keys spell a dotted path under
 * avisArretTravail, grouped into assure, beneficiaire, prescripteur and employeur, so a nested
 * structure can be written as one level of key and value pairs. A second group under the aat
 * prefix covers cerfa options, two chemin paths and a files directory, and one key under
 * aatv4.client holds the server URL prefix. Nothing here reads or checks the values; the class
 * only fixes the spelling of each key, so the code that fills a map and the code that reads it
 * agree character for character.
 */
package com.raltafen.clm.aat.v4;

import com.raltafen.clm.cnam.core.CNAMParameters;

/**
 * Adds only public static final String constants initialised with literals and no state or
 * methods, so each one is a compile-time constant that Java inlines into every class reading it;
 * after a value changes, classes compiled against the old value keep the old string until they are
 * rebuilt. Constant names abbreviate their paths rather than copying them:
 * AAT_BENEFICIAIRE_ADRESSE_CP holds the path ending in codePostal, and
 * AAT_BENEFICIAIRE_SI_ACTIVITEAUTORISEE_VALUE holds siActiviteAutorisee.value, so a key must be
 * taken from its constant and not rebuilt from the constant's name.
 */
public class AATParameters extends CNAMParameters {
    /**
     * Unlike every other key here, this one has neither the avisArretTravail root nor the aat.
     * root but aatv4.client, so it stays apart from the notice fields and from the cerfa and file
     * settings. For example, a filter on keys starting with aat. keeps aat.cerfa.type but drops
     * aatv4.client.prefixUrl, because the character after aat is v and not a dot; a filter on aat
     * without the dot would take it in.
     */
    public static final String AATv4_SERVER_URL = "aatv4.client.prefixUrl";

    // avisArretTravail.identifiant
    public static final String AAT_IDENTIFIANT = "avisArretTravail.identifiant";

    // avisArretTravail.type
    public static final String AAT_TYPE = "avisArretTravail.type";

    // avisArretTravail.topTeleConsult
    public static final String AAT_TOP_TELE_CONSULT = "avisArretTravail.topTeleConsult";

    // avisArretTravail.info
    public static final String AAT_INFO = "avisArretTravail.info";

    // avisArretTravail.assure.NIR
    public static final String AAT_ASSURE_NIR = "avisArretTravail.assure.NIR";

    /**
     * Holds the beneficiary NIR as its own key, and the next constant extends this key with .cle,
     * so the number and its cle are two separate entries; setting one in a map never fills the
     * other. Because keys are plain strings, this key is a prefix of that one: a startsWith check
     * on avisArretTravail.beneficiaire.NIR matches both, while an exact get returns only this one.
     * The same pairing occurs for circonstance.at and at.date, maladie.atmp and atmp.date, and
     * maladie.de and de.date. In addition, maladie.atmp is a prefix of maladie.atmpt, so only an
     * exact comparison tells those two keys apart.
     */
    public static final String AAT_BENEFICIAIRE_NIR = "avisArretTravail.beneficiaire.NIR";

    // avisArretTravail.beneficiaire.NIR.cle
    public static final String AAT_BENEFICIAIRE_NIR_CLE = "avisArretTravail.beneficiaire.NIR.cle";

    // avisArretTravail.beneficiaire.qualite
    public static final String AAT_BENEFICIAIRE_QUALITE = "avisArretTravail.beneficiaire.qualite";

    // avisArretTravail.beneficiaire.nomFamille
    public static final String AAT_BENEFICIAIRE_NOM_FAMILLE = "avisArretTravail.beneficiaire.nomFamille";

    // avisArretTravail.beneficiaire.nomUsage
    public static final String AAT_BENEFICIAIRE_NOM_USAGE = "avisArretTravail.beneficiaire.nomUsage";

    // avisArretTravail.beneficiaire.prenom
    public static final String AAT_BENEFICIAIRE_PRENOM = "avisArretTravail.beneficiaire.prenom";

    // avisArretTravail.beneficiaire.dateNai
    public static final String AAT_BENEFICIAIRE_DATE_NAI = "avisArretTravail.beneficiaire.dateNai";

    // avisArretTravail.beneficiaire.rang
    public static final String AAT_BENEFICIAIRE_RANG = "avisArretTravail.beneficiaire.rang";

    // avisArretTravail.beneficiaire.adresseVisite.pointRemise
    public static final String AAT_BENEFICIAIRE_ADRESSE_POINT_REMISE = "avisArretTravail.beneficiaire.adresseVisite.pointRemise";

    // avisArretTravail.beneficiaire.adresseVisite.complement
    public static final String AAT_BENEFICIAIRE_ADRESSE_COMPLEMENT = "avisArretTravail.beneficiaire.adresseVisite.complement";

    // avisArretTravail.beneficiaire.adresseVisite.nomVoie
    public static final String AAT_BENEFICIAIRE_ADRESSE_NOM_VOIE = "avisArretTravail.beneficiaire.adresseVisite.nomVoie";

    // avisArretTravail.beneficiaire.adresseVisite.codePostal
    public static final String AAT_BENEFICIAIRE_ADRESSE_CP = "avisArretTravail.beneficiaire.adresseVisite.codePostal";

    // avisArretTravail.beneficiaire.adresseVisite.localite
    public static final String AAT_BENEFICIAIRE_ADRESSE_LOCALITE = "avisArretTravail.beneficiaire.adresseVisite.localite";

    // avisArretTravail.beneficiaire.telephone.numero
    public static final String AAT_BENEFICIAIRE_TELEPHONE = "avisArretTravail.beneficiaire.telephone.numero";

    // avisArretTravail.beneficiaire.assureur.ORGIR
    public static final String AAT_BENEFICIAIRE_ASSUREUR_ORGIR = "avisArretTravail.beneficiaire.assureur.ORGIR";

    // avisArretTravail.beneficiaire.activite.statut
    public static final String AAT_BENEFICIAIRE_ACTIVITE_STATUT = "avisArretTravail.beneficiaire.activite.statut";

    // avisArretTravail.beneficiaire.activite.fin
    public static final String AAT_BENEFICIAIRE_ACTIVITE_FIN = "avisArretTravail.beneficiaire.activite.fin";

    // avisArretTravail.beneficiaire.activite.info
    public static final String AAT_BENEFICIAIRE_ACTIVITE_INFO = "avisArretTravail.beneficiaire.activite.info";

    // avisArretTravail.beneficiaire.arretDeTravail.nature
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_NATURE = "avisArretTravail.beneficiaire.arretDeTravail.nature";

    // avisArretTravail.beneficiaire.arretDeTravail.dateDeb
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_DATE_DEB = "avisArretTravail.beneficiaire.arretDeTravail.dateDeb";

    // avisArretTravail.beneficiaire.arretDeTravail.dateFin
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_DATE_FIN = "avisArretTravail.beneficiaire.arretDeTravail.dateFin";

    // avisArretTravail.beneficiaire.arretDeTravail.circonstance.at
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT = "avisArretTravail.beneficiaire.arretDeTravail.circonstance.at";

    // avisArretTravail.beneficiaire.arretDeTravail.circonstance.at.date
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_CIRCONSTANCE_AT_DATE = "avisArretTravail.beneficiaire.arretDeTravail.circonstance.at.date";

    // avisArretTravail.beneficiaire.arretDeTravail.circonstance.cu
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_CIRCONSTANCE_CU = "avisArretTravail.beneficiaire.arretDeTravail.circonstance.cu";

    // avisArretTravail.beneficiaire.arretDeTravail.circonstance.pg
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_CIRCONSTANCE_PG = "avisArretTravail.beneficiaire.arretDeTravail.circonstance.pg";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.a
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_A = "avisArretTravail.beneficiaire.arretDeTravail.maladie.a";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.g
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_G = "avisArretTravail.beneficiaire.arretDeTravail.maladie.g";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_ATMP = "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp.date
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_ATMP_DATE = "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp.date";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_ATMPT = "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt.date
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_ATMPT_DATE = "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt.date";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.de
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_DE = "avisArretTravail.beneficiaire.arretDeTravail.maladie.de";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.de.date
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_DE_DATE = "avisArretTravail.beneficiaire.arretDeTravail.maladie.de.date";

    // avisArretTravail.beneficiaire.arretDeTravail.maladie.p
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_P = "avisArretTravail.beneficiaire.arretDeTravail.maladie.p";

    // avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.date
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_REPRISE_ACTIVITE_DATE = "avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.date";

    // avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.dateFin
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_REPRISE_ACTIVITE_DATE_FIN = "avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.dateFin";

    // avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.motif
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_REPRISE_ACTIVITE_MOTIF = "avisArretTravail.beneficiaire.arretDeTravail.repriseActivite.motif";

    // avisArretTravail.beneficiaire.arretDeTravail.argument[0].code
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_ARGUMENT_CODE = "avisArretTravail.beneficiaire.arretDeTravail.argument[0].code";

    // avisArretTravail.beneficiaire.arretDeTravail.argument[0].libelle
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_ARGUMENT_LIBELLE = "avisArretTravail.beneficiaire.arretDeTravail.argument[0].libelle";

    // avisArretTravail.beneficiaire.arretDeTravail.argument[0].codification
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_ARGUMENT_CODIFICATION = "avisArretTravail.beneficiaire.arretDeTravail.argument[0].codification";

    // avisArretTravail.beneficiaire.arretDeTravail.argument[0].info
    public static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_ARGUMENT_INFO = "avisArretTravail.beneficiaire.arretDeTravail.argument[0].info";

    // avisArretTravail.beneficiaire.sortieStandard.autorise
    public static final String AAT_BENEFICIAIRE_SORTIE_STANDARD_AUTORISE = "avisArretTravail.beneficiaire.sortieStandard.autorise";

    // avisArretTravail.beneficiaire.sortieStandard.date
    public static final String AAT_BENEFICIAIRE_SORTIE_STANDARD_DATE = "avisArretTravail.beneficiaire.sortieStandard.date";

    // avisArretTravail.beneficiaire.sortieException.autorise
    public static final String AAT_BENEFICIAIRE_SORTIE_EXCEPTION_AUTORISE = "avisArretTravail.beneficiaire.sortieException.autorise";

    // avisArretTravail.beneficiaire.sortieException.date
    public static final String AAT_BENEFICIAIRE_SORTIE_EXCEPTION_DATE = "avisArretTravail.beneficiaire.sortieException.date";

    // avisArretTravail.beneficiaire.sortieException.argument[0].info
    public static final String AAT_BENEFICIAIRE_SORTIE_EXCEPTION_ARGUMENT_INFO = "avisArretTravail.beneficiaire.sortieException.argument[0].info";

    // avisArretTravail.beneficiaire.siActiviteAutorisee.value
    public static final String AAT_BENEFICIAIRE_SI_ACTIVITEAUTORISEE_VALUE = "avisArretTravail.beneficiaire.siActiviteAutorisee.value";

    // avisArretTravail.beneficiaire.siActiviteAutorisee.date
    public static final String AAT_BENEFICIAIRE_SI_ACTIVITEAUTORISEE_DATE = "avisArretTravail.beneficiaire.siActiviteAutorisee.date";

    // avisArretTravail.prescripteur.nom
    public static final String AAT_PRESCRIPTEUR_NOM = "avisArretTravail.prescripteur.nom";

    // avisArretTravail.prescripteur.prenom
    public static final String AAT_PRESCRIPTEUR_PRENOM = "avisArretTravail.prescripteur.prenom";

    // avisArretTravail.prescripteur.cadre.libelle
    public static final String AAT_PRESCRIPTEUR_CADRE_LIBELLE = "avisArretTravail.prescripteur.cadre.libelle";

    // avisArretTravail.prescripteur.cadre.code
    public static final String AAT_PRESCRIPTEUR_CADRE_CODE = "avisArretTravail.prescripteur.cadre.code";

    // avisArretTravail.prescripteur.identifiant.facturation
    public static final String AAT_PRESCRIPTEUR_IDENTIFIANT_FACTURATION = "avisArretTravail.prescripteur.identifiant.facturation";

    // avisArretTravail.prescripteur.structure.identite.finess
    public static final String AAT_PRESCRIPTEUR_STRUCTURE_FINESS = "avisArretTravail.prescripteur.structure.identite.finess";

    // avisArretTravail.prescripteur.structure.identite.psam
    public static final String AAT_PRESCRIPTEUR_STRUCTURE_PSAM = "avisArretTravail.prescripteur.structure.identite.psam";

    // avisArretTravail.prescripteur.structure.identite.siret
    public static final String AAT_PRESCRIPTEUR_STRUCTURE_SIRET = "avisArretTravail.prescripteur.structure.identite.siret";

    // avisArretTravail.prescripteur.structure.raisonSociale
    public static final String AAT_PRESCRIPTEUR_STRUCTURE_RAISON_SOCIALE = "avisArretTravail.prescripteur.structure.raisonSociale";

    /**
     * Keeps the prescriber structure address under a single adresse.ligne key, so it travels as
     * one value. The beneficiary's adresseVisite, by contrast, is split into pointRemise,
     * complement, nomVoie, codePostal and localite keys. Repeated elements elsewhere carry an
     * explicit index, and only index 0 is defined: arretDeTravail has argument[0] keys for code,
     * libelle, codification and info, while sortieException has only argument[0].info. A flat map
     * keyed only by these constants therefore carries at most one argument per list.
     */
    public static final String AAT_PRESCRIPTEUR_STRUCTURE_LIGNE_ADRESSE = "avisArretTravail.prescripteur.structure.adresse.ligne";

    // avisArretTravail.employeur.raisonSociale
    public static final String AAT_EMPLOYEUR_RAISON_SOCIALE = "avisArretTravail.employeur.raisonSociale";

    // avisArretTravail.employeur.telephone.numero
    public static final String AAT_EMPLOYEUR_TELEPHONE = "avisArretTravail.employeur.telephone.numero";

    // avisArretTravail.employeur.email.numero
    public static final String AAT_EMPLOYEUR_EMAIL = "avisArretTravail.employeur.email.numero";

    /**
     * Ends the employer group, which, like the prescriber structure, uses one adresse.ligne key
     * for the whole address. The employer phone key ends in telephone.numero like the beneficiary
     * phone key, and the email key also ends in numero, under email. Code that fills the map must
     * therefore use the constant and not compose the path from the field it expects. The aat keys
     * that follow (cerfa type, impression, teletransmission complet and partiel, chemin.avis,
     * chemin.cerfa and files.directory) do not sit under avisArretTravail, so code that walks the
     * notice keys by that root will not see them.
     */
    public static final String AAT_EMPLOYEUR_ADRESSE = "avisArretTravail.employeur.adresse.ligne";

    // aat.cerfa.type
    public static final String AAT_CERFA_TYPE = "aat.cerfa.type";

    // aat.cerfa.impression
    public static final String AAT_CERFA_IMPRESSION = "aat.cerfa.impression";

    // aat.cerfa.teletransmission.complet
    public static final String AAT_CERFA_TELETRANSMISSION_COMPLET = "aat.cerfa.teletransmission.complet";

    // aat.cerfa.teletransmission.partiel
    public static final String AAT_CERFA_TELETRANSMISSION_PARTIEL = "aat.cerfa.teletransmission.partiel";

    // aat.chemin.avis
    public static final String AAT_CHEMIN_AVIS = "aat.chemin.avis";

    // aat.chemin.cerfa
    public static final String AAT_CHEMIN_CERFA = "aat.chemin.cerfa";

    // aat.files.directory
    public static final String AAT_FILES_DIRECTORY = "aat.files.directory";
}
