// Stand-in for the iText 5 PDF API's Document (com.itextpdf.text), whose artifacts are not to be
// used (AGPL): wraps an OpenPDF document (com.lowagie.text.Document).
package com.itextpdf.text;

public class Document {

    private final com.lowagie.text.Document document = new com.lowagie.text.Document();

    /** The OpenPDF document this one hands on to (for PdfWriter). */
    public com.lowagie.text.Document toOpenPdf() {
        return document;
    }

    public void open() {
        document.open();
    }

    public void add(Element element) throws DocumentException {
        try {
            document.add(element.toOpenPdf());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }

    public boolean isOpen() {
        return document.isOpen();
    }

    public void addTitle(String title) {
        document.addTitle(title);
    }

    public void addSubject(String subject) {
        document.addSubject(subject);
    }

    public void addKeywords(String keywords) {
        document.addKeywords(keywords);
    }

    public void addAuthor(String author) {
        document.addAuthor(author);
    }

    public void addCreator(String creator) {
        document.addCreator(creator);
    }
}
