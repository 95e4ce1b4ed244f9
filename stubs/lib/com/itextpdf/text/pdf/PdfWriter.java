// Stand-in for the iText 5 PDF API's PdfWriter (com.itextpdf.text.pdf), whose artifacts are not to
// be used (AGPL): attaches an OpenPDF writer (com.lowagie.text.pdf.PdfWriter) to the document.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    private PdfWriter() {
    }

    /** From now on the document is written as PDF to out. */
    public static PdfWriter getInstance(Document document, OutputStream out) throws DocumentException {
        try {
            com.lowagie.text.pdf.PdfWriter.getInstance(document.toOpenPdf(), out);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
        return new PdfWriter();
    }
}
