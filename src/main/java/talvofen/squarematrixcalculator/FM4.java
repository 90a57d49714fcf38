/*
 * Presents the 4 x 4 formula screen. Tapping addition, subtraction or multiplication fills sixteen
 * text views with symbolic formulas x1 to x16, built from the entries a to p of two matrices
 * marked 1 and 2 and read row by row. The view fields bound in onCreate are shared by all
 * handlers, so the handlers rely on onCreate having run. Each handler animates and bolds its
 * button, hides the keyboard, then calls one show method. That method makes the two hidden panels
 * visible, gives the tapped button the selected text color and overwrites all sixteen texts.
 */
package talvofen.squarematrixcalculator;

import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

public class FM4
extends AppCompatActivity {
    /**
     * The three animation fields keep the fade_in animation loaded by the most recent tap on each
     * button.
     */
    private Animation aabAnimation;
    private Button aabButton;
    private RelativeLayout adLayout;
    private Animation mabAnimation;
    private Button mabButton;
    /**
     * These containers are set GONE at creation and made VISIBLE by each show method. No method
     * hides them again, so they stay visible after the first tap.
     */
    private RelativeLayout resultLayout1;
    private RelativeLayout resultLayout2;
    /**
     * resultText1 to resultText16 receive x1 to x16. Index k sits at row (k-1)/4+1 and column
     * (k-1)%4+1, using integer division, so resultText12 is row 3, column 4.
     */
    private TextView resultText1;
    private TextView resultText2;
    private TextView resultText3;
    private TextView resultText4;
    private TextView resultText5;
    private TextView resultText6;
    private TextView resultText7;
    private TextView resultText8;
    private TextView resultText9;
    private TextView resultText10;
    private TextView resultText11;
    private TextView resultText12;
    private TextView resultText13;
    private TextView resultText14;
    private TextView resultText15;
    private TextView resultText16;
    private Animation sabAnimation;
    private Button sabButton;
    private TextView scrollDownText;

    /**
     * Handler for the addition button, with the View argument Android passes to onClick. Bold
     * marks this button and normal the others. The keyboard is hidden before the
     * formulas are shown.
     */
    public void aab(View view) {
        // A new Animation is inflated from R.anim.fade_in on each tap and started on the addition
        // button alone.
        this.aabAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
        this.aabButton.startAnimation(this.aabAnimation);
        this.mabButton.setTypeface(null, Typeface.NORMAL);
        this.aabButton.setTypeface(null, Typeface.BOLD);
        this.sabButton.setTypeface(null, Typeface.NORMAL);
        // showAdditionResults supplies the text colors, so afterwards the addition button is both
        // bold and in the selected color, while the others are normal weight and plain-colored.
        this.hideKeyboard();
        this.showAdditionResults();
    }

    /**
     * Multiplication handler: the bold typeface goes to this button before the keyboard is hidden
     * and the product formulas are written.
     */
    public void mab(View view) {
        this.mabAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
        this.mabButton.startAnimation(this.mabAnimation);
        this.mabButton.setTypeface(null, Typeface.BOLD);
        this.aabButton.setTypeface(null, Typeface.NORMAL);
        this.sabButton.setTypeface(null, Typeface.NORMAL);
        this.hideKeyboard();
        this.showMultiplicationResults();
    }

    /**
     * setContentView(R.layout.activity_fm4) has to come before the lookups, because findViewById
     * finds nothing before a layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.activity_fm4);
        this.getSupportActionBar().setTitle("4 x 4 Formula");
        this.adLayout = (RelativeLayout)this.findViewById(R.id.B_Ad);
        this.resultLayout1 = (RelativeLayout)this.findViewById(R.id.RX);
        // The two result panels are GONE until an operation is picked, so the screen opens
        // with no formulas shown.
        this.resultLayout1.setVisibility(View.GONE);
        this.resultLayout2 = (RelativeLayout)this.findViewById(R.id.RR);
        this.resultLayout2.setVisibility(View.GONE);
        this.resultText1 = (TextView)this.findViewById(R.id.rx1);
        // Each result view is set selected, the state a TextView needs before a marquee ellipsize
        // scrolls, if the layout asks for one.
        this.resultText1.setSelected(true);
        this.resultText2 = (TextView)this.findViewById(R.id.rx2);
        this.resultText2.setSelected(true);
        this.resultText3 = (TextView)this.findViewById(R.id.rx3);
        this.resultText3.setSelected(true);
        this.resultText4 = (TextView)this.findViewById(R.id.rx4);
        this.resultText4.setSelected(true);
        this.resultText5 = (TextView)this.findViewById(R.id.rx5);
        this.resultText5.setSelected(true);
        this.resultText6 = (TextView)this.findViewById(R.id.rx6);
        this.resultText6.setSelected(true);
        this.resultText7 = (TextView)this.findViewById(R.id.rx7);
        this.resultText7.setSelected(true);
        this.resultText8 = (TextView)this.findViewById(R.id.rx8);
        this.resultText8.setSelected(true);
        this.resultText9 = (TextView)this.findViewById(R.id.rx9);
        this.resultText9.setSelected(true);
        this.resultText10 = (TextView)this.findViewById(R.id.rx10);
        this.resultText10.setSelected(true);
        this.resultText11 = (TextView)this.findViewById(R.id.rx11);
        this.resultText11.setSelected(true);
        this.resultText12 = (TextView)this.findViewById(R.id.rx12);
        this.resultText12.setSelected(true);
        this.resultText13 = (TextView)this.findViewById(R.id.rx13);
        this.resultText13.setSelected(true);
        this.resultText14 = (TextView)this.findViewById(R.id.rx14);
        this.resultText14.setSelected(true);
        this.resultText15 = (TextView)this.findViewById(R.id.rx15);
        this.resultText15.setSelected(true);
        this.resultText16 = (TextView)this.findViewById(R.id.rx16);
        this.resultText16.setSelected(true);
        this.scrollDownText = (TextView)this.findViewById(R.id.scrolldown);
        this.mabButton = (Button)this.findViewById(R.id.mab);
        this.aabButton = (Button)this.findViewById(R.id.aab);
        this.sabButton = (Button)this.findViewById(R.id.sab);
        // Ad setup comes after adLayout is assigned, since loadBannerAd shows or hides it.
        this.loadBannerAd();
    }

    /**
     * For the home (up) item, the keyboard is hidden and onBackPressed runs. The superclass call
     * and its return value are the same for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            this.hideKeyboard();
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The banner area is shown and an ad loaded only when isNetworkAvailable() is true and the
     * shared unit id in MainActivity is not empty. If either check fails, the area is set GONE.
     */
    void loadBannerAd() {
        View view = this.findViewById(R.id.bannerad);
        if (!this.isNetworkAvailable() || MainActivity.bannerAdUnitId.equals("")) {
            this.adLayout.setVisibility(View.GONE);
        } else {
            this.adLayout.setVisibility(View.VISIBLE);
            // Size and unit id are set on the new AdView before it is attached to the container
            // and loaded.
            BaseAdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnitId);
            ((RelativeLayout)view).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Element-wise sum over all sixteen positions, for example x16 = p1+p2 at row 4, column 4.
     */
    void showAdditionResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        // requestFocus on the scroll-down text moves focus only if that view is focusable.
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.sabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.resultText1.setText("x1 = a1+a2");
        this.resultText2.setText("x2 = b1+b2");
        this.resultText3.setText("x3 = c1+c2");
        this.resultText4.setText("x4 = d1+d2");
        this.resultText5.setText("x5 = e1+e2");
        this.resultText6.setText("x6 = f1+f2");
        this.resultText7.setText("x7 = g1+g2");
        this.resultText8.setText("x8 = h1+h2");
        this.resultText9.setText("x9 = i1+i2");
        this.resultText10.setText("x10 = j1+j2");
        this.resultText11.setText("x11 = k1+k2");
        this.resultText12.setText("x12 = l1+l2");
        this.resultText13.setText("x13 = m1+m2");
        this.resultText14.setText("x14 = n1+n2");
        this.resultText15.setText("x15 = o1+o2");
        this.resultText16.setText("x16 = p1+p2");
    }

    /**
     * If getCurrentFocus() returns null, the call throws; the empty catch absorbs the exception
     * and leaves the keyboard as it is.
     */
    void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Subtraction handler with the same four steps as aab and mab, highlighting the subtraction
     * button.
     */
    public void sab(View view) {
        this.sabAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
        this.sabButton.startAnimation(this.sabAnimation);
        this.mabButton.setTypeface(null, Typeface.NORMAL);
        this.aabButton.setTypeface(null, Typeface.NORMAL);
        this.sabButton.setTypeface(null, Typeface.BOLD);
        this.hideKeyboard();
        this.showSubtractionResults();
    }

    /**
     * Returns false when there is no active network (null info) or when it is neither connected
     * nor connecting; otherwise returns true.
     */
    protected boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Products are row by column: xk is row (k-1)/4+1 of the first matrix times column (k-1)%4+1
     * of the second, with four terms each.
     */
    void showMultiplicationResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.sabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        // Row 1 of the first matrix is a1 b1 c1 d1; with column 1 of the second matrix, a2 e2 i2
        // m2, it gives x1 = a1a2+b1e2+c1i2+d1m2.
        this.resultText1.setText("x1 = a1a2+b1e2+c1i2+d1m2");
        this.resultText2.setText("x2 = a1b2+b1f2+c1j2+d1n2");
        this.resultText3.setText("x3 = a1c2+b1g2+c1k2+d1o2");
        this.resultText4.setText("x4 = a1d2+b1h2+c1l2+d1p2");
        // Row 2 uses e1 f1 g1 h1. For x7 it meets column 3, c2 g2 k2 o2, giving
        // e1c2+f1g2+g1k2+h1o2.
        this.resultText5.setText("x5 = e1a2+f1e2+g1i2+h1m2");
        this.resultText6.setText("x6 = e1b2+f1f2+g1j2+h1n2");
        this.resultText7.setText("x7 = e1c2+f1g2+g1k2+h1o2");
        this.resultText8.setText("x8 = e1d2+f1h2+g1l2+h1p2");
        // Row 3 uses i1 j1 k1 l1, paired with columns 1 to 4 for x9 to x12.
        this.resultText9.setText("x9 = i1a2+j1e2+k1i2+l1m2");
        this.resultText10.setText("x10 = i1b2+j1f2+k1j2+l1n2");
        this.resultText11.setText("x11 = i1c2+j1g2+k1k2+l1o2");
        this.resultText12.setText("x12 = i1d2+j1h2+k1l2+l1p2");
        // Row 4 uses m1 n1 o1 p1, so x13 to x16 complete the last result row.
        this.resultText13.setText("x13 = m1a2+n1e2+o1i2+p1m2");
        this.resultText14.setText("x14 = m1b2+n1f2+o1j2+p1n2");
        this.resultText15.setText("x15 = m1c2+n1g2+o1k2+p1o2");
        this.resultText16.setText("x16 = m1d2+n1h2+o1l2+p1p2");
    }

    /**
     * Same positions as addition, with the first matrix minus the second, for example x10 = j1-j2.
     */
    void showSubtractionResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        // The selected color goes only to the subtraction button.
        this.sabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.resultText1.setText("x1 = a1-a2");
        this.resultText2.setText("x2 = b1-b2");
        this.resultText3.setText("x3 = c1-c2");
        this.resultText4.setText("x4 = d1-d2");
        this.resultText5.setText("x5 = e1-e2");
        this.resultText6.setText("x6 = f1-f2");
        this.resultText7.setText("x7 = g1-g2");
        this.resultText8.setText("x8 = h1-h2");
        this.resultText9.setText("x9 = i1-i2");
        this.resultText10.setText("x10 = j1-j2");
        this.resultText11.setText("x11 = k1-k2");
        this.resultText12.setText("x12 = l1-l2");
        this.resultText13.setText("x13 = m1-m2");
        this.resultText14.setText("x14 = n1-n2");
        this.resultText15.setText("x15 = o1-o2");
        this.resultText16.setText("x16 = p1-p2");
    }
}
