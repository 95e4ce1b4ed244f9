/*
 * Shows a fixed fee breakdown for a student: a column header row, two fee lines, a total line, a
 * pay button and a list of convenience-charge rates. Every value is a literal string set in
 * onCreate. Nothing is read from the Intent or from a data class, so the screen looks the same
 * whoever opens it. The back arrow only closes the screen.
 */
package com.sellanex.abclittlepreschool.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.R;

public class Academic_Fee_Details extends Activity {

    private TextView title,back_button;
    private TextView number,particular,count,amount,total_amount,convenyance_text;
    private TextView credit_card,debit_card,net_banking,premium_card,reliance,other;
    private Button pay_button;

    /**
     * Views of the fee table body: the _n1 views make up row 1, the _n2 views make up row 2, and
     * particular_n3 with total_amt_n3 make up the closing total row.
     */
    private TextView ta_n2,ta_n1,count_n1,count_n2,number_n1,number_n2,amount_n1,amount_n2,particular_n1,particular_n2,particular_n3,total_amt_n3;
    /**
     * Sign symbols beside the amounts, drawn in bold OpenSans.
     */
    private TextView plus_t,minus_t;

    private RecyclerView fees_details_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academic_fees_details_activity);
        // OpenSans is used for all readable text; the icon font is applied only to back_button and
        // check-style glyphs, whose text is not set here for the back arrow, so the arrow
        // character comes from the layout.
        Typeface text_font = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );

        title = (TextView) findViewById(R.id.toolbar_title_new);
        back_button = (TextView) findViewById(R.id.back_btn);
        number = (TextView) findViewById(R.id.numbers);
        particular = (TextView) findViewById(R.id.particular_name);
        count = (TextView) findViewById(R.id.count_tv);
        amount = (TextView) findViewById(R.id.amount_tv);
        total_amount = (TextView) findViewById(R.id.total_amount_tv);
        convenyance_text = (TextView) findViewById(R.id.convenience);
        credit_card = (TextView) findViewById(R.id.credit_cards);
        debit_card = (TextView) findViewById(R.id.debit_cards);
        net_banking = (TextView) findViewById(R.id.net_bankings);
        premium_card = (TextView) findViewById(R.id.premium_cards);
        reliance = (TextView) findViewById(R.id.reliance_jio);
        other = (TextView) findViewById(R.id.other_cards);
        pay_button = (Button) findViewById(R.id.pay_btn);

        count_n1 = (TextView) findViewById(R.id.count_tv_1);
        count_n2 = (TextView) findViewById(R.id.count_tv_2);
        number_n1 = (TextView) findViewById(R.id.numbers_1);
        number_n2 = (TextView) findViewById(R.id.numbers_2);
        ta_n1 = (TextView) findViewById(R.id.total_amount_tv_1);
        ta_n2 = (TextView) findViewById(R.id.total_amount_tv_2);
        amount_n1 = (TextView) findViewById(R.id.amount_tv_1);
        amount_n2 = (TextView) findViewById(R.id.amount_tv_2);
        particular_n1 = (TextView) findViewById(R.id.particular_name_1);
        particular_n2 = (TextView) findViewById(R.id.particular_name_2);
        particular_n3 = (TextView) findViewById(R.id.particular_name_3);
        total_amt_n3= (TextView) findViewById(R.id.total_amount_tv_3);


        minus_t= (TextView) findViewById(R.id.minus_tv);
        plus_t= (TextView) findViewById(R.id.plus_tv);

        plus_t.setText("+");
        plus_t.setTypeface(text_font,Typeface.BOLD);
        minus_t.setText("-");
        minus_t.setTypeface(text_font,Typeface.BOLD);

        // Row 1 is tuition with count 2, amount 2000 and row total 2000. Row 2 is the term fee
        // with count 2, amount 1500 and row total 3000 (2 × 1500).
        count_n1.setText("2");
        count_n1.setTypeface(text_font);

        count_n2.setText("2");
        count_n2.setTypeface(text_font);

        number_n1.setText("1");
        number_n1.setTypeface(text_font);

        number_n2.setText("2");
        number_n2.setTypeface(text_font);

        particular_n1.setText("eTution Fee");
        particular_n1.setTypeface(text_font);

        particular_n2.setText("Term Fee");
        particular_n2.setTypeface(text_font);

        particular_n3.setText("Total Amount");
        particular_n3.setTypeface(text_font);

        amount_n1.setText("2000");
        amount_n1.setTypeface(text_font);

        amount_n2.setText("1500");
        amount_n2.setTypeface(text_font);

        ta_n2.setText("3000");
        ta_n2.setTypeface(text_font);

        ta_n1.setText("2000");
        ta_n1.setTypeface(text_font);

        // 5000 is the sum of the two row totals, 2000 + 3000. The pay button repeats this figure
        // as text, so both strings need to change together if a row changes.
        total_amt_n3.setText("5000");
        total_amt_n3.setTypeface(text_font);

        title.setText("Academic Fee Details");
        title.setTypeface(text_font);

        // The icon font renders the arrow glyph; finish() returns to whichever screen started this
        // one, such as the fee list.
        back_button.setTypeface(font);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        number.setText("#");
        number.setTypeface(text_font);

        particular.setText("Particular");
        particular.setTypeface(text_font);

        count.setText("Count");
        count.setTypeface(text_font);

        amount.setText("Amount");
        amount.setTypeface(text_font);

        total_amount.setText("Total Amount");
        total_amount.setTypeface(text_font);

        // The amount is a fixed string and is not computed from the row views above.
        pay_button.setText("Pay 5000.0 /-");
        pay_button.setTypeface(text_font);

        convenyance_text.setText("Convenience Charges");
        convenyance_text.setTypeface(text_font,Typeface.BOLD);

        // Each rate line carries its own number in its text, so the order on screen follows the
        // layout positions of these views, not the order of these setText calls.
        credit_card.setText("1.Credit Cards:0.95%");
        credit_card.setTypeface(text_font);

        debit_card.setText("2.Debit Cards:<2000/- Nil >2000/- 1.00%");
        debit_card.setTypeface(text_font);

        premium_card.setText("4.Premium Cards - AMEX / JCB:200%");
        premium_card.setTypeface(text_font);

        net_banking.setText("3.Net Banking: INR 22/-");
        net_banking.setTypeface(text_font);

        other.setText("6.All Other Wallets and Cash Cards: 2.00%");
        other.setTypeface(text_font);

        reliance.setText("5.Reliance JIO:0.49%");
        reliance.setTypeface(text_font);

    }
}
