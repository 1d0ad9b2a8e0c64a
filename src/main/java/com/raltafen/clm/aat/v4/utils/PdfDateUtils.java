/*
 * Parses ISO parameter dates and renders them for the PDF fields as packed digits, slashed digits
 * or French words. The class holds no mutable state, and its DateTimeFormatter constants are
 * immutable, so the single shared instance can be used from anywhere.
 */
package com.raltafen.clm.aat.v4.utils;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Dates of the cerfa forms. Parameter dates are ISO (yyyy-MM-dd).
 */
public class PdfDateUtils {

    /**
     * Gives, for example, "01122026", as compared in CerfaTest.
     */
    public static final DateTimeFormatter DDMMYYYY_DATE_FORMATTER = DateTimeFormatter.ofPattern("ddMMyyyy");
    public static final DateTimeFormatter DD_MM_YYYY_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Gives the full French month name in lower case, such as "décembre".
     */
    private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter.ofPattern("MMMM", Locale.FRENCH);
    private static final PdfDateUtils INSTANCE = new PdfDateUtils();

    public static PdfDateUtils getInstance() {
        return INSTANCE;
    }

    public LocalDate parseToLocalDate(String date) {
        // Non-blank text that is not yyyy-MM-dd throws DateTimeParseException, and null throws
        // NullPointerException.
        return LocalDate.parse(date);
    }

    /**
     * A blank date gives "".
     */
    public String format(String date, DateTimeFormatter formatter) {
        // isBlank covers null, empty and whitespace-only text, so only those skip parsing.
        return StringUtils.isBlank(date) ? "" : parseToLocalDate(date).format(formatter);
    }

    public String format(String date) {
        return format(date, DD_MM_YYYY_DATE_FORMATTER);
    }

    /**
     * The date in French words: 2026-12-16 gives "seize décembre deux mille vingt-six", and the
     * first day of a month is "premier". A blank date gives "".
     */
    public String formatToWords(String date) {
        if (StringUtils.isBlank(date)) {
            return "";
        }
        LocalDate localDate = parseToLocalDate(date);
        // ICU's French spellout writes 21 as "vingt-et-un", which CerfaTest expects on the cerfa
        // volet.
        RuleBasedNumberFormat spellout = new RuleBasedNumberFormat(Locale.FRENCH, RuleBasedNumberFormat.SPELLOUT);
        // Only day 1 is replaced by "premier"; every other day number goes through the spellout.
        String day = localDate.getDayOfMonth() == 1 ? "premier" : spellout.format(localDate.getDayOfMonth());
        return String.join(" ", day, localDate.format(MONTH_FORMATTER), spellout.format(localDate.getYear()));
    }

    public String getTodayDate(DateTimeFormatter formatter) {
        // Uses the system default time zone, so near midnight the result depends on the machine's
        // zone.
        return LocalDate.now().format(formatter);
    }
}
