/*
 * Draws a header and a footer on every page of an iText PDF through page-event callbacks. When the
 * document opens, a 30 by 16 point template is created and wrapped in an image. Each page's footer
 * places that same image after its "Page N of" text. Only when the document closes is the final
 * page number drawn into the template, so every footer shows the total even though it was unknown
 * when the page was written. onOpenDocument must therefore run before the first onEndPage.
 */
package com.zalderix.mobilebank.Presenter.Helper;

import android.text.format.Time;

import com.zalderix.mobilebank.Assistant.PersianDate;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

public class HeaderFooterPageEvent extends PdfPageEventHelper {
    // filled with the total page count when the document is closed
    private PdfTemplate pageNumberTemplate;
    /**
     * Image view of pageNumberTemplate. Every footer cell built from it points at the one
     * template, so content drawn into the template later appears on all pages.
     */
    private Image pageNumberImage;

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        pageNumberTemplate = writer.getDirectContent().createTemplate(30, 16);
        try {
            pageNumberImage = Image.getInstance(pageNumberTemplate);
            pageNumberImage.setRole(PdfName.ARTIFACT);
        } catch (DocumentException de) {
            // The overridden callback cannot declare the checked DocumentException, so it is
            // rethrown as iText's runtime ExceptionConverter. Both writers below follow the same
            // pattern.
            throw new ExceptionConverter(de);
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // iText calls this after each page's content is laid out. Both tables are drawn straight
        // onto the direct content at fixed coordinates, so they take no space from the document
        // flow.
        writeHeader(writer);
        writeFooter(writer);
    }

    private void writeHeader(PdfWriter writer)
    {
        PdfPTable headerStart = new PdfPTable(2);
        try {
            final Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            //configure columns' widths
            int headerwidths[] = {12, 14}; // relative widths
            // Relative widths 12:14 of the 527-point total give about 243 and 284 points, so the
            // 20-point "Example Bank" of the first column fits on one line.
            headerStart.setWidths(headerwidths);
            // A locked total width lets writeSelectedRows lay the table out without a document. At
            // 527 points starting from x=34, the table ends at x=561.
            headerStart.setTotalWidth(527);
            headerStart.setLockedWidth(true);
            headerStart.normalizeHeadersFooters();

            //configure columns' settings
            headerStart.getDefaultCell().setFixedHeight(40);
            headerStart.getDefaultCell().setBorder(Rectangle.BOTTOM);
            headerStart.getDefaultCell().setBorderColor(BaseColor.LIGHT_GRAY);
            PdfPCell cellTitle = new PdfPCell();
            cellTitle.setPaddingBottom(15);
            cellTitle.setPaddingLeft(10);
            cellTitle.setBorder(Rectangle.BOTTOM);
            cellTitle.setBorderColor( BaseColor.LIGHT_GRAY);
            cellTitle.addElement(new Phrase("Example Bank", new Font(Font.FontFamily.HELVETICA,20)));
            cellTitle.addElement(new Phrase(PersianDate.getCurrentShamsidate(), new Font(Font.FontFamily.HELVETICA,20)));
            // %k is the hour from 0 to 23, space-padded, and %M the minutes, so 9:05 prints as "
            // 9:05".
            cellTitle.addElement(new Phrase( today.format("%k:%M"), new Font(Font.FontFamily.HELVETICA, 8)));
            headerStart.addCell(cellTitle);

            //Second Column
            PdfPCell cellPhraze = new PdfPCell();
            cellPhraze.setPaddingBottom(15);
            cellPhraze.setPaddingLeft(10);
            cellPhraze.setBorder(Rectangle.BOTTOM);
            cellPhraze.setBorderColor( BaseColor.LIGHT_GRAY);
            cellPhraze.addElement(new Phrase("Example Bank", new Font(Font.FontFamily.HELVETICA, 12)));
            cellPhraze.addElement(new Phrase(PersianDate.getCurrentShamsidate(), new Font(Font.FontFamily.HELVETICA,8)));
            cellPhraze.addElement(new Phrase( today.format("%k:%M"), new Font(Font.FontFamily.HELVETICA, 8)));
            headerStart.addCell(cellPhraze);


            // Rows 0 to -1 means every row. PDF coordinates start at the bottom-left, so the
            // table's top-left corner is at (34, 803) and the rows hang downward from there.
            headerStart.writeSelectedRows(
                    0, -1, //number of rows
                    34, // left position
                    803, // top position
                    writer.getDirectContent()
            );
        } catch (DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }

    private void writeFooter(PdfWriter writer)
    {
        //initialize the footer table
        PdfPTable footerTbl = new PdfPTable(3);
        try {
            //set the width of the table
            footerTbl.setWidths(new int[]{24, 2, 1});
            footerTbl.setTotalWidth(527);
            footerTbl.setLockedWidth(true);

            //set cell properties
            footerTbl.getDefaultCell().setFixedHeight(40);
            footerTbl.getDefaultCell().setBorder(Rectangle.TOP);
            footerTbl.getDefaultCell().setBorderColor( BaseColor.LIGHT_GRAY);

            //add copyright text
            footerTbl.addCell(new Phrase("© Example Bank", new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD)));

            //add current page number
            footerTbl.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            // During onEndPage, getPageNumber is the page being finished, so the third page prints
            // "Page 3 of".
            footerTbl.addCell(new Phrase(String.format("Page %d of", writer.getPageNumber()), new Font(Font.FontFamily.HELVETICA, 8)));

            //add total page count placeholder
            PdfPCell cellImage=new PdfPCell(pageNumberImage);
            cellImage.setBorder(Rectangle.TOP);
            cellImage.setBorderColor( BaseColor.LIGHT_GRAY);
            footerTbl.addCell(cellImage);

            PdfContentByte cb = writer.getDirectContent();
            cb.beginMarkedContentSequence(PdfName.ARTIFACT);
            //write the rows out
            footerTbl.writeSelectedRows(0, -1, 34, 50, cb);
            cb.endMarkedContentSequence();
        } catch(DocumentException de) {
            throw new ExceptionConverter(de);
        }
    }


    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {

        // Right-aligned text ends at x=extraWidth inside the template, at 5 points per digit. For
        // 12 pages, len is 2 and the anchor is x=10; for 100 pages it is x=15. The baseline sits 6
        // points up in the 16-point-high template.
        int len = String.valueOf(writer.getPageNumber()).length();
        int extraWidth = 5 * len;
        ColumnText.showTextAligned(pageNumberTemplate, Element.ALIGN_RIGHT,
                new Phrase(String.valueOf(writer.getPageNumber()),
                        new Font(Font.FontFamily.HELVETICA, 8)),
                extraWidth, 6, 0);
    }
}
