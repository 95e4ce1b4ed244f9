// Stand-in for the iText 5 PDF API's BaseColor (com.itextpdf.text), whose artifacts are not to be
// used (AGPL): a text colour, handed on to OpenPDF as a java.awt.Color.
package com.itextpdf.text;

public class BaseColor {

    public static final BaseColor LIGHT_GRAY = new BaseColor(192, 192, 192);
    public static final BaseColor RED = new BaseColor(255, 0, 0);

    private final int red;
    private final int green;
    private final int blue;

    private BaseColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    java.awt.Color toOpenPdf() {
        return new java.awt.Color(red, green, blue);
    }
}
