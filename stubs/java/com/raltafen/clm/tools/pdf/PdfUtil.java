// Stand-in for the maker's PDF tools (not to be had), on Apache PDFBox: form filling, page
// selection and concatenation, with no checked exceptions.
package com.raltafen.clm.tools.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Map;

public class PdfUtil {

    /**
     * Fills the form fields by name (names the form lacks are skipped, null is written as ""),
     * then flattens the form.
     */
    public static void fillForm(InputStream in, OutputStream out, Map<String, String> values) {
        try (in; PDDocument document = Loader.loadPDF(in.readAllBytes())) {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            for (Map.Entry<String, String> value : values.entrySet()) {
                PDField field = form.getField(value.getKey());
                if (field != null) {
                    field.setValue(value.getValue() == null ? "" : value.getValue());
                }
            }
            form.flatten();
            document.save(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keeps the given pages (1-based), in the order given.
     */
    public static void selectPages(InputStream in, OutputStream out, Integer... pages) {
        try (in; PDDocument source = Loader.loadPDF(in.readAllBytes()); PDDocument selection = new PDDocument()) {
            for (Integer page : pages) {
                selection.importPage(source.getPage(page - 1));
            }
            selection.save(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Appends the documents one after the other; an empty input adds no pages.
     */
    public static void concat(OutputStream out, InputStream[] inputs) {
        PDFMergerUtility merger = new PDFMergerUtility();
        try {
            for (InputStream in : inputs) {
                byte[] document = in.readAllBytes();
                if (document.length > 0) {
                    merger.addSource(new RandomAccessReadBuffer(document));
                }
            }
            merger.setDestinationStream(out);
            merger.mergeDocuments(IOUtils.createMemoryOnlyStreamCache());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
