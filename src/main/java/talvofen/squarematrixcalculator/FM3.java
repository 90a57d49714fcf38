/*
 * Shows the 3 x 3 formula screen. Three buttons choose addition, subtraction or multiplication,
 * and the choice writes symbolic formulas for the nine result entries x1 to x9. The two input
 * matrices use the letters a to i with suffix 1 or 2, read row by row. onCreate binds the views,
 * hides the result panels and loads the banner ad. Each button handler then styles its button,
 * hides the keyboard and calls a show method that reveals the panels, recolors the buttons and
 * rewrites all nine texts.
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

public class FM3
extends AppCompatActivity {
    /**
     * Each animation field keeps the animation its button's handler started last.
     */
    private Animation aabAnimation;
    private Button aabButton;
    private RelativeLayout adLayout;
    private Animation mabAnimation;
    private Button mabButton;
    /**
     * Parent panels of the result views; they become visible only once a show method runs.
     */
    private RelativeLayout resultLayout1;
    private RelativeLayout resultLayout2;
    /**
     * resultText1 to resultText9 receive x1 to x9. Index k sits at row (k-1)/3+1 and column
     * (k-1)%3+1, using integer division, so resultText6 is row 2, column 3.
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
    private Animation sabAnimation;
    private Button sabButton;
    private TextView scrollDownText;

    /**
     * Tap handler for addition. A fresh fade_in animation is loaded on each tap. Bold goes to this
     * button and normal to the other two, so exactly one stays bold.
     */
    public void aab(View view) {
        this.aabAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
        // The fade plays only on the tapped button; the other two buttons are not animated.
        this.aabButton.startAnimation(this.aabAnimation);
        this.mabButton.setTypeface(null, Typeface.NORMAL);
        this.aabButton.setTypeface(null, Typeface.BOLD);
        this.sabButton.setTypeface(null, Typeface.NORMAL);
        // hideKeyboard runs before showAdditionResults, which then gives this button the selected
        // text color to match its bold typeface.
        this.hideKeyboard();
        this.showAdditionResults();
    }

    /**
     * Multiplication handler: same sequence as aab, with the bold typeface and later the selected
     * color on the multiplication button.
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
     * Every lookup below depends on setContentView having inflated activity_fm3, which supplies
     * rx1 to rx9, the two panels and the three buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.activity_fm3);
        this.getSupportActionBar().setTitle("3 x 3 Formula");
        this.adLayout = (RelativeLayout)this.findViewById(R.id.B_Ad);
        this.resultLayout1 = (RelativeLayout)this.findViewById(R.id.RX);
        // Both result panels start GONE and are shown only by one of the three operation
        // handlers.
        this.resultLayout1.setVisibility(View.GONE);
        this.resultLayout2 = (RelativeLayout)this.findViewById(R.id.RR);
        this.resultLayout2.setVisibility(View.GONE);
        this.resultText1 = (TextView)this.findViewById(R.id.rx1);
        // Selecting each result view lets a marquee ellipsize scroll long formulas, if the layout
        // uses one.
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
        this.scrollDownText = (TextView)this.findViewById(R.id.scrolldown);
        this.mabButton = (Button)this.findViewById(R.id.mab);
        this.aabButton = (Button)this.findViewById(R.id.aab);
        this.sabButton = (Button)this.findViewById(R.id.sab);
        // Called after adLayout is bound, so its visibility can be set.
        this.loadBannerAd();
    }

    /**
     * The up arrow hides the keyboard before going back; the item is then passed to the superclass
     * either way.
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
     * The banner is added only when the network is connected or connecting and
     * MainActivity.bannerAdUnitId is not empty. Otherwise adLayout is set GONE and no AdView is
     * created.
     */
    void loadBannerAd() {
        View view = this.findViewById(R.id.bannerad);
        if (!this.isNetworkAvailable() || MainActivity.bannerAdUnitId.equals("")) {
            this.adLayout.setVisibility(View.GONE);
        } else {
            this.adLayout.setVisibility(View.VISIBLE);
            // A new AdView of BANNER size is placed into the container found by R.id.bannerad, and
            // the ad request is sent after it is attached.
            BaseAdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnitId);
            ((RelativeLayout)view).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Element-wise sum: each entry adds the matching letters, for example x5 = e1+e2 for the
     * centre entry.
     */
    void showAdditionResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        // Focus moves to the scroll-down text only if that view can take focus.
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
    }

    /**
     * With no focused view, getCurrentFocus() returns null and the call throws. The catch swallows
     * the exception, so hiding the keyboard then does nothing.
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
     * Subtraction handler, built like aab and mab, ending in showSubtractionResults.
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
     * A null info means there is no active network and gives false. A connecting network already
     * counts, so an ad load may start before the link is fully up.
     */
    protected boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Row-by-column product: xk takes row (k-1)/3+1 of the first matrix and column (k-1)%3+1 of
     * the second. Example for x4: row 2 is d1 e1 f1 and column 1 is a2 d2 g2, so x4 =
     * d1a2+e1d2+f1g2.
     */
    void showMultiplicationResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        this.scrollDownText.requestFocus();
        // Only the multiplication button gets the selected color here.
        this.mabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.sabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.resultText1.setText("x1 = a1a2+b1d2+c1g2");
        this.resultText2.setText("x2 = a1b2+b1e2+c1h2");
        this.resultText3.setText("x3 = a1c2+b1f2+c1i2");
        this.resultText4.setText("x4 = d1a2+e1d2+f1g2");
        this.resultText5.setText("x5 = d1b2+e1e2+f1h2");
        this.resultText6.setText("x6 = d1c2+e1f2+f1i2");
        this.resultText7.setText("x7 = g1a2+h1d2+i1g2");
        this.resultText8.setText("x8 = g1b2+h1e2+i1h2");
        this.resultText9.setText("x9 = g1c2+h1f2+i1i2");
    }

    /**
     * Same positions as addition, with the first matrix minus the second, for example x9 = i1-i2.
     */
    void showSubtractionResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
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
    }
}
