// Stand-in for the iText 5 PDF API's PdfPTable (com.itextpdf.text.pdf), whose artifacts are not to
// be used (AGPL): wraps an OpenPDF table (com.lowagie.text.pdf.PdfPTable); cells fill rows left
// to right.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;

public class PdfPTable implements Element {

    private final com.lowagie.text.pdf.PdfPTable table;

    public PdfPTable(int columns) {
        table = new com.lowagie.text.pdf.PdfPTable(columns);
    }

    public void addCell(PdfPCell cell) {
        table.addCell(cell.toOpenPdf());
    }

    public void addCell(String text) {
        table.addCell(text);
    }

    @Override
    public com.lowagie.text.Element toOpenPdf() {
        return table;
    }
}
