/*
 * Puts each fee screen on screen directly. Fee fragments are placed into the parent home's
 * ViewPager through a new adapter, and activities are launched from intents built here or recorded
 * by the previous screen. Covered paths are the dues and paid lists, the academic month selection
 * leading to the fee details and the amount to pay, the payment page that opens a browser URL
 * whose order status is read from the test server, the receipts list opening a receipt PDF, and
 * GeneratePdf writing a PDF that embeds an image.
 */
package com.sellanex.abclittlepreschool.parent;

import static com.sellanex.abclittlepreschool.AppTestSupport.launch;
import static com.sellanex.abclittlepreschool.AppTestSupport.nextStarted;
import static com.sellanex.abclittlepreschool.AppTestSupport.settle;
import static com.sellanex.abclittlepreschool.parent.ParentScreens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.activity.Academic_Fee_Details;
import com.sellanex.abclittlepreschool.activity.Academic_Fees_Activity;
import com.sellanex.abclittlepreschool.activity.FtcashPendingPayment;
import com.sellanex.abclittlepreschool.activity.MainActivity_Parent;
import com.sellanex.abclittlepreschool.activity.ReceiptReport;
import com.sellanex.abclittlepreschool.adapter.Custom_AcademicFee_Adapter;
import com.sellanex.abclittlepreschool.adapter.Custom_Fee_Adapter;
import com.sellanex.abclittlepreschool.adapter.GeneratePdf;
import com.sellanex.abclittlepreschool.adapter.ViewPagerAdapter;
import com.sellanex.abclittlepreschool.dlogic.Fees;
import com.sellanex.abclittlepreschool.fragments.Fragment_Fees;
import com.sellanex.abclittlepreschool.fragments.Fragment_NewFees;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The fee module, which the school has not activated (the dashboard tile says so and the drawer's
 * fee item opens nothing): its screens still work when started with what their starters give.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentFeesTest {

    /**
     * Gives makePdf a folder of its own, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Shows a page in the parent's pager, as the drawer does for its pages. */
    private static View show(MainActivity_Parent home, Fragment page) {
        // A new adapter holding only this page replaces the pager's adapter; settle then runs
        // pending work so the page's view exists before it is returned.
        ViewPagerAdapter adapter = new ViewPagerAdapter(home.getSupportFragmentManager());
        adapter.addFragment(page, "Fees");
        ((ViewPager) home.findViewById(R.id.pager)).setAdapter(adapter);
        settle();
        return page.getView();
    }

    @Test
    public void feePages_duesPaidAndTheAcademicFeeDetails() {
        MainActivity_Parent home = sharmaHome();
        View fees = show(home, new Fragment_NewFees());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_fees_layout).getVisibility());
        assertEquals(" Aarav Sharma", text(home, R.id.student_name_new));
        RecyclerView list = fees.findViewById(R.id.fees_rcv);
        // Two rows in the dues list, the first a header reading "Schedules".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Schedules", text(row(list, 0), R.id.schedule_tv));
        // The paid button swaps the list content, and the first row's header then reads "Payment
        // Date".
        tap(fees.findViewById(R.id.paid_fees_btn));
        list = fees.findViewById(R.id.fees_rcv);
        assertEquals("Payment Date", text(row(list, 0), R.id.schedule_tv));

        // The older fee fragment replaces the newer one in the pager; its header uses
        // toolbar_title rather than student_name_new.
        View older = show(home, new Fragment_Fees());
        assertEquals("Aarav Sharma", text(home, R.id.toolbar_title));
        tap(older.findViewById(R.id.academic_layout_new));
        assertEquals(Academic_Fees_Activity.class.getName(), nextStarted(home).getComponent().getClassName());

        // The fee rows' adapter: the academic row opens the same month list.
        Fees academic = new Fees();
        academic.setFees_title("Academic Fees");
        academic.setUpcoming_fee("July Fees");
        academic.setAmount("7500");
        academic.setDue_date("5th July");
        RecyclerView feeRows = new RecyclerView(home);
        feeRows.setLayoutManager(new LinearLayoutManager(home));
        feeRows.setAdapter(new Custom_Fee_Adapter(home, new ArrayList<>(Collections.singletonList(academic))));
        assertEquals("7500", text(row(feeRows, 0), R.id.amount));
        tap(row(feeRows, 0));
        Academic_Fees_Activity months = launch(nextStarted(home));
        // Twelve month rows are offered.
        assertEquals(12, ((RecyclerView) months.findViewById(R.id.select_student_rcv)).getAdapter().getItemCount());
        tap(months.findViewById(R.id.select_all_tv));
        // Select-all marks entries in the adapter's static list with status "Y"; index 11, the
        // last month, is checked.
        assertEquals("Y", Custom_AcademicFee_Adapter.tempFeesArrayList.get(11).getStatus());
        // Select-all ticks the unpaid months on the list too, e.g. April.
        assertEquals(months.getString(R.string.fa_check), text(row((RecyclerView) months.findViewById(R.id.select_student_rcv), 4), R.id.seen_icon));
        tap(months.findViewById(R.id.get_fee));
        Academic_Fee_Details details = launch(nextStarted(months));
        // The details page shows the total, and the pay button repeats it as a float with "/-"
        // appended: 5000.0.
        assertEquals("5000", text(details, R.id.total_amount_tv_3));
        assertEquals("Pay 5000.0 /-", text(details, R.id.pay_btn));
    }

    @Test
    public void payment_opensThePaymentPageWhichAnswersUnpaid_andTheReceiptsListTheFee() throws Exception {
        MainActivity_Parent home = sharmaHome();
        // commit writes the preferences synchronously, so the payment page finds these values when
        // it starts.
        home.getSharedPreferences(home.getString(R.string.spref_name), Context.MODE_PRIVATE).edit()
                .putInt("schedulefeeidv", 2).putFloat("amountv", 7500f).commit();
        FtcashPendingPayment payment = launch(new Intent(home, FtcashPendingPayment.class));
        // The payment page at once starts an ACTION_VIEW intent for a web page.
        Intent page = nextStarted(payment);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Removing the BASE prefix leaves the server path, which the test server answers with the
        // order record.
        String order = get(page.getData().toString().substring(BASE.length()));
        assertTrue(order, order.contains("\"status\":\"Unpaid\""));

        ReceiptReport receipts = launch(new Intent(home, ReceiptReport.class));
        ListView rows = receipts.findViewById(R.id.list_view);
        // Two receipts are listed: a paid one with a number and one still waiting.
        assertEquals(2, rows.getAdapter().getCount());
        View paid = rows.getAdapter().getView(0, null, rows);
        assertEquals("R1001", text(paid, R.id.receipt_no));
        assertEquals("Waiting", text(rows.getAdapter().getView(1, null, rows), R.id.receipt_no));
        // A click on the paid row starts a view of a PDF URL ending in its receipt number, and
        // that URL serves real PDF bytes.
        rows.performItemClick(paid, 0, 0);
        Intent pdf = nextStarted(receipts);
        assertTrue(pdf.getData().toString().endsWith("/R1001.pdf"));
        assertTrue(get(pdf.getData().toString().substring(BASE.length())).startsWith("%PDF"));
    }

    @Test
    public void receiptPdf_isWrittenWithTheSchoolLogo() throws Exception {
        sharmaHome();
        File dir = folder.newFolder();
        // The activity is built only to call makePdf, which is expected to write a file named
        // AB12345.pdf into the given folder.
        Robolectric.buildActivity(GeneratePdf.class).create().get().makePdf(dir);
        byte[] pdf = Files.readAllBytes(new File(dir, "AB12345.pdf").toPath());
        // ISO-8859-1 maps every byte to one char, so the binary PDF can be searched as text
        // without decoding errors.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF"));
        // An image object in a PDF carries /Subtype/Image, so finding it shows a picture was
        // embedded.
        assertTrue(text.contains("/Subtype/Image"));
    }
}
