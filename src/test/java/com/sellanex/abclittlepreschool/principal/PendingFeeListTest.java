package com.sellanex.abclittlepreschool.principal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;
import com.sellanex.abclittlepreschool.adapter.PendingListAdapter;
import com.sellanex.abclittlepreschool.dlogic.StudentsFeePendingList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The fees module is not activated for the school, so no screen of the app hosts the principal's
 * pending-fee list; built directly as its screen would build it, it works: the students with their
 * dues, the search, and a name's tap showing that student's unpaid months from the school.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingFeeListTest {

    private static StudentsFeePendingList student(String rollId, String rollNo, String name, String total) {
        StudentsFeePendingList s = new StudentsFeePendingList();
        s.setStudent_Mapping_StandardDivisionRollNoId(rollId);
        s.RollNo = rollNo;
        s.Name = name;
        s.Totalamt = total;
        return s;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudentsNameShowsTheUnpaidMonthsWithTheirTotal() {
        PrincipalTestSupport.home(); // the principal's login stores the school's API paths
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        screen.setContentView(list);
        PendingListAdapter adapter = new PendingListAdapter(screen, Arrays.asList(
                student("501", "1", "Aarav Sharma", "7500.0"), student("502", "2", "Kabir Verma", "15650.0")));
        list.setAdapter(adapter);
        assertEquals("Kabir Verma", text(PrincipalTestSupport.row(list, 1), R.id.student_name));

        boolean[] searched = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                searched[0] = true;
            }
        });
        adapter.filter("aarav");
        AppTestSupport.waitFor("the search", () -> searched[0]);
        assertEquals(1, adapter.getItemCount());
        View row = PrincipalTestSupport.row(list, 0);
        assertEquals("7500.0", text(row, R.id.Student_fee));

        row.findViewById(R.id.student_name).performClick();
        AppTestSupport.settle();
        Dialog dues = ShadowDialog.getLatestDialog();
        assertEquals("1 | Aarav Sharma", text(dues.getWindow().getDecorView(), R.id.txtname));
        // Aarav's April-June fee is paid; July-September is due, 2500 a month.
        ListView months = dues.findViewById(R.id.listv);
        assertEquals(3, months.getAdapter().getCount());
        View july = months.getAdapter().getView(0, null, months);
        assertEquals("July", text(july, R.id.DueDate));
        assertEquals("1st", text(july, R.id.installment));
        assertEquals("2500.0", text(july, R.id.amount));
        assertEquals(" 7500.0", text(dues.getWindow().getDecorView(), R.id.totalamt));
    }
}
