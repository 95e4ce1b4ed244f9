// Stand-in for the iText 5 PDF API's Element (com.itextpdf.text), whose artifacts are not to be
// used (AGPL). The stand-in classes hand their work on to OpenPDF (com.lowagie.text); each element
// gives the OpenPDF element it wraps.
package com.itextpdf.text;

public interface Element {

    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;

    /** The OpenPDF element this one hands on to. */
    com.lowagie.text.Element toOpenPdf();
}
