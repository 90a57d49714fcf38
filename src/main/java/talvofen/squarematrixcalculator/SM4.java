/*
 * Lets the user enter two 4 x 4 matrices and add, subtract or multiply them, showing the answer in
 * a result grid. The click handlers aab, sab, mab and clr set the button styles, hide the keyboard
 * and call the arithmetic methods. Those methods all go through readMatrices, which checks and
 * parses the 32 fields before they write 16 results. One text watcher on every input calls
 * clearResults, so results never stay on screen after an edit. Each successful calculation raises
 * calcCount, and showInterstitial then shows or reloads the full-screen ad held in interstitialAd,
 * while loadBannerAd places a banner only when the device has a network.
 */
package talvofen.squarematrixcalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;

/**
 * Screen for two 4 x 4 matrices, written like SM3. The entries a..p run row by row, as FM4 names
 * them: index 4 * (row - 1) + (column - 1) of each array.
 */
public class SM4 extends AppCompatActivity {
    /**
     * The three id tables share one order, so index k names the same position in the first matrix,
     * the second matrix and the result grid; onCreate relies on this to fill the three view arrays
     * in a single loop.
     */
    private static final int[] FIRST_MATRIX_IDS = {R.id.a1, R.id.b1, R.id.c1, R.id.d1, R.id.e1, R.id.f1, R.id.g1,
            R.id.h1, R.id.i1, R.id.j1, R.id.k1, R.id.l1, R.id.m1, R.id.n1, R.id.o1, R.id.p1};
    private static final int[] SECOND_MATRIX_IDS = {R.id.a2, R.id.b2, R.id.c2, R.id.d2, R.id.e2, R.id.f2, R.id.g2,
            R.id.h2, R.id.i2, R.id.j2, R.id.k2, R.id.l2, R.id.m2, R.id.n2, R.id.o2, R.id.p2};
    private static final int[] RESULT_IDS = {R.id.ra, R.id.rb, R.id.rc, R.id.rd, R.id.re, R.id.rf, R.id.rg,
            R.id.rh, R.id.ri, R.id.rj, R.id.rk, R.id.rl, R.id.rm, R.id.rn, R.id.ro, R.id.rp};
    /**
     * Filled in onCreate from the id tables above; every later method assumes all sixteen slots of
     * each array hold views and indexes them without null checks.
     */
    private final EditText[] firstMatrix = new EditText[16];
    private final EditText[] secondMatrix = new EditText[16];
    private final TextView[] resultText = new TextView[16];
    /**
     * focusHolder takes focus in clearInputs and scrollDownText after a calculation, so no input
     * field keeps focus in either case.
     */
    private TextView scrollDownText, focusHolder;
    private RelativeLayout resultLayout, adContainer;
    private Button multiplyButton, addButton, subtractButton, clearButton;
    private Animation multiplyAnim, addAnim, subtractAnim, clearAnim;
    /**
     * Set when an ad finishes loading and set back to null when it is shown or a load fails, so
     * null means no ad is ready; showInterstitial checks it before calling show.
     */
    InterstitialAd interstitialAd;
    /**
     * Number of successful calculations, read by showInterstitial. After its first reset it stays
     * between 2 and 7.
     */
    int calcCount = 0;

    /**
     * True only during the two seconds after a first back press.
     */
    boolean backPressedOnce = false;


    /**
     * The field arrays, result layout and buttons are all looked up here, before any click handler
     * can run, because clearResults and readMatrices use them directly.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_sm4);
        getSupportActionBar().setTitle("4 x 4");
        adContainer = (RelativeLayout) findViewById(R.id.B_Ad);

        // Every one of the thirty-two inputs clears the result grid on any change.
        TextWatcher clearOnEdit = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including each setText in clearInputs, so clearResults can
                // run many times in a row; repeating it only sets the same empty state again.
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // One pass binds field k of each matrix and result cell k, and puts the one shared watcher
        // on both inputs.
        for (int k = 0; k < 16; k++) {
            firstMatrix[k] = (EditText) findViewById(FIRST_MATRIX_IDS[k]);
            secondMatrix[k] = (EditText) findViewById(SECOND_MATRIX_IDS[k]);
            firstMatrix[k].addTextChangedListener(clearOnEdit);
            secondMatrix[k].addTextChangedListener(clearOnEdit);
            resultText[k] = (TextView) findViewById(RESULT_IDS[k]);
            resultText[k].setSelected(true);
        }

        resultLayout = (RelativeLayout) findViewById(R.id.RR);
        // The grid starts hidden and is shown only by a readMatrices call in which every field
        // passes.
        resultLayout.setVisibility(View.GONE);
        firstMatrix[0].requestFocus();

        scrollDownText = (TextView) findViewById(R.id.scrolldown);
        focusHolder = (TextView) findViewById(R.id.textView2);
        multiplyButton = (Button) findViewById(R.id.mab);
        addButton = (Button) findViewById(R.id.aab);
        subtractButton = (Button) findViewById(R.id.sab);
        clearButton = (Button) findViewById(R.id.cl);

        //ads initialization
        loadInterstitial();
        loadBannerAd();
    }

    //to warn and confirm exit on pressing back button.
    @Override
    public void onBackPressed() {
        // A second press while the flag is still true leaves the screen through the normal back
        // handling.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, getString(R.string.back_toast_msg),
                Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs on the main looper 2000 ms
        // later: a second press at 1.9 s finishes the screen, one at 2.1 s shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fm4_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The formula item opens FM4 on top of this screen without finishing it, so the entered
        // values are still there on return.
        if (id == R.id.fm) {
            hideKeyboard();
            Intent intent = new Intent(SM4.this, FM4.class);
            startActivity(intent);
            return true;
        }
        // The up arrow goes through onBackPressed, so it obeys the same two-press rule, and then
        // falls through to the superclass result.
        if (id == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    void addMatrices () {
        double[][] values = readMatrices(addButton);
        if (values != null) {
            // The pattern drops trailing zeros and keeps at most two decimals, rounding half to
            // even: 1.5 + 1.125 = 2.625 shows as "2.62", and 6.0 shows as "6".
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            for (int k = 0; k < 16; k++) {
                resultText[k].setText(decimalFormat.format(values[0][k] + values[1][k]));
            }
            // Reached only after a valid read, which has already counted this calculation.
            showInterstitial();
        }
    }

    void subtractMatrices () {
        double[][] values = readMatrices(subtractButton);
        if (values != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            for (int k = 0; k < 16; k++) {
                resultText[k].setText(decimalFormat.format(values[0][k] - values[1][k]));
            }
            showInterstitial();
        }
    }

    /**
     * Each result cell is row r of the first matrix times column c of the second, summed, as in
     * FM4's formulas.
     */
    void multiplyMatrices () {
        double[][] values = readMatrices(multiplyButton);
        if (values != null) {
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            // Worked index: r = 1, c = 2 multiplies first-matrix entries 4 to 7 (e, f, g, h) by
            // second-matrix entries 2, 6, 10, 14 (c, g, k, o) and writes result index 6, the cell
            // rg.
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 4; c++) {
                    double sum = 0;
                    for (int i = 0; i < 4; i++) {
                        sum += values[0][4 * r + i] * values[1][4 * i + c];
                    }
                    resultText[4 * r + c].setText(decimalFormat.format(sum));
                }
            }
            showInterstitial();
        }
    }

    /**
     * Checks the fields in reading order, the whole first matrix before the second. The first
     * field that is empty, or holds only a sign and/or a point, gets focus and the error, and null
     * comes back. Otherwise the chosen button is coloured, the grid shown and counted, and the
     * two matrices come back as numbers.
     */
    double[][] readMatrices (Button selectedButton) {
        EditText[][] matrices = {firstMatrix, secondMatrix};
        for (EditText[] matrix : matrices) {
            for (EditText field : matrix) {
                // The pattern must match the whole text, so it catches "", "-", "+", "." and a
                // sign followed by a point such as "+."; any other text goes on to
                // Double.parseDouble below.
                if (field.getText().toString().matches("[-+]?\\.?")) {
                    field.requestFocus();
                    field.setError(getString(R.string.enter_matirx_value));
                    return null;
                }
            }
        }
        // Colours change only after every field has passed; all three are reset first so that
        // exactly one button shows the selected colour.
        multiplyButton.setTextColor(getResources().getColor(R.color.button_text_color));
        addButton.setTextColor(getResources().getColor(R.color.button_text_color));
        subtractButton.setTextColor(getResources().getColor(R.color.button_text_color));
        selectedButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));

        // values[0] holds the first matrix and values[1] the second, both in the row-by-row order
        // of the id tables.
        double[][] values = new double[2][16];
        for (int k = 0; k < 16; k++) {
            values[0][k] = Double.parseDouble(firstMatrix[k].getText().toString());
            values[1][k] = Double.parseDouble(secondMatrix[k].getText().toString());
        }

        resultLayout.setVisibility(View.VISIBLE);
        // The count rises here, before the caller writes the results, so showInterstitial sees a
        // number that includes this calculation.
        calcCount++;
        scrollDownText.requestFocus();
        return values;
    }

    void clearInputs () {
        // Focus leaves the inputs before they are emptied; each setText below fires the shared
        // watcher, and the final clearResults makes the reset independent of those watchers.
        focusHolder.requestFocus();
        for (int k = 0; k < 16; k++) {
            firstMatrix[k].setText("");
            secondMatrix[k].setText("");
        }
        clearResults();
    }

    void clearResults () {
        for (TextView result : resultText) {
            result.setText("");
        }
        // Besides emptying the cells, this undoes what readMatrices and the click handlers set:
        // every operation button gets the plain colour and normal typeface, and the grid is
        // hidden.
        multiplyButton.setTextColor(getResources().getColor(R.color.button_text_color));
        addButton.setTextColor(getResources().getColor(R.color.button_text_color));
        subtractButton.setTextColor(getResources().getColor(R.color.button_text_color));
        multiplyButton.setTypeface(null, Typeface.NORMAL);
        addButton.setTypeface(null, Typeface.NORMAL);
        subtractButton.setTypeface(null, Typeface.NORMAL);
        resultLayout.setVisibility(View.GONE);
    }

    void hideKeyboard () {
        try {
            // Any exception here, such as a null getCurrentFocus when no view has focus, is
            // swallowed, so the calculation that the click handler runs next still happens.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(SM4.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    public void reloadInterstitial(){
        loadInterstitial();
    }

    /**
     * The load is asynchronous, and interstitialAd changes only when a callback fires; a show soon
     * after a reload can still find the earlier ad or none.
     */
    void loadInterstitial () {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The unit id is read from MainActivity's static field on every load.
        InterstitialAd.load(this,MainActivity.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    // Clearing the field once the ad is on screen means one loaded ad is shown at
                    // most once; a later reload brings the next one.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Each operation handler makes its own button bold and the others normal before computing, so
     * the bold button marks the last operation asked for, even when the field check then fails.
     */
    public void aab(View view) {
        addAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        addButton.startAnimation(addAnim);
        multiplyButton.setTypeface(null, Typeface.NORMAL);
        addButton.setTypeface(null, Typeface.BOLD);
        subtractButton.setTypeface(null, Typeface.NORMAL);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        addMatrices();
    }

    public void sab(View view) {
        subtractAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        subtractButton.startAnimation(subtractAnim);
        multiplyButton.setTypeface(null, Typeface.NORMAL);
        addButton.setTypeface(null, Typeface.NORMAL);
        subtractButton.setTypeface(null, Typeface.BOLD);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        subtractMatrices();
    }

    public void mab(View view) {
        multiplyAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        multiplyButton.startAnimation(multiplyAnim);
        multiplyButton.setTypeface(null, Typeface.BOLD);
        addButton.setTypeface(null, Typeface.NORMAL);
        subtractButton.setTypeface(null, Typeface.NORMAL);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        multiplyMatrices();
    }

    /**
     * Clearing leaves the operation buttons' typefaces to clearResults, which clearInputs calls.
     */
    public void clr(View view) {
        clearAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        clearButton.startAnimation(clearAnim);
        hideKeyboard();
        clearInputs();
    }

    /**
     * Shows the loaded ad on the 2nd and 7th calculation, the count then restarting at 2, so ads
     * appear on calculations 2, 7, 12 and so on; the other counts load a new ad.
     */
    public void showInterstitial() {
        // Count 7 drops back to 2 before the show, so the next calculation counts 3 and takes the
        // reload branch, which replaces the ad that the show has just cleared.
        if (calcCount == 7){
            calcCount =2;
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } else if(calcCount == 2){
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } else {
            reloadInterstitial();
        }
    }

    /**
     * getActiveNetworkInfo gives null when no network is active, which counts as offline; a
     * network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    void loadBannerAd () {
        View bannerView = findViewById(R.id.bannerad);
        // The container stays hidden when offline or when MainActivity.bannerAdUnitId is empty;
        // otherwise each call adds a new AdView to bannerad, and onCreate makes the only call.
        if (isOnline() && !MainActivity.bannerAdUnitId.equals("")) {
            adContainer.setVisibility(View.VISIBLE);
            BaseAdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdUnitId);
            ((RelativeLayout) bannerView).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
