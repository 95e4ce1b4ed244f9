// Stand-in for the iText 5 PDF API's Font (com.itextpdf.text), whose artifacts are not to be used
// (AGPL): wraps an OpenPDF font (com.lowagie.text.Font).
package com.itextpdf.text;

public class Font {

    public static final int BOLD = com.lowagie.text.Font.BOLD;

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        private final int openPdfFamily;

        FontFamily(int openPdfFamily) {
            this.openPdfFamily = openPdfFamily;
        }
    }

    private final com.lowagie.text.Font font;

    public Font(FontFamily family, float size, int style) {
        font = new com.lowagie.text.Font(family.openPdfFamily, size, style);
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        font = new com.lowagie.text.Font(family.openPdfFamily, size, style, color.toOpenPdf());
    }

    com.lowagie.text.Font toOpenPdf() {
        return font;
    }
}
