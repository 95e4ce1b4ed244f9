// Stand-in for the iText 5 PDF API's DocumentException (com.itextpdf.text), whose artifacts are
// not to be used (AGPL): a failure while building the document, wrapping OpenPDF's.
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
