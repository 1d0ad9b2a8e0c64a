/*
 * Normalises and validates a flat map of work-stoppage form fields in place.
 * createArretDeTravailMaladies reads six O/N indicators, with absent ones defaulting to N, and
 * forces four of them to N when the nature is TP. It rejects A and G both set to O, or a future
 * date when DE is O, then rewrites the indicators as indexed maladie[i] entries.
 * createSiActiviteAutorise either drops the authorised-activity entries or defaults and checks
 * their start date against the stoppage start date. The only shared state is the logger, and date
 * text is parsed through PdfDateUtils.
 */
package com.raltafen.clm.aat.v4.factory;

import com.raltafen.clm.aat.v4.AATException;
import com.raltafen.clm.aat.v4.constant.AATNature;
import com.raltafen.clm.aat.v4.constant.ArretTravailAttributeType;
import com.raltafen.clm.aat.v4.model.ArretTravailMaladie;
import com.raltafen.clm.aat.v4.utils.PdfDateUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AATClientFactory {

    private static Logger LOGGER = LogManager.getLogger(AATClientFactory.class);

    /**
     * Templates filled with the zero-based list position; position 3 (ATMP) gives
     * avisArretTravail.beneficiaire.arretDeTravail.maladie[3].classe.Q.
     */
    private static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_CLASSE_Q = "avisArretTravail.beneficiaire.arretDeTravail.maladie[%s].classe.Q";
    private static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_CLASSE_VALUE = "avisArretTravail.beneficiaire.arretDeTravail.maladie[%s].classe.value";
    private static final String AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_DATE = "avisArretTravail.beneficiaire.arretDeTravail.maladie[%s].date";
    /**
     * Value used for an absent indicator and forced onto indicators when the nature is TP.
     */
    public static final String CLASSE_VALUE_N = "N";

    /**
     * The map must be mutable, since entries are overwritten and added; failures throw
     * AATException with code AAT_CLIENT_006 or AAT_CLIENT_005.
     */
    public static void createArretDeTravailMaladies(Map<String, String> fields) throws AATException {
        // for part time type (TP) set all indicators to N
        if (isTP(fields.get("avisArretTravail.beneficiaire.arretDeTravail.nature"))) {
            // Overwrites whatever the caller sent, while P and ATMPT keep their values; because
            // this precedes every read, the A/G and DE checks below can never fail for TP.
            fields.put("avisArretTravail.beneficiaire.arretDeTravail.maladie.a", CLASSE_VALUE_N);
            fields.put("avisArretTravail.beneficiaire.arretDeTravail.maladie.g", CLASSE_VALUE_N);
            fields.put("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp", CLASSE_VALUE_N);
            fields.put("avisArretTravail.beneficiaire.arretDeTravail.maladie.de", CLASSE_VALUE_N);
        }

        // Insertion order fixes the indexes written later: A=0, G=1, P=2, ATMP=3, ATMPT=4, DE=5.
        List<ArretTravailMaladie> maladies = new ArrayList<>();
        String a = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.a");
        maladies.add(ArretTravailMaladie.builder()
                .valeur(a)
                .attribut(ArretTravailAttributeType.A.name())
                .build());

        String g = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.g");
        // Compared case-insensitively, so 'o' counts as O; both checks run before the indexed
        // loop, so a failure writes no maladie[i] entries.
        if ("O".equalsIgnoreCase(a) && "O".equalsIgnoreCase(g)) {
            LOGGER.error("Both indicators A and G must not be equal to 'O'");
            throw new AATException("AAT_CLIENT_006", a, g);
        }
        maladies.add(ArretTravailMaladie.builder()
                .valeur(g)
                .attribut(ArretTravailAttributeType.G.name())
                .build());

        String p = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.p");
        maladies.add(ArretTravailMaladie.builder()
                .valeur(p)
                .attribut(ArretTravailAttributeType.P.name())
                .build());

        String atmp = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp");
        // Dates get no default and may be null; they reach the output only when the indicator is
        // O.
        String dateAtmp = fields.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmp.date");
        maladies.add(ArretTravailMaladie.builder()
                .valeur(atmp)
                .attribut(ArretTravailAttributeType.ATMP.name())
                .date(dateAtmp)
                .build());

        String atmpt = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt");
        String dateAtmpt = fields.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.atmpt.date");
        maladies.add(ArretTravailMaladie.builder()
                .valeur(atmpt)
                .attribut(ArretTravailAttributeType.ATMPT.name())
                .date(dateAtmpt)
                .build());

        String de = getOrDefaultToValueN(fields, "avisArretTravail.beneficiaire.arretDeTravail.maladie.de");
        String dateDe = fields.get("avisArretTravail.beneficiaire.arretDeTravail.maladie.de.date");
        // A blank date parses to null and isAfterNow returns false for it, so a missing date
        // passes; with DE=O, tomorrow's date throws while today's passes.
        if (isAfterNow(parse(dateDe)) && "O".equalsIgnoreCase(de)) {
            LOGGER.error("Invalid 'date de décès' - {}", dateDe);
            throw new AATException("AAT_CLIENT_005", dateDe);
        }
        maladies.add(ArretTravailMaladie.builder()
                .valeur(de)
                .attribut(ArretTravailAttributeType.DE.name())
                .date(dateDe)
                .build());

        int i = 0;
        for (ArretTravailMaladie maladie : maladies) {
            fields.put(String.format(AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_CLASSE_Q, i), maladie.getAttribut());
            fields.put(String.format(AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_CLASSE_VALUE, i), maladie.getValeur());

            String date = maladie.getDate();
            // A, G and P were built without a date, so they never receive a date entry; a date
            // whose value is N is dropped.
            if (StringUtils.isNotBlank(date) && "O".equalsIgnoreCase(maladie.getValeur())) {
                fields.put(String.format(AAT_BENEFICIAIRE_ARRET_DE_TRAVAIL_MALADIE_DATE, i), date);
            }

            i++;
        }
    }

    private static String getOrDefaultToValueN(Map<String, String> fields, String key) {
        // getOrDefault substitutes N only when the key is absent; a key mapped to null returns
        // null.
        return fields.getOrDefault(key, CLASSE_VALUE_N);
    }

    /**
     * When the nature is TP or the value is anything but O, including absent, both
     * authorised-activity entries are removed; otherwise a blank start date takes the stoppage
     * start date.
     */
    public static void createSiActiviteAutorise(Map<String, String> fields) throws AATException {
        boolean isTp = isTP(fields.get("avisArretTravail.beneficiaire.arretDeTravail.nature"));

        String activiteAutorisee = fields.get("avisArretTravail.beneficiaire.siActiviteAutorisee.value");
        if (isTp || !"O".equalsIgnoreCase(activiteAutorisee)) {
            fields.remove("avisArretTravail.beneficiaire.siActiviteAutorisee.value");
            fields.remove("avisArretTravail.beneficiaire.siActiviteAutorisee.date");
        } else {
            // "Activité autorisée" is "Oui"
            String dateDebut = fields.get("avisArretTravail.beneficiaire.siActiviteAutorisee.date");
            String dateArretDebut = fields.get("avisArretTravail.beneficiaire.arretDeTravail.dateDeb");

            if (StringUtils.isBlank(dateDebut)) {
                fields.put("avisArretTravail.beneficiaire.siActiviteAutorisee.date", dateArretDebut);
            } else {
                LocalDate debut = parse(dateDebut);
                LocalDate arretDebut = parse(dateArretDebut);
                // Strict check: a stoppage starting 05/03 rejects an activity date of 01/03 but
                // accepts 05/03 itself.
                if (debut.isBefore(arretDebut)) {
                    LOGGER.error("Invalid 'activite autorisee' date: {}", dateDebut);
                    throw new AATException("AAT_CLIENT_004", dateDebut, dateArretDebut);
                }
            }
        }
    }

    private static boolean isTP(String nature) {
        // Case-insensitive match on the constant name, so 'tp' counts and null gives false.
        return AATNature.TP.toString().equalsIgnoreCase(nature);
    }

    private static LocalDate parse(String date) {
        // Blank or null text yields null, which isAfterNow treats as not in the future.
        return StringUtils.isBlank(date) ? null : PdfDateUtils.getInstance().parseToLocalDate(date);
    }

    private static boolean isAfterNow(LocalDate date) {
        // Uses the system-default clock; today itself is not after now.
        return (date != null) && date.isAfter(LocalDate.now());
    }
}
