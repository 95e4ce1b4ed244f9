// Stand-in for the iText 5 PDF API's PdfPCell (com.itextpdf.text.pdf), whose artifacts are not to
// be used (AGPL): wraps an OpenPDF table cell (com.lowagie.text.pdf.PdfPCell).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

public class PdfPCell {

    private final com.lowagie.text.pdf.PdfPCell cell;

    public PdfPCell(Phrase phrase) {
        cell = new com.lowagie.text.pdf.PdfPCell(phrase.toOpenPdf());
    }

    public void setHorizontalAlignment(int alignment) {
        cell.setHorizontalAlignment(alignment);
    }

    com.lowagie.text.pdf.PdfPCell toOpenPdf() {
        return cell;
    }
}
