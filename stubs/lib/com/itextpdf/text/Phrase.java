// Stand-in for the iText 5 PDF API's Phrase (com.itextpdf.text), whose artifacts are not to be used
// (AGPL): wraps an OpenPDF phrase (com.lowagie.text.Phrase).
package com.itextpdf.text;

public class Phrase implements Element {

    private final com.lowagie.text.Phrase phrase;

    public Phrase(String text) {
        phrase = new com.lowagie.text.Phrase(text);
    }

    @Override
    public com.lowagie.text.Phrase toOpenPdf() {
        return phrase;
    }
}
