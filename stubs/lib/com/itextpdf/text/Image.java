// Stand-in for the iText 5 PDF API's Image (com.itextpdf.text), whose artifacts are not to be used
// (AGPL): wraps an OpenPDF image (com.lowagie.text.Image).
package com.itextpdf.text;

import java.io.IOException;
import java.net.URL;

public class Image implements Element {

    private final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** Reads the picture at url. */
    public static Image getInstance(URL url) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(url));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    /** Scales to percent % of the natural size. */
    public void scalePercent(float percent) {
        image.scalePercent(percent);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    @Override
    public com.lowagie.text.Element toOpenPdf() {
        return image;
    }
}
