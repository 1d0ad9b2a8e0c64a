/*
 * Keeps two reference XML files (motifs and durées) and a properties file together in one folder,
 * which defaults to the JVM temp directory, and tracks when they were last checked and which
 * versions they hold. The constructor resolves the three paths, deletes all three files if any one
 * is missing, then loads the check date and the versions from the properties file. Callers read
 * and write the XML content as UTF-8 strings and record new versions with writePropertiesFile.
 * mustVerify tells them whether a refresh is due, which happens at most once per calendar day.
 */
package com.raltafen.clm.aat.v4.impl;

import com.raltafen.clm.aat.v4.AATException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.ex.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * <p>
 * Integration de la gestion des fichiers des motifs et des durées
 * </p>
 */
public class AATReferentielFiles {

    /**
     * Date pattern used both to write and to parse the check date, so the two uses must stay
     * identical; only the day is kept, as eight digits: year, then month, then day.
     */
    private static final String YYYYMMDD = "yyyyMMdd";
    private static final Logger LOGGER = LogManager.getLogger(AATReferentielFiles.class);
    public static final String PROPERTIES_FILE = "clm-aatv4.properties";

    public static final String REFERENTIEL_MOTIFS_FILENAME = "clm-aatv4-motifs.xml";
    public static final String REFERENTIEL_DUREES_FILENAME = "clm-aatv4-durees.xml";
    /**
     * Created in readPropertiesFile and reused by writePropertiesFile, so a write keeps any other
     * keys that were read; the constructor runs readPropertiesFile before any write can happen.
     */
    private PropertiesConfiguration config;

    private final File motifsFile;
    private final File dureesFile;
    private String motifsVersion = null;
    private String dureesVersion = null;
    /**
     * Null means no check is recorded, which makes mustVerify return true.
     */
    private DateTime checkDate = null;
    public static final String CHECK_DATE_KEY = "checkDate";
    public static final String VERSION_DUREES_KEY = "versionDurees";
    public static final String VERSION_MOTIFS_KEY = "versionMotifs";
    private final File propertiesFile;

    /**
     * Delegates with a null folder, which falls back to the temp directory.
     */
    public AATReferentielFiles() throws AATException {
        this(null);
    }

    public AATReferentielFiles(String referentielFolder) {
        // A null, empty or whitespace-only folder falls back to java.io.tmpdir.
        String prefix = StringUtils.isNotBlank(referentielFolder) ? referentielFolder
                : System.getProperty("java.io.tmpdir");

        motifsFile = new File(prefix, REFERENTIEL_MOTIFS_FILENAME);
        dureesFile = new File(prefix, REFERENTIEL_DUREES_FILENAME);
        propertiesFile = new File(prefix, PROPERTIES_FILE);
        // The cleanup runs before the properties are read, so versions from a properties file
        // whose XML files are gone are never loaded.
        checkFilesExistence();
        readPropertiesFile();
    }

    /**
     * Treats the three files as one set: if any one is missing, all three are deleted and the
     * in-memory state is reset, so the next mustVerify forces a full refresh. Deleting a file that
     * is already absent has no effect.
     */
    private void checkFilesExistence() {
        if (!motifsFile.exists() || !dureesFile.exists() || !propertiesFile.exists()) {
            motifsFile.delete();
            dureesFile.delete();
            propertiesFile.delete();
            checkDate = null;
            dureesVersion = null;
            motifsVersion = null;
        }
    }

    /**
     * Fails with AAT_REF_001 if the file is absent or unreadable; the exception carries only the
     * IOException message.
     */
    public String readMotifsFile() throws AATException {
        try {
            return FileUtils.readFileToString(motifsFile, "UTF-8");
        } catch (IOException e) {
            throw new AATException("AAT_REF_001", e.getMessage());
        }
    }

    /**
     * Overwrites any existing content; commons-io creates missing parent directories.
     */
    public void writeMotifsFile(String motifs) throws AATException {
        try {
            FileUtils.writeStringToFile(motifsFile, motifs, "UTF-8");
        } catch (IOException e) {
            throw new AATException("AAT_REF_002", e.getMessage());
        }
    }

    public String readDureesFile() throws AATException {
        try {
            return FileUtils.readFileToString(dureesFile, "UTF-8");
        } catch (IOException e) {
            throw new AATException("AAT_REF_003", e.getMessage());
        }
    }

    public void writeDureesFile(String durees) throws AATException {
        try {
            FileUtils.writeStringToFile(dureesFile, durees, "UTF-8");
        } catch (IOException e) {
            throw new AATException("AAT_REF_004", e.getMessage());
        }
    }

    /**
     * A missing file leaves the fields unchanged and an empty configuration ready for writing. Any
     * failure is only logged. A malformed date throws before the versions are read, so they keep
     * their earlier values.
     */
    private void readPropertiesFile() {
        config = new PropertiesConfiguration();
        if (!propertiesFile.exists()) {
            LOGGER.info("Properties file does not exist yet: {}", propertiesFile.getAbsolutePath());
            return;
        }
        try (Reader fr = new FileReader(propertiesFile)) {
            config.read(fr);
            checkDate = config.getString(CHECK_DATE_KEY) == null ? null
                    : DateTimeFormat.forPattern(YYYYMMDD).parseDateTime(config.getString(CHECK_DATE_KEY));
            dureesVersion = config.getString(VERSION_DUREES_KEY);
            motifsVersion = config.getString(VERSION_MOTIFS_KEY);

        } catch (Exception e) {
            LOGGER.warn("error reading config: {}", e.getMessage());
        }

    }

    /**
     * Stamps today as the check date and updates the in-memory versions before persisting. A write
     * failure is only logged, so memory and disk can differ until the next successful write.
     */
    public void writePropertiesFile(String motifsVersion, String dureesVersion) {
        checkDate = new DateTime();
        this.motifsVersion = motifsVersion;
        this.dureesVersion = dureesVersion;
        config.setProperty(CHECK_DATE_KEY, checkDate.toString(YYYYMMDD));
        config.setProperty(VERSION_MOTIFS_KEY, motifsVersion);
        config.setProperty(VERSION_DUREES_KEY, dureesVersion);

        try (Writer fw = new FileWriter(propertiesFile)) {
            config.write(fw);
        } catch (IOException | ConfigurationException e) {
            LOGGER.warn("Error writing config", e);
        }
    }

    /**
     * Re-runs the existence check, so a file deleted since construction forces verification.
     * Returns true when there is no check date or it falls on an earlier day than today. A check
     * stamped yesterday at any hour returns true; one stamped earlier today returns false.
     */
    public boolean mustVerify() {
        this.checkFilesExistence();
        return checkDate == null || checkDate.toLocalDate().isBefore(DateTime.now().toLocalDate());
    }

    public String getDureesVersion() {
        return dureesVersion;
    }

    public String getMotifsVersion() {
        return motifsVersion;
    }

    /**
     * Absolute path handed to clients through ReferentielHandler.
     */
    public String getDureesChemin() {
        return dureesFile == null ? "" : dureesFile.getAbsolutePath();
    }

    public String getMotifsChemin() {
        return motifsFile == null ? "" : motifsFile.getAbsolutePath();
    }

}
