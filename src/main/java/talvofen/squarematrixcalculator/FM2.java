/*
 * Shows the 2 x 2 formula screen. Three buttons choose addition, subtraction or multiplication,
 * and the choice writes symbolic formulas for the four result entries x1 to x4 into text views.
 * onCreate binds the views and hides both result panels, so the handlers depend on it having run.
 * Each handler animates its button, sets the typefaces, hides the keyboard and calls a show method
 * that reveals the panels, recolors the buttons and overwrites all four texts.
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

public class FM2
extends AppCompatActivity {
    /**
     * Each animation field keeps the fade_in animation that its button's handler loaded most
     * recently.
     */
    private Animation aabAnimation;
    private Button aabButton;
    private RelativeLayout adLayout;
    private Animation mabAnimation;
    private Button mabButton;
    private RelativeLayout resultLayout1;
    private RelativeLayout resultLayout2;
    private TextView resultText1;
    private TextView resultText2;
    private TextView resultText3;
    private TextView resultText4;
    private Animation sabAnimation;
    private Button sabButton;
    private TextView scrollDownText;

    /**
     * The View parameter fits the signature Android needs for an onClick handler. Only the tapped
     * button ends up bold.
     */
    public void aab(View view) {
        // loadAnimation inflates a new Animation on every tap, and startAnimation plays it on the
        // addition button only.
        this.aabAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in);
        this.aabButton.startAnimation(this.aabAnimation);
        this.mabButton.setTypeface(null, Typeface.NORMAL);
        this.aabButton.setTypeface(null, Typeface.BOLD);
        this.sabButton.setTypeface(null, Typeface.NORMAL);
        // Typefaces are set first, then the keyboard is hidden, then showAdditionResults sets the
        // colors, so the bold button and the selected-color button are the same.
        this.hideKeyboard();
        this.showAdditionResults();
    }

    /**
     * Multiplication handler: same steps as aab, with the bold typeface and later the selected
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
     * setContentView must run before any findViewById, because lookups before it return null and
     * the casts and setVisibility calls that follow would then fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setContentView(R.layout.activity_fm2);
        this.getSupportActionBar().setTitle("2 x 2 Formula");
        this.adLayout = (RelativeLayout)this.findViewById(R.id.B_Ad);
        this.resultLayout1 = (RelativeLayout)this.findViewById(R.id.RX);
        // Result panels start GONE and only become visible once an operation button is tapped.
        this.resultLayout1.setVisibility(View.GONE);
        this.resultLayout2 = (RelativeLayout)this.findViewById(R.id.RR);
        this.resultLayout2.setVisibility(View.GONE);
        this.resultText1 = (TextView)this.findViewById(R.id.rx1);
        // Selecting each result view puts it in the state a TextView needs for a marquee ellipsize
        // to scroll, if the layout uses one.
        this.resultText1.setSelected(true);
        this.resultText2 = (TextView)this.findViewById(R.id.rx2);
        this.resultText2.setSelected(true);
        this.resultText3 = (TextView)this.findViewById(R.id.rx3);
        this.resultText3.setSelected(true);
        this.resultText4 = (TextView)this.findViewById(R.id.rx4);
        this.resultText4.setSelected(true);
        this.scrollDownText = (TextView)this.findViewById(R.id.scrolldown);
        this.mabButton = (Button)this.findViewById(R.id.mab);
        this.aabButton = (Button)this.findViewById(R.id.aab);
        this.sabButton = (Button)this.findViewById(R.id.sab);
        // Runs after adLayout is bound, because loadBannerAd sets its visibility.
        this.loadBannerAd();
    }

    /**
     * The up arrow (android.R.id.home) hides the keyboard and then acts as the back button. Every
     * item, home included, is still passed to the superclass, and its result is returned.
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
     * A banner is added to the R.id.bannerad container only when isNetworkAvailable is true and
     * MainActivity.bannerAdUnitId is not empty; otherwise the whole adLayout is set GONE.
     */
    void loadBannerAd() {
        View view = this.findViewById(R.id.bannerad);
        if (!this.isNetworkAvailable() || MainActivity.bannerAdUnitId.equals("")) {
            this.adLayout.setVisibility(View.GONE);
        } else {
            this.adLayout.setVisibility(View.VISIBLE);
            // The new AdView gets its size and unit id before it is attached and before loadAd
            // sends the request.
            BaseAdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnitId);
            ((RelativeLayout)view).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Element-wise sum: each entry adds the same-lettered entries of both matrices, for example x3
     * = c1+c2.
     */
    void showAdditionResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        // Moves focus to the scroll-down text; requestFocus has no effect unless that view is
        // focusable.
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.sabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.resultText1.setText("x1 = a1+a2");
        this.resultText2.setText("x2 = b1+b2");
        this.resultText3.setText("x3 = c1+c2");
        this.resultText4.setText("x4 = d1+d2");
    }

    /**
     * When no view has focus, getCurrentFocus() returns null and the call throws. The catch
     * ignores this, so the method then does nothing.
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
     * Subtraction handler, built like aab and mab, with the bold typeface and the selected color
     * on the subtraction button.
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
     * With no active network, getActiveNetworkInfo returns null and the result is false. A network
     * that is still connecting already counts as available.
     */
    protected boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Row-by-column products that treat a1 b1 / c1 d1 as the first matrix read row by row.
     * Example: x2 is row 1 of the first matrix (a1, b1) times column 2 of the second (b2, d2),
     * which gives a1b2+b1d2.
     */
    void showMultiplicationResults() {
        this.resultLayout1.setVisibility(View.VISIBLE);
        this.resultLayout2.setVisibility(View.VISIBLE);
        this.scrollDownText.requestFocus();
        this.mabButton.setTextColor(this.getResources().getColor(R.color.selceted_button_text_color));
        this.aabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.sabButton.setTextColor(this.getResources().getColor(R.color.button_text_color));
        this.resultText1.setText("x1 = a1a2+b1c2");
        this.resultText2.setText("x2 = a1b2+b1d2");
        this.resultText3.setText("x3 = c1a2+d1c2");
        this.resultText4.setText("x4 = c1b2+d1d2");
    }

    /**
     * Same positions as addition, with the first matrix minus the second, for example x4 = d1-d2.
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
    }
}
