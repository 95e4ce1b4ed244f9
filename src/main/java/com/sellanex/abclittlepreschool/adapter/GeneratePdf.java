/*
 * Writes a fee receipt PDF with iText: a logo fetched from a URL, the school name and address, a
 * two-column student and receipt table, and a titled five-column payment table. makePdf opens the
 * document on a file in the given directory and then calls the helpers in the order their content
 * should appear. Every helper only adds elements, so each needs a document that is already open.
 * The table contents are fixed strings in the code, and getString from Activity supplies the logo
 * address.
 */
package com.sellanex.abclittlepreschool.adapter;

import android.app.Activity;
import android.util.Log;

import com.sellanex.abclittlepreschool.R;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class GeneratePdf extends Activity {

    /**
     * Shared by the static helpers: a 30pt bold heading, 15pt bold light gray for the address and
     * 15pt bold red for subheadings.
     */
    private static Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN, 30, Font.BOLD);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 15,Font.BOLD,BaseColor.LIGHT_GRAY);
    private static Font subHeadingFont = new Font(Font.FontFamily.TIMES_ROMAN, 15,Font.BOLD,BaseColor.RED);

    String school_name="Acme Institute";
    String school_address="12 Sample Street, Example City";
    /**
     * Used as the file name, so for a path of /files the output is /files/AB12345.pdf, and each
     * run writes over the same file.
     */
    String pdfName="AB12345";

    public void makePdf(File path){
        Log.d("test","pdf generation start"+path);
        Document document=new Document();
        FileOutputStream out=null;
        try {
            out=new FileOutputStream(path+"/"+pdfName+".pdf");
            // The writer has to be attached before open so that everything added afterwards is
            // written to out.
            PdfWriter.getInstance(document,out);
            document.open();
            // The logo's address is a setting (strings_parent.xml), pointing at the school's server.
            String url=getString(R.string.receipt_logo_url);
            // The logo is downloaded at this point, so makePdf needs network access and, on
            // Android, cannot run on the main thread.
            Image img=Image.getInstance(new URL(url));
            // The logo is drawn at 120 percent of its natural size and centered.
            img.scalePercent(120f);
            img.setAlignment(Image.ALIGN_CENTER);
            document.add(img);
            addMetaData(document);
            addTitleDetails(document,school_name,school_address);
            // An empty paragraph adds a blank line between the header and the table.
            document.add(new Paragraph("\n"));
            addTables(document);
            document.add(new Paragraph("\n"));
            modeOfPayment(document);
            // If a step fails, the document and stream are closed in finally; each exception is
            // printed and makePdf returns normally.
            document.close();

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Stays open only when a step failed after open and before the close in the try.
            if (document.isOpen()) {
                try {
                    document.close();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }
    public void addMetaData(Document document){
        document.addTitle("School Name");
        document.addSubject("Fee Details");
        document.addKeywords("acme,Fee, Payment");
        document.addAuthor("Acme High School");
        document.addCreator("Acme");
    }

    /**
     * The name and address are centered and grouped in one paragraph, so they are added to the
     * document together.
     */
    public static void addTitleDetails(Document document,String school_name,String school_address) throws DocumentException {
        Paragraph headerContent=new Paragraph();
        Paragraph sch_name=new Paragraph(school_name,headingFont);
        sch_name.setAlignment(Paragraph.ALIGN_CENTER);
        Paragraph sch_address=new Paragraph(school_address,subFont);
        sch_address.setAlignment(Paragraph.ALIGN_CENTER);
        headerContent.add(sch_name);
        headerContent.add(sch_address);
        document.add(headerContent);
    }


    public static void addTables(Document document) throws DocumentException {
        // Cells fill the two columns left to right, so the four cells form a header row and one
        // data row, and the newlines inside a cell stack its fields.
        PdfPTable table=new PdfPTable(2);
        PdfPCell c1 = new PdfPCell(new Phrase("Student Details"));
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(c1);
        c1 = new PdfPCell(new Phrase("Receipt Details"));
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(c1);
        table.addCell("Student Name : \t Alex Sample\n" +
                "Std : \t 9 A\n" +
                "Gr No : \t SEC:2146");
        table.addCell("Receipt No : \t SECR-2017"+
                "\nDate : \t 19/04/2017\n" +
                "Term Name : \t MARCH,APRIL");
        document.add(table);
    }

    public static void modeOfPayment(Document document) throws DocumentException {

        Paragraph paymentPara=new Paragraph("Mode of payment",subHeadingFont);
        paymentPara.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(paymentPara);

         // Five header names give the table five columns.
         paymentData(document,new String[]{"Mode", "Amount", "Cheque/dd No:" ,"Bank","Date"});

    }
    public static void paymentData(Document document,String[] columnItems) throws DocumentException {
        document.add(new Paragraph("\n"));
        // The column count follows the number of header names passed in.
        PdfPTable payment_table=new PdfPTable(columnItems.length);
        PdfPCell c1;
        for(int i=0;i<columnItems.length;i++)
        {
            c1 = new PdfPCell(new Phrase(columnItems[i]));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            payment_table.addCell(c1);
        }
        String[] DumyData = new String[]{"Cash", "2000", "dd-456","  -","30/3/17" ,"Cheque","3000","ch-345","Kotak","19/4/17"};
        // Ten cells fill two rows of five; the count is fixed at 10 and does not depend on
        // columnItems.
        for(int i=0;i<10;i++) {
            payment_table.addCell(DumyData[i]);
        }
        document.add(payment_table);
    }

}
