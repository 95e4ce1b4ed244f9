// Stand-in for the iText 5 PDF API's Paragraph (com.itextpdf.text), whose artifacts are not to be
// used (AGPL): wraps an OpenPDF paragraph (com.lowagie.text.Paragraph).
package com.itextpdf.text;

public class Paragraph implements Element {

    private final com.lowagie.text.Paragraph paragraph;

    public Paragraph() {
        paragraph = new com.lowagie.text.Paragraph();
    }

    public Paragraph(String text) {
        paragraph = new com.lowagie.text.Paragraph(text);
    }

    public Paragraph(String text, Font font) {
        paragraph = new com.lowagie.text.Paragraph(text, font.toOpenPdf());
    }

    public void setAlignment(int alignment) {
        paragraph.setAlignment(alignment);
    }

    public void add(Element element) {
        paragraph.add(element.toOpenPdf());
    }

    @Override
    public com.lowagie.text.Element toOpenPdf() {
        return paragraph;
    }
}
