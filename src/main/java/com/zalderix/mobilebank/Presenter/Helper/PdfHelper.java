/*
 * Renders on-screen content and transaction lists into PDF files with iText, saves them under one
 * folder on external storage, and then hands them to other apps. Three entry paths exist: a View
 * or Bitmap becomes one PNG image scaled to the page width; a list of card or deposit transactions
 * becomes a paged table with an orange header block; and a bundled help file is copied out of the
 * assets. Every path builds its file name from getAppPath plus parts of the current date, reports
 * success or failure through CustomDialogs, and then either shares the file, opens it through
 * showFile, or stops. The table paths build every cell through getNormalCell, which always loads
 * the IranSansLight font.
 */
package com.zalderix.mobilebank.Presenter.Helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.PersianDate;
import com.zalderix.mobilebank.Model.ResponseModels.CardTransaction;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowList;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

/**
 * Instance methods need the Context from the constructor for dialogs, assets, FileProvider and
 * starting activities, while getAppPath, getBitmapFromView, CreateBitmap and the cell helpers are
 * static and take what they need as arguments.
 */
public class PdfHelper {

    /**
     * Used by every instance method to show dialogs, read assets and start activities, so it must
     * stay valid for as long as a save runs.
     */
    Context context;

    public PdfHelper(Context context) {
        this.context = context;
    }

    /**
     * Captures the layout as a bitmap, writes it as a one-page PDF, confirms, then opens a share
     * chooser; any exception on that path, including one raised after the file is written, is
     * logged to Answers and ends in the error dialog.
     */
    public void savepdf(LinearLayout v) {

        Date saveddate = new Date();
        // The name concatenates unpadded Date fields in the order day of month, zero-based month,
        // day of week, minute, second; on day 5, month index 2, weekday 3, minute 7 and second 9
        // this gives 52379ExampleBank.pdf in the app folder.
        String pdfpath = getAppPath(context) + saveddate.getDate() + saveddate.getMonth() + saveddate.getDay() + saveddate.getMinutes() + saveddate.getSeconds() + "ExampleBank.pdf";
        try {
            Document document = new Document();
            // The writer must be attached before open(), because open() is what starts writing the
            // PDF stream to the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdfpath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            Bitmap bitmap = getBitmapFromView(v);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG at quality 100 is lossless, so the quality argument has no effect; the bytes are
            // kept only in memory for iText to decode.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            // scalePercent takes a percentage, so the usable width is divided by the image width
            // in pixels and multiplied by 100; with a default A4 page of 595 points and 36-point
            // margins, a 1046-pixel-wide image gives 523 / 1046 * 100 = 50 percent.
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - 0) / img.getWidth()) * 100;
            img.scalePercent(scaler);
            img.setAlignment(Image.ALIGN_CENTER | Image.TEXTWRAP);
            document.add(img);
            // close() flushes and ends the PDF, so the file is complete only from here on, before
            // any code tries to share it.
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");
            File pdf = new File(pdfpath);


            // Sending an ACTION_SEND intent through a chooser lets the user pick the target app;
            // NEW_TASK is set because the context may not be an Activity.
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The content URI comes from a FileProvider whose authority is the application package
            // name plus .provider; getUriForFile throws IllegalArgumentException when no such
            // provider covers the file's folder, and that lands in the catch below.
            shareIntent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf),
                    "application/pdf");
            // Without the read grant the receiving app could not open the content URI, which
            // points at a file in this app's folder.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf));
            context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاری pdf"));


        } catch (Exception e) {
            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            Answers.getInstance().logCustom(new CustomEvent("SavePdfException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));

            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
        }


    }

    /**
     * Behaves exactly like savepdf but accepts any View rather than only a LinearLayout, and logs
     * failures under a different event name.
     */
    public void saveimageinpdf(View v) {

        Date saveddate = new Date();
        String pdfpath = getAppPath(context) + saveddate.getDate() + saveddate.getMonth() + saveddate.getDay() + saveddate.getMinutes() + saveddate.getSeconds() + "ExampleBank.pdf";
        try {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(pdfpath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            // The view must already be laid out; getBitmapFromView uses its current width and
            // height, and a zero size makes Bitmap.createBitmap throw, which ends in the error
            // dialog.
            Bitmap bitmap = getBitmapFromView(v);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - 0) / img.getWidth()) * 100;
            img.scalePercent(scaler);
            img.setAlignment(Image.ALIGN_CENTER | Image.TEXTWRAP);
            document.add(img);
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");
            File pdf = new File(pdfpath);


            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf),
                    "application/pdf");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf));
            context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاری pdf"));


        } catch (Exception e) {
            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            Answers.getInstance().logCustom(new CustomEvent("PdfimageException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));

            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
        }


    }

    /**
     * Follows the same write-then-share path but takes a bitmap that is already drawn, such as one
     * from CreateBitmap, so no view capture happens.
     */
    public void savebitmapinpdf(Bitmap bitmap) {

        Date saveddate = new Date();
        String pdfpath = getAppPath(context) + saveddate.getDate() + saveddate.getMonth() + saveddate.getDay() + saveddate.getMinutes() + saveddate.getSeconds() + "ExampleBank.pdf";
        try {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(pdfpath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap must be non-null and not recycled; compress on a recycled bitmap throws
            // and ends in the error dialog.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - 0) / img.getWidth()) * 100;
            img.scalePercent(scaler);
            img.setAlignment(Image.ALIGN_CENTER | Image.TEXTWRAP);
            document.add(img);
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");
            File pdf = new File(pdfpath);


            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf),
                    "application/pdf");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf));
            context.startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاری pdf"));


        } catch (Exception e) {
            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            Answers.getInstance().logCustom(new CustomEvent("PdfimageException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));

            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
        }


    }

    /**
     * Writes the same image PDF as savepdf but ends after the confirm dialog, which shows the
     * saved path; no share chooser is opened.
     */
    public void savepdfwithpath(LinearLayout v) {

        Date saveddate = new Date();
        String pdfpath = getAppPath(context) + saveddate.getDate() + saveddate.getMonth() + saveddate.getDay() + saveddate.getMinutes() + saveddate.getSeconds() + "ExampleBank.pdf";
        try {
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(pdfpath));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            Bitmap bitmap = getBitmapFromView(v);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image img = Image.getInstance(stream.toByteArray());
            float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                    - document.rightMargin() - 0) / img.getWidth()) * 100;
            img.scalePercent(scaler);
            img.setAlignment(Image.ALIGN_CENTER | Image.TEXTWRAP);
            document.add(img);
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");


        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("PdfsavingException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));

            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");



        }


    }

    /**
     * Opens a saved PDF in an external viewer, reusing the same FileProvider authority as the
     * share paths.
     */
    public void showFile(Context context, String path) {

        File pdf = new File(path);

        final Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdf),
                "application/pdf");
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only ActivityNotFoundException, raised when no installed app handles PDFs, is handled
        // here; the getUriForFile call above sits outside this try, so its exceptions reach the
        // caller.
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Answers.getInstance().logCustom(new CustomEvent("NoAppForPdfException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));
            CustomDialogs.ShowErrorDialog(context, "برنامه ای برای باز کردن فایل pdf پیدا نشد.");
            e.getStackTrace();
        }


    }

    /**
     * Every save path starts from this folder; the returned path always ends with a separator, so
     * callers append a file name directly.
     */
    public static String getAppPath(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "ExampleMobileBank" + File.separator);
        // mkdir creates only the last folder level and its result is ignored; if creation fails,
        // the later FileOutputStream fails and the caller's catch handles it.
        if (!dir.exists())
            dir.mkdir();
        return dir.getPath() + File.separator;

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the background is painted
     * first so the view's own drawing sits on top of it.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Without a background drawable the canvas is filled white, so transparent regions of the
        // view get a white backing in the image.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Draws one deposit transaction as a fixed 400 by 400 receipt image, with one text line per
     * field at hard-coded positions; long values are not wrapped and can run past the right edge.
     */
    public static Bitmap CreateBitmap(DepositFundFlowList model, Context context, String depositNumber) {
        Paint paint = new Paint();

        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // SRC mode makes each draw replace the pixels under it instead of blending with the white
        // fill.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));


        paint.setColor(Color.BLACK);
        // Loads the typeface from assets on every call, so the font file must be present in the
        // asset root or createFromAsset fails.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "IranSansLight.ttf");

        paint.setTypeface(myFont);
        Rect r = new Rect();
        paint.getTextBounds("موسسه اعتباری نمونه       تراکنش سپرده", 0, "موسسه اعتباری نمونه       تراکنش سپرده".length(), r);


        // Size 15 is set after the first measurement, so bounds measured before this line use the
        // paint's default text size.
        paint.setTextSize(15);
        // All text uses absolute baselines: the title at x 100, y 80, and the fields at x 140 with
        // y values 120, 150, 210, 240, 270, 300 and 320.
        canvas.drawText("موسسه اعتباری نمونه       تراکنش سپرده", 100f, 80f, paint);

        String text = " شماره سپرده: " + depositNumber;

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 120f, paint);

        text = "عنوان: " + model.getOperationName();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 150f, paint);

        text = "تاریخ و زمان: " + model.getDate() + "  " + model.getClock();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 210f, paint);

        text = "شماره سند: " + model.getSerialNumber();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 240f, paint);

        text = "برداشت : " + model.getBedeAmount();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 270f, paint);

        text = "واریز : " + model.getBesAmount();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 300f, paint);

        text = "شعبه عامل : " + model.getBranchAmel();

        paint.getTextBounds(text, 0, text.length(), r);
        canvas.drawText(text, 140f, 320f, paint);

        return bitmap;
    }

    /**
     * Builds a two-part card statement: a one-column orange header with title, report time and
     * card number, then an eight-column transaction table whose header row repeats on each page.
     * It saves the file and opens it in a viewer.
     */
    public void savetable(List<CardTransaction> list, String accnum, String title) throws IOException, DocumentException {
        Document document = new Document();
        Date date = new Date();
        // The time is taken in the device's current time zone and later formatted as %k:%M, a
        // space-padded 24-hour hour and a two-digit minute, for example " 9:05".
        Time currentTime = new Time(Time.getCurrentTimezone());
        currentTime.setToNow();

        //headertable
        PdfPTable head = new PdfPTable(1);
        head.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        // getNormalCell already returns a PdfPCell; wrapping it here gives a separate cell whose
        // alignment, padding and color are then set on this copy.
        PdfPCell titleCell = new PdfPCell(getNormalCell("موسسه اعتباری نمونه\n" + " \n" + " \n" + "گزارش گردش کارت", null, 10));
        titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);

        // Card number and title share one cell, separated by spaces.
        PdfPCell cardCell = new PdfPCell(getNormalCell("شماره کارت:      " + accnum + "    " + title, null, 10));
        titleCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        cardCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        PdfPCell dateCell = new PdfPCell(getNormalCell("تاریخ و زمان تنظیم گزارش:   " + PersianDate.getCurrentShamsidate() + "     " + currentTime.format("%k:%M"), null, 12));
        titleCell.setPadding(20);
        dateCell.setPadding(20);
        // Padding 20 and the orange background are set on all three header cells before they are
        // added, so they carry these settings into the table.
        cardCell.setPadding(20);
        titleCell.setBackgroundColor(BaseColor.ORANGE);
        dateCell.setBackgroundColor(BaseColor.ORANGE);
        cardCell.setBackgroundColor(BaseColor.ORANGE);
        head.addCell(titleCell);
        head.addCell(dateCell);
        head.addCell(cardCell);
        head.setWidthPercentage(100);


        // Same date-built name as the image paths; the header above is built before this try, so
        // exceptions from loading fonts there propagate to the caller through the throws clause
        // instead of showing the error dialog.
        String pdfpath = getAppPath(context) + date.getDate() + date.getMonth() + date.getDay() + date.getMinutes() + date.getSeconds() + "ExampleBank.pdf";

        try {
            PdfWriter.getInstance(document, new FileOutputStream(pdfpath));


            // The relative widths sum to 27, so the title column gets 6/27 of the width and each
            // other column 3/27; because the table itself is not set right to left, the last cell
            // added in a row is the rightmost column.
            PdfPTable pdfPTable = new PdfPTable(new float[]{3, 3, 3, 3, 3, 3, 6, 3});
            pdfPTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.setWidthPercentage(100);


            // Header labels are added in the same order as the row fields below, from balance on
            // the left to row number on the right, so each label lines up with its data.
            pdfPTable.addCell(getNormalCell("مانده حساب", null, 12));
            pdfPTable.addCell(getNormalCell("واریز", null, 12));
            pdfPTable.addCell(getNormalCell("برداشت", null, 12));
            pdfPTable.addCell(getNormalCell("زمان", null, 12));
            pdfPTable.addCell(getNormalCell("تاریخ", null, 12));
            pdfPTable.addCell(getNormalCell("شماره مرجع", null, 12));
            pdfPTable.addCell(getNormalCell("عنوان", null, 12));
            pdfPTable.addCell(getNormalCell("ردیف", null, 12));


            // One header row makes iText repeat row 0 at the top of every page the table spills
            // onto.
            pdfPTable.setHeaderRows(1);
            // Row 0 already holds the eight header cells, so they can be colored and set to
            // right-to-left in place after they are added.
            PdfPCell[] cells = pdfPTable.getRow(0).getCells();
            for (int j = 0; j < cells.length; j++) {
                cells[j].setBackgroundColor(BaseColor.ORANGE);
                cells[j].setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            }

            // Each item fills exactly eight cells, one per column, so rows stay aligned; an empty
            // list gives a table with only the header row.
            for (int i = 0; i < list.size(); i++) {

                // Rows are numbered from 1, so the first transaction shows 1.
                String rowNumber = (i + 1) + "";
                pdfPTable.addCell(getNormalCell(list.get(i).getBalance(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getCredit(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getDebit(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getTransactionTime(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getTransactionDate(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getReferenceNumber(), null, 10));
                // Only the title column is set right to left, since it is the one holding Persian
                // text; the other values are left with the default direction.
                pdfPTable.addCell(getNormalCell(list.get(i).getOperationTitle(), null, 10)).setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                pdfPTable.addCell(getNormalCell(rowNumber, null, 10));

            }
            // The tables are built before open() and added afterwards; the order that matters is
            // that the writer is attached before open() and everything is added before close().
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.getPageNumber();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            document.add(head);
            document.add(pdfPTable);
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");

            // The viewer opens only after close() has completed the file; if no PDF app exists,
            // showFile shows its own error after this success dialog.
            showFile(context, pdfpath);


        } catch (Exception e) {
            Answers.getInstance().logCustom(new CustomEvent("PdfException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));
            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
        }
    }

    /**
     * Builds a deposit statement with a header block and an eight-column table, and registers a
     * page event on the writer for every page. It then saves the file and opens it in a viewer.
     */
    public void saveDepositTable(List<DepositFundFlowList> list, String accnum, String accowner) {
        HeaderFooterPageEvent event = new HeaderFooterPageEvent();
        // The top and bottom margins keep the rows clear of the event's header and footer.
        Document document = new Document(PageSize.A4, 36, 36, 130, 60);
        Date date = new Date();
        Time currentTime = new Time(Time.getCurrentTimezone());
        currentTime.setToNow();


        // Uses the same date-built file name as the other save paths, so the name depends only on
        // the moment of the save.
        String pdfpath = getAppPath(context) + date.getDate() + date.getMonth() + date.getDay() + date.getMinutes() + date.getSeconds() + "ExampleBank.pdf";

        try {
            PdfPTable head = new PdfPTable(1);
            head.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            PdfPCell titleCell = new PdfPCell(getNormalCell("موسسه اعتباری نمونه\n" + " \n" + " گزارش گردش سپرده", null, 12));
            titleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            // One cell carries the report date and time, the owner's name and, after a line break,
            // the deposit number.
            PdfPCell infoCell = new PdfPCell(getNormalCell("تاریخ و زمان تنظیم گزارش:   " + PersianDate.getCurrentShamsidate() + "     " + currentTime.format("%k:%M") + "        نام و نام خانوادگی:   " + accowner + " \n" + "شماره سپرده: " + accnum, null, 12));
            titleCell.setPadding(20);
            infoCell.setPadding(20);
            titleCell.setBackgroundColor(BaseColor.ORANGE);
            infoCell.setBackgroundColor(BaseColor.ORANGE);
            head.addCell(titleCell);
            head.addCell(infoCell);
            head.setWidthPercentage(100);
            titleCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            infoCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

            // The page event draws the header, the footer and "Page x of y" on every page.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfpath));
            writer.setPageEvent(event);


            // The widths sum to 53; the description column gets 12/53 of the table, branch and
            // time 5/53 each, and row number 3/53, with the row number again in the rightmost
            // column.
            PdfPTable pdfPTable = new PdfPTable(new float[]{7, 7, 7, 12, 5, 5, 7, 3});
            pdfPTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            pdfPTable.setWidthPercentage(100);

            pdfPTable.addCell(getNormalCell("مانده سپرده", null, 10));
            pdfPTable.addCell(getNormalCell("برداشت", null, 10));
            pdfPTable.addCell(getNormalCell("واریز", null, 10));
            pdfPTable.addCell(getNormalCell("شرح سند", null, 10));
            pdfPTable.addCell(getNormalCell("شعبه عامل", null, 10));
            pdfPTable.addCell(getNormalCell("زمان", null, 10));
            pdfPTable.addCell(getNormalCell("تاریخ", null, 10));
            pdfPTable.addCell(getNormalCell("ردیف", null, 10));

            // Row 0 repeats on every page, below the space kept free by the 130-point top margin.
            pdfPTable.setHeaderRows(1);
            PdfPCell[] cells = pdfPTable.getRow(0).getCells();
            for (int j = 0; j < cells.length; j++) {
                cells[j].setBackgroundColor(BaseColor.ORANGE);
                cells[j].setHorizontalAlignment(Element.ALIGN_CENTER);
                cells[j].setRunDirection(PdfWriter.RUN_DIRECTION_RTL);

            }


            // Each deposit item fills the eight columns in the same order as the header labels;
            // description and branch are set right to left because they hold Persian text.
            for (int i = 0; i < list.size(); i++) {

                String rowNumber = (i + 1) + "";
                pdfPTable.addCell(getNormalCell(list.get(i).getMandeAmount(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getBedeAmount(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getBesAmount(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getDescription(), null, 10)).setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                pdfPTable.addCell(getNormalCell(list.get(i).getBranchAmel(), null, 10)).setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                pdfPTable.addCell(getNormalCell(list.get(i).getClock(), null, 10));
                pdfPTable.addCell(getNormalCell(list.get(i).getDate(), null, 10));
                pdfPTable.addCell(getNormalCell(rowNumber, null, 10));

            }

            // The header block is added first so it appears only once, above the table on the
            // first page; the repeated table header covers later pages.
            document.open();
            document.add(head);
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Examplebank");
            document.addCreator("Examplebank");
            document.add(pdfPTable);
            document.close();
            CustomDialogs.ShowConfirmDialog(context, "فایل با موفقیت ایجاد و در آدرس" + pdfpath + " ذخیره شد.");

            showFile(context, pdfpath);


        } catch (Exception e) {
            Log.v("pdf", "createPdf: Error " + e.getLocalizedMessage());
            CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
        }
    }

    /**
     * Builds one centered table cell from text in the bundled font; every table path routes its
     * text through here, so changing the font or alignment here changes all tables.
     */
    public static PdfPCell getNormalCell(String text, String language,
                                         float fontsize) throws DocumentException, IOException {
        PdfPCell cell;
        // A null or empty string gives an empty cell.
        if (text == null || "".equals(text))
            cell = new PdfPCell();
        else {

            // A new call is made for every cell, and the color and size below are set on the Font
            // object this call returns.
            Font font = getFontForThisLanguage(language);

            // a negative size marks the text red
            if (fontsize < 0f) {
                font.setColor(BaseColor.RED);
                // The sign is dropped after choosing the color, so a size of -10 gives red text at
                // size 10; a size of 0 keeps the font's own size.
                fontsize = -fontsize;
            }
            font.setSize(fontsize);
            cell = new PdfPCell(new Phrase(text, font));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        }
        return cell;
    }

    /**
     * Loads the bundled IranSansLight font with Identity-H encoding and embedding enabled, which
     * lets Persian glyphs be written as Unicode and keeps the font inside the PDF so it displays
     * on other devices.
     */
    public static Font getFontForThisLanguage(String language) {
        return FontFactory.getFont("assets/IranSansLight.ttf", BaseFont.IDENTITY_H, true);
    }

    /**
     * Shows a loading dialog, finds Help.pdf among the top-level asset files, copies it into the
     * app folder, and then opens the copy with showFile.
     */
    public void openPDFFiles() {
        CustomDialogs.ShowLoadingDialog(context);

        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            // list("") returns only the names at the root of the assets folder, so Help.pdf must
            // sit there rather than in a subfolder.
            files = assetManager.list("");
        } catch (IOException e) {
            CustomDialogs.ShowErrorDialog(context, "مشکلی در باز کردن فایل به وجود آمده است.");
            Answers.getInstance().logCustom(new CustomEvent("PdfOpeningException")
                    .putCustomAttribute("excp", e.getMessage() + e.getLocalizedMessage()));

            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (int i = 0; i < files.length; i++) {
            // The match is exact and case-sensitive, so a file named help.pdf would not be copied.
            if (files[i].equals("Help.pdf")) {

                String filename = files[i];

                try {
                    InputStream in = assetManager.open(filename);
                    String path = getAppPath(context);
                    // Each call writes the file again, so an existing copy in the app folder is
                    // replaced with the bundled version.
                    File outFile = new File(path, filename);
                    OutputStream out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();

                    // The loading dialog is dismissed before the viewer starts, and on the failure
                    // path below before the error dialog is shown.
                    CustomDialogs.loadingDialog.dismiss();
                    showFile(context, path + "Help.pdf");
                } catch (IOException e) {
                    CustomDialogs.loadingDialog.dismiss();
                    CustomDialogs.ShowErrorDialog(context, "مشکلی در باز کردن فایل به وجود آمده است.");
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                }

            }

        }
    }

    /**
     * Copies until the input reports end of stream, in 1024-byte chunks; both streams stay open,
     * so the caller must flush and close them.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns how many bytes it filled, which can be fewer than the buffer size, so only
        // that many bytes are written; a 2500-byte file is copied as 1024, 1024 and 452.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

}
