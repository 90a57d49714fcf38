/*
 * Runs a calculator screen for two 3 x 3 matrices of decimal numbers typed into eighteen edit
 * fields, which it adds, subtracts or multiplies into nine result views rounded to at most two
 * decimal places. Layout click handlers style the pressed button, hide the keyboard and then run
 * the matching calculation or clear everything. Each calculation first checks the fields in
 * row-major order and stops at the first one without a number. Any edit to an input field empties
 * and hides the result, so a result is not left beside changed inputs. The shared counter
 * calcCount links successful calculations to interstitial ads, while onCreate adds a banner ad
 * once if the device is online. The options menu opens FM3, and the up arrow goes through the same
 * double-press exit guard as the back button.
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
 * Every view reference is a field filled in onCreate, and all other methods read these fields, so
 * none of them may run before onCreate has looked the views up.
 */
public class SM3 extends AppCompatActivity {
    /**
     * Names end in row then column, counted from 1. The calculation methods read them into locals
     * lettered a to i in row-major order, so a1 is firstMatrix11, f1 is firstMatrix23 and i2 is
     * secondMatrix33.
     */
    private EditText firstMatrix11, firstMatrix12, firstMatrix13, firstMatrix21, firstMatrix22, firstMatrix23, firstMatrix31,
            firstMatrix32, firstMatrix33, secondMatrix11, secondMatrix12, secondMatrix13, secondMatrix21, secondMatrix22,
            secondMatrix23, secondMatrix31, secondMatrix32, secondMatrix33;
    /**
     * Written only by the three calculation methods and emptied by clearResults; the same RC
     * suffix marks the same cell as in the inputs.
     */
    private TextView resultText11, resultText12, resultText13, resultText21, resultText22, resultText23,
            resultText31, resultText32, resultText33;
    /**
     * scrollDownText takes focus after a successful calculation and focusHolder before inputs are
     * cleared, so in both cases no edit field keeps focus.
     */
    private TextView scrollDownText, focusHolder;
    /**
     * resultLayout is visible only between a successful calculation and the next clearResults;
     * adContainer is visible only when loadBannerAd decided to load a banner.
     */
    private RelativeLayout resultLayout, adContainer;
    private Button multiplyButton, addButton, subtractButton, clearButton;
    /**
     * Each animation is reloaded on every click of its button, so these fields only hold the most
     * recent instance.
     */
    private Animation multiplyAnim, addAnim, subtractAnim, clearAnim;
    /**
     * Set by the load callback, and set back to null once the ad has been shown or a load fails;
     * both show calls check for null before using it.
     */
    InterstitialAd interstitialAd;
    /**
     * Incremented once per successful calculation by each calculation method; showInterstitial
     * reads it and resets it from 7 to 2.
     */
    int calcCount = 0;

    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * screen.
     */
    boolean backPressedOnce = false;


    /**
     * All views are found before any text watcher is attached, because each watcher calls
     * clearResults, which uses the result views, the three operation buttons and resultLayout.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_sm3);
        getSupportActionBar().setTitle("3 x 3");
        // Must be looked up before loadBannerAd runs, since that method shows or hides this
        // container.
        adContainer = (RelativeLayout) findViewById(R.id.B_Ad);

        firstMatrix11 = (EditText) findViewById(R.id.a1);
        firstMatrix12 = (EditText) findViewById(R.id.b1);
        firstMatrix13 = (EditText) findViewById(R.id.c1);
        firstMatrix21 = (EditText) findViewById(R.id.d1);
        firstMatrix22 = (EditText) findViewById(R.id.e1);
        firstMatrix23 = (EditText) findViewById(R.id.f1);
        firstMatrix31 = (EditText) findViewById(R.id.g1);
        firstMatrix32 = (EditText) findViewById(R.id.h1);
        firstMatrix33 = (EditText) findViewById(R.id.i1);

        secondMatrix11 = (EditText) findViewById(R.id.a2);
        secondMatrix12 = (EditText) findViewById(R.id.b2);
        secondMatrix13 = (EditText) findViewById(R.id.c2);
        secondMatrix21 = (EditText) findViewById(R.id.d2);
        secondMatrix22 = (EditText) findViewById(R.id.e2);
        secondMatrix23 = (EditText) findViewById(R.id.f2);
        secondMatrix31 = (EditText) findViewById(R.id.g2);
        secondMatrix32 = (EditText) findViewById(R.id.h2);
        secondMatrix33 = (EditText) findViewById(R.id.i2);

        resultText11 = (TextView) findViewById(R.id.ra);
        resultText12 = (TextView) findViewById(R.id.rb);
        resultText13 = (TextView) findViewById(R.id.rc);
        resultText21 = (TextView) findViewById(R.id.rd);
        resultText22 = (TextView) findViewById(R.id.re);
        resultText23 = (TextView) findViewById(R.id.rf);
        resultText31 = (TextView) findViewById(R.id.rg);
        resultText32 = (TextView) findViewById(R.id.rh);
        resultText33 = (TextView) findViewById(R.id.ri);

        resultLayout = (RelativeLayout) findViewById(R.id.RR);
        // Results stay hidden until the first calculation succeeds.
        resultLayout.setVisibility(View.GONE);

        // A TextView must be selected for marquee ellipsizing to scroll long text, so these calls
        // let wide results scroll if the layout sets that mode.
        resultText11.setSelected(true);
        resultText12.setSelected(true);
        resultText13.setSelected(true);
        resultText21.setSelected(true);
        resultText22.setSelected(true);
        resultText23.setSelected(true);
        resultText31.setSelected(true);
        resultText32.setSelected(true);
        resultText33.setSelected(true);
        // Starts input at the top-left cell of the first matrix.
        firstMatrix11.requestFocus();

        scrollDownText = (TextView) findViewById(R.id.scrolldown);
        focusHolder = (TextView) findViewById(R.id.textView2);
        multiplyButton = (Button) findViewById(R.id.mab);
        addButton = (Button) findViewById(R.id.aab);
        subtractButton = (Button) findViewById(R.id.sab);
        clearButton = (Button) findViewById(R.id.cl);

        //ads initialization
        loadInterstitial();
        // The interstitial is requested first so an ad may be ready by the second calculation,
        // when showInterstitial first tries to show one.
        loadBannerAd();

        // All eighteen watchers are identical, and only onTextChanged does anything. Any change to
        // a field, typed or set by clearInputs, runs clearResults, which empties the results,
        // resets the button styles and hides the result area.
        firstMatrix11.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix12.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix13.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix21.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix22.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix23.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix31.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix32.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        firstMatrix33.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The second-matrix watchers behave exactly like the first-matrix ones, so an edit in
        // either matrix invalidates the shown result.
        secondMatrix11.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix12.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix13.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix21.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix22.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix23.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix31.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix32.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        secondMatrix33.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //to warn and confirm exit on pressing back button.
    @Override
    public void onBackPressed() {
        // A second press within the two-second window falls through to the normal back handling
        // and leaves the activity.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        // The flag is raised before the toast so that a press arriving straight afterwards already
        // counts as the second one.
        backPressedOnce = true;
        Toast.makeText(this, getString(R.string.back_toast_msg),
                Toast.LENGTH_SHORT).show();
        // Handler() binds to the looper of the calling UI thread. Example: a press at 0 s shows
        // the toast, a press at 1.5 s exits, but a press at 2.5 s finds the flag cleared and only
        // shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.fm3_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The keyboard is hidden before starting FM3, because hideKeyboard takes its window token
        // from the view that has focus in this activity.
        if (id == R.id.fm) {
            hideKeyboard();
            Intent intent = new Intent(SM3.this, FM3.class);
            startActivity(intent);
            return true;
        }
        // The up arrow reuses onBackPressed, so it too needs two taps within two seconds. It does
        // not return here, and the result of the superclass handler is returned instead.
        if (id == android.R.id.home) {
            hideKeyboard();
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds element by element: each result cell RC is firstMatrixRC plus secondMatrixRC; for
     * example, 1.5 and 2.25 in the same cell give 3.75.
     */
    void addMatrices () {
        // Holds the single field found without a number. Its error is set after the whole chain,
        // so at most one field is marked per call, and the same field is also the one given focus.
        EditText showZeroError = null;

        // Fields are checked in row-major order, the whole first matrix before the second. Only
        // the first field that is empty, or holds only a sign and/or a point, gets focus and an
        // error. Nothing is calculated, counted or coloured until all eighteen hold a number.
        if (firstMatrix11.getText().toString().matches("[-+]?\\.?")) {
            // The pattern must match the whole text, so "-." matches but "-.5" does not. Every
            // text it matches would make Double.parseDouble throw, which is why it is checked
            // before parsing.
            firstMatrix11.requestFocus();
            showZeroError = firstMatrix11;
        } else if (firstMatrix12.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix12.requestFocus();
            showZeroError = firstMatrix12;
        } else if (firstMatrix13.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix13.requestFocus();
            showZeroError = firstMatrix13;
        } else if (firstMatrix21.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix21.requestFocus();
            showZeroError = firstMatrix21;
        } else if (firstMatrix22.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix22.requestFocus();
            showZeroError = firstMatrix22;
        } else if (firstMatrix23.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix23.requestFocus();
            showZeroError = firstMatrix23;
        } else if (firstMatrix31.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix31.requestFocus();
            showZeroError = firstMatrix31;
        } else if (firstMatrix32.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix32.requestFocus();
            showZeroError = firstMatrix32;
        } else if (firstMatrix33.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix33.requestFocus();
            showZeroError = firstMatrix33;
        } else if (secondMatrix11.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix11.requestFocus();
            showZeroError = secondMatrix11;
        } else if (secondMatrix12.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix12.requestFocus();
            showZeroError = secondMatrix12;
        } else if (secondMatrix13.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix13.requestFocus();
            showZeroError = secondMatrix13;
        } else if (secondMatrix21.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix21.requestFocus();
            showZeroError = secondMatrix21;
        } else if (secondMatrix22.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix22.requestFocus();
            showZeroError = secondMatrix22;
        } else if (secondMatrix23.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix23.requestFocus();
            showZeroError = secondMatrix23;
        } else if (secondMatrix31.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix31.requestFocus();
            showZeroError = secondMatrix31;
        } else if (secondMatrix32.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix32.requestFocus();
            showZeroError = secondMatrix32;
        } else if (secondMatrix33.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix33.requestFocus();
            showZeroError =secondMatrix33;
        } else {
            // Only the add button gets the selected colour; the other two get the normal colour,
            // so a result is always paired with one highlighted operation.
            multiplyButton.setTextColor(getResources().getColor(R.color.button_text_color));
            addButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));
            subtractButton.setTextColor(getResources().getColor(R.color.button_text_color));

            // Parsing happens only in this branch, after all eighteen fields passed the pattern
            // check above.
            double a1 = Double.parseDouble(firstMatrix11.getText().toString());
            double b1 = Double.parseDouble(firstMatrix12.getText().toString());
            double c1 = Double.parseDouble(firstMatrix13.getText().toString());
            double d1 = Double.parseDouble(firstMatrix21.getText().toString());
            double e1 = Double.parseDouble(firstMatrix22.getText().toString());
            double f1 = Double.parseDouble(firstMatrix23.getText().toString());
            double g1 = Double.parseDouble(firstMatrix31.getText().toString());
            double h1 = Double.parseDouble(firstMatrix32.getText().toString());
            double i1 = Double.parseDouble(firstMatrix33.getText().toString());
            double a2 = Double.parseDouble(secondMatrix11.getText().toString());
            double b2 = Double.parseDouble(secondMatrix12.getText().toString());
            double c2 = Double.parseDouble(secondMatrix13.getText().toString());
            double d2 = Double.parseDouble(secondMatrix21.getText().toString());
            double e2 = Double.parseDouble(secondMatrix22.getText().toString());
            double f2 = Double.parseDouble(secondMatrix23.getText().toString());
            double g2 = Double.parseDouble(secondMatrix31.getText().toString());
            double h2 = Double.parseDouble(secondMatrix32.getText().toString());
            double i2 = Double.parseDouble(secondMatrix33.getText().toString());

            // calcCount is raised before showInterstitial runs, so the count the ad logic sees
            // already includes this calculation.
            resultLayout.setVisibility(View.VISIBLE);
            calcCount++;
            // Moves focus off the edit fields to the view above the results.
            scrollDownText.requestFocus();
            // "#######.##" keeps at most two fraction digits, drops trailing zeros and has no
            // grouping. DecimalFormat rounds half-even by default, so 2.5 + 0.125 = 2.625 prints
            // "2.62", while 1 + 2 prints "3". Separator symbols follow the default locale.
            String ra = new DecimalFormat("#######.##").format(a1+a2);
            resultText11.setText(ra);
            String rb = new DecimalFormat("#######.##").format(b1+b2);
            resultText12.setText(rb);
            String rc = new DecimalFormat("#######.##").format(c1+c2);
            resultText13.setText(rc);
            String rd = new DecimalFormat("#######.##").format(d1+d2);
            resultText21.setText(rd);
            String re = new DecimalFormat("#######.##").format(e1+e2);
            resultText22.setText(re);
            String rf = new DecimalFormat("#######.##").format(f1+f2);
            resultText23.setText(rf);
            String rg = new DecimalFormat("#######.##").format(g1+g2);
            resultText31.setText(rg);
            String rh = new DecimalFormat("#######.##").format(h1+h2);
            resultText32.setText(rh);
            String ri = new DecimalFormat("#######.##").format(i1+i2);
            resultText33.setText(ri);

            // Runs after all nine results are written, so the results are already in place when an
            // ad is shown.
            showInterstitial();
        }
        // Runs for both outcomes, but showZeroError is non-null only when the chain stopped at an
        // empty or partial field.
        if(showZeroError != null) {
            showZeroError.setError(getString(R.string.enter_matirx_value));
        }
    }

    /**
     * Subtracts element by element, always first minus second: result RC is firstMatrixRC minus
     * secondMatrixRC, so 1 and 2.5 in the same cell give "-1.5". Swapping the matrices flips every
     * sign.
     */
    void subtractMatrices () {
        EditText showZeroError = null;

        // Same row-major validation chain and pattern as in addMatrices, so the first field
        // lacking a number gets focus and the error.
        if (firstMatrix11.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix11.requestFocus();
            showZeroError = firstMatrix11;
        } else if (firstMatrix12.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix12.requestFocus();
            showZeroError = firstMatrix12;
        } else if (firstMatrix13.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix13.requestFocus();
            showZeroError = firstMatrix13;
        } else if (firstMatrix21.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix21.requestFocus();
            showZeroError = firstMatrix21;
        } else if (firstMatrix22.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix22.requestFocus();
            showZeroError = firstMatrix22;
        } else if (firstMatrix23.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix23.requestFocus();
            showZeroError = firstMatrix23;
        } else if (firstMatrix31.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix31.requestFocus();
            showZeroError = firstMatrix31;
        } else if (firstMatrix32.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix32.requestFocus();
            showZeroError = firstMatrix32;
        } else if (firstMatrix33.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix33.requestFocus();
            showZeroError = firstMatrix33;
        } else if (secondMatrix11.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix11.requestFocus();
            showZeroError = secondMatrix11;
        } else if (secondMatrix12.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix12.requestFocus();
            showZeroError = secondMatrix12;
        } else if (secondMatrix13.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix13.requestFocus();
            showZeroError = secondMatrix13;
        } else if (secondMatrix21.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix21.requestFocus();
            showZeroError = secondMatrix21;
        } else if (secondMatrix22.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix22.requestFocus();
            showZeroError = secondMatrix22;
        } else if (secondMatrix23.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix23.requestFocus();
            showZeroError = secondMatrix23;
        } else if (secondMatrix31.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix31.requestFocus();
            showZeroError = secondMatrix31;
        } else if (secondMatrix32.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix32.requestFocus();
            showZeroError = secondMatrix32;
        } else if (secondMatrix33.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix33.requestFocus();
            showZeroError = secondMatrix33;
        } else {
            multiplyButton.setTextColor(getResources().getColor(R.color.button_text_color));
            addButton.setTextColor(getResources().getColor(R.color.button_text_color));
            // Only the subtract button gets the selected colour here.
            subtractButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));

            double a1 = Double.parseDouble(firstMatrix11.getText().toString());
            double b1 = Double.parseDouble(firstMatrix12.getText().toString());
            double c1 = Double.parseDouble(firstMatrix13.getText().toString());
            double d1 = Double.parseDouble(firstMatrix21.getText().toString());
            double e1 = Double.parseDouble(firstMatrix22.getText().toString());
            double f1 = Double.parseDouble(firstMatrix23.getText().toString());
            double g1 = Double.parseDouble(firstMatrix31.getText().toString());
            double h1 = Double.parseDouble(firstMatrix32.getText().toString());
            double i1 = Double.parseDouble(firstMatrix33.getText().toString());
            double a2 = Double.parseDouble(secondMatrix11.getText().toString());
            double b2 = Double.parseDouble(secondMatrix12.getText().toString());
            double c2 = Double.parseDouble(secondMatrix13.getText().toString());
            double d2 = Double.parseDouble(secondMatrix21.getText().toString());
            double e2 = Double.parseDouble(secondMatrix22.getText().toString());
            double f2 = Double.parseDouble(secondMatrix23.getText().toString());
            double g2 = Double.parseDouble(secondMatrix31.getText().toString());
            double h2 = Double.parseDouble(secondMatrix32.getText().toString());
            double i2 = Double.parseDouble(secondMatrix33.getText().toString());

            resultLayout.setVisibility(View.VISIBLE);
            calcCount++;
            scrollDownText.requestFocus();
            // Each difference is rounded and formatted the same way as the sums; for example, 0.1
            // - 0.125 = -0.025 rounds half-even to "-0.02".
            String ra = new DecimalFormat("#######.##").format(a1-a2);
            resultText11.setText(ra);
            String rb = new DecimalFormat("#######.##").format(b1-b2);
            resultText12.setText(rb);
            String rc = new DecimalFormat("#######.##").format(c1-c2);
            resultText13.setText(rc);
            String rd = new DecimalFormat("#######.##").format(d1-d2);
            resultText21.setText(rd);
            String re = new DecimalFormat("#######.##").format(e1-e2);
            resultText22.setText(re);
            String rf = new DecimalFormat("#######.##").format(f1-f2);
            resultText23.setText(rf);
            String rg = new DecimalFormat("#######.##").format(g1-g2);
            resultText31.setText(rg);
            String rh = new DecimalFormat("#######.##").format(h1-h2);
            resultText32.setText(rh);
            String ri = new DecimalFormat("#######.##").format(i1-i2);
            resultText33.setText(ri);

            showInterstitial();
        }
        if(showZeroError != null) {
            showZeroError.setError(getString(R.string.enter_matirx_value));
        }
    }

    /**
     * Computes the matrix product: result cell RC is row R of the first matrix dotted with column
     * C of the second. Unlike addition, swapping the two matrices generally changes the result.
     */
    void multiplyMatrices () {
        EditText showZeroError = null;

        // Same row-major validation chain as in addMatrices; nothing below runs until every field
        // holds a number.
        if (firstMatrix11.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix11.requestFocus();
            showZeroError = firstMatrix11;
        } else if (firstMatrix12.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix12.requestFocus();
            showZeroError = firstMatrix12;
        } else if (firstMatrix13.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix13.requestFocus();
            showZeroError = firstMatrix13;
        } else if (firstMatrix21.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix21.requestFocus();
            showZeroError = firstMatrix21;
        } else if (firstMatrix22.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix22.requestFocus();
            showZeroError = firstMatrix22;
        } else if (firstMatrix23.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix23.requestFocus();
            showZeroError = firstMatrix23;
        } else if (firstMatrix31.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix31.requestFocus();
            showZeroError = firstMatrix31;
        } else if (firstMatrix32.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix32.requestFocus();
            showZeroError = firstMatrix32;
        } else if (firstMatrix33.getText().toString().matches("[-+]?\\.?")) {
            firstMatrix33.requestFocus();
            showZeroError = firstMatrix33;
        } else if (secondMatrix11.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix11.requestFocus();
            showZeroError = secondMatrix11;
        } else if (secondMatrix12.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix12.requestFocus();
            showZeroError = secondMatrix12;
        } else if (secondMatrix13.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix13.requestFocus();
            showZeroError = secondMatrix13;
        } else if (secondMatrix21.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix21.requestFocus();
            showZeroError = secondMatrix21;
        } else if (secondMatrix22.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix22.requestFocus();
            showZeroError = secondMatrix22;
        } else if (secondMatrix23.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix23.requestFocus();
            showZeroError = secondMatrix23;
        } else if (secondMatrix31.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix31.requestFocus();
            showZeroError = secondMatrix31;
        } else if (secondMatrix32.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix32.requestFocus();
            showZeroError = secondMatrix32;
        } else if (secondMatrix33.getText().toString().matches("[-+]?\\.?")) {
            secondMatrix33.requestFocus();
            showZeroError = secondMatrix33;
        } else {
            // Only the multiply button gets the selected colour here.
            multiplyButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));
            addButton.setTextColor(getResources().getColor(R.color.button_text_color));
            subtractButton.setTextColor(getResources().getColor(R.color.button_text_color));

            double a1 = Double.parseDouble(firstMatrix11.getText().toString());
            double b1 = Double.parseDouble(firstMatrix12.getText().toString());
            double c1 = Double.parseDouble(firstMatrix13.getText().toString());
            double d1 = Double.parseDouble(firstMatrix21.getText().toString());
            double e1 = Double.parseDouble(firstMatrix22.getText().toString());
            double f1 = Double.parseDouble(firstMatrix23.getText().toString());
            double g1 = Double.parseDouble(firstMatrix31.getText().toString());
            double h1 = Double.parseDouble(firstMatrix32.getText().toString());
            double i1 = Double.parseDouble(firstMatrix33.getText().toString());
            double a2 = Double.parseDouble(secondMatrix11.getText().toString());
            double b2 = Double.parseDouble(secondMatrix12.getText().toString());
            double c2 = Double.parseDouble(secondMatrix13.getText().toString());
            double d2 = Double.parseDouble(secondMatrix21.getText().toString());
            double e2 = Double.parseDouble(secondMatrix22.getText().toString());
            double f2 = Double.parseDouble(secondMatrix23.getText().toString());
            double g2 = Double.parseDouble(secondMatrix31.getText().toString());
            double h2 = Double.parseDouble(secondMatrix32.getText().toString());
            double i2 = Double.parseDouble(secondMatrix33.getText().toString());

            resultLayout.setVisibility(View.VISIBLE);
            calcCount++;
            scrollDownText.requestFocus();
            // Row 1 of the first matrix times column 1 of the second (a2, d2, g2). Example: row
            // (1, 2, 3) and column (4, 5, 6) give 4 + 10 + 18 = 32.
            String ra = new DecimalFormat("#######.##").format((a1*a2)+(b1*d2)+(c1*g2));
            resultText11.setText(ra);
            String rb = new DecimalFormat("#######.##").format((a1*b2)+(b1*e2)+(c1*h2));
            resultText12.setText(rb);
            String rc = new DecimalFormat("#######.##").format((a1*c2)+(b1*f2)+(c1*i2));
            resultText13.setText(rc);
            // Row 2 (d1, e1, f1) dotted with each column of the second matrix in turn gives the
            // three cells of result row 2.
            String rd = new DecimalFormat("#######.##").format((d1*a2)+(e1*d2)+(f1*g2));
            resultText21.setText(rd);
            String re = new DecimalFormat("#######.##").format((d1*b2)+(e1*e2)+(f1*h2));
            resultText22.setText(re);
            String rf = new DecimalFormat("#######.##").format((d1*c2)+(e1*f2)+(f1*i2));
            resultText23.setText(rf);
            // Row 3 (g1, h1, i1) gives the last result row. In the middle cell the first term is
            // written as b2 times g1, which is the same product as g1 times b2.
            String rg = new DecimalFormat("#######.##").format((g1*a2)+(h1*d2)+(i1*g2));
            resultText31.setText(rg);
            String rh = new DecimalFormat("#######.##").format((b2*g1)+(h1*e2)+(i1*h2));
            resultText32.setText(rh);
            String ri = new DecimalFormat("#######.##").format((g1*c2)+(h1*f2)+(i1*i2));
            resultText33.setText(ri);

            // Reached only on success, so validation failures never advance the ad counter.
            showInterstitial();
        }

        // Marks the field that focus already moved to inside the chain.
        if(showZeroError != null) {
            showZeroError.setError(getString(R.string.enter_matirx_value));
        }
    }

    /**
     * Moves focus to focusHolder first, so no edit field is left focused once its text is gone.
     * Each setText here also fires that field's watcher, and the final clearResults call then
     * resets results and button styles.
     */
    void clearInputs () {
        focusHolder.requestFocus();
        firstMatrix11.setText("");
        firstMatrix12.setText("");
        firstMatrix13.setText("");
        firstMatrix21.setText("");
        firstMatrix22.setText("");
        firstMatrix23.setText("");
        firstMatrix31.setText("");
        firstMatrix32.setText("");
        firstMatrix33.setText("");
        secondMatrix11.setText("");
        secondMatrix12.setText("");
        secondMatrix13.setText("");
        secondMatrix21.setText("");
        secondMatrix22.setText("");
        secondMatrix23.setText("");
        secondMatrix31.setText("");
        secondMatrix32.setText("");
        secondMatrix33.setText("");
        clearResults();
    }

    /**
     * Runs on every keystroke in any input field through the watchers, as well as from
     * clearInputs. It restores normal colour and typeface on the three operation buttons only; the
     * clear button's style is not touched here.
     */
    void clearResults () {
        resultText11.setText("");
        resultText12.setText("");
        resultText13.setText("");
        resultText21.setText("");
        resultText22.setText("");
        resultText23.setText("");
        resultText31.setText("");
        resultText32.setText("");
        resultText33.setText("");
        multiplyButton.setTextColor(getResources().getColor(R.color.button_text_color));
        addButton.setTextColor(getResources().getColor(R.color.button_text_color));
        subtractButton.setTextColor(getResources().getColor(R.color.button_text_color));
        // Passing a null typeface with Typeface.NORMAL applies the plain style to the default
        // font, undoing the bold set by the click handlers.
        multiplyButton.setTypeface(null, Typeface.NORMAL);
        addButton.setTypeface(null, Typeface.NORMAL);
        subtractButton.setTypeface(null, Typeface.NORMAL);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * If nothing has focus, getCurrentFocus returns null and the resulting exception is swallowed,
     * so the call then does nothing.
     */
    void hideKeyboard () {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(SM3.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Its only caller here is showInterstitial, on the calculations where no ad is shown.
     */
    public void reloadInterstitial(){
        loadInterstitial();
    }

    /**
     * Runs once from onCreate and again on each calculation that does not show an ad.
     * MobileAds.initialize is called each time with an empty listener. The load is asynchronous,
     * so interstitialAd keeps its previous value until one of the callbacks below runs.
     */
    void loadInterstitial () {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,MainActivity.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                // The full-screen callback is attached as soon as the ad arrives, so it is in
                // place before any show call can use this ad.
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference once the ad is on screen means the same ad cannot
                        // be shown twice; a later calculation that is not a show count requests a
                        // new one.
                        interstitialAd = null;
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves no ad, so the next show count passes silently until a later
                // reload succeeds.
                interstitialAd = null;
            }
        });
    }

    /**
     * Takes a View so it can serve as a layout onClick handler. The bold typeface is set before
     * validation, so a failed attempt still leaves the button bold, while its colour only changes
     * when the sum succeeds. The keyboard is hidden before addMatrices moves focus.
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

    /**
     * Same sequence as aab, with the subtract button bold and subtractMatrices run last.
     */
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

    /**
     * Same sequence as aab, with the multiply button bold and multiplyMatrices run last.
     */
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
     * Hides the keyboard before clearInputs moves focus to focusHolder and empties every field.
     */
    public void clr(View view) {
        clearAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        clearButton.startAnimation(clearAnim);
        hideKeyboard();
        clearInputs();
    }

    /**
     * Traced from a fresh activity: calculations 1, 3, 4, 5 and 6 reload; 2 shows whatever ad was
     * loaded at count 1 or in onCreate; 7 resets to 2 and shows; then 3 to 6 reload again and the
     * next 7 shows. This gives an ad on the 2nd calculation and then on every fifth one.
     */
    public void showInterstitial() {
        // Show the loaded ad on the 2nd and 7th calculation (the count then restarts at 2); otherwise load a new ad.
        if (calcCount == 7){
            // Resetting to 2 instead of 0 keeps the count from passing through 2 again, so the
            // branch for 2 fires only once per activity instance.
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
     * getActiveNetworkInfo returns null when there is no active network, which makes this return
     * false. A network that is still connecting counts as online.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Called only from onCreate, so connectivity is checked once per creation of the activity. If
     * the device is offline or the banner unit id is empty, the container is hidden and no AdView
     * is created.
     */
    void loadBannerAd () {
        View bannerView = findViewById(R.id.bannerad);
        if (isOnline() && !MainActivity.bannerAdUnitId.equals("")) {
            adContainer.setVisibility(View.VISIBLE);
            // Size and unit id are set before loadAd, because an AdView needs both before it can
            // load.
            BaseAdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(MainActivity.bannerAdUnitId);
            ((RelativeLayout) bannerView).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The request is built with no extra targeting; loading runs asynchronously and the
            // banner fills the view already added to bannerad.
            mAdView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
