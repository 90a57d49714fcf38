/*
 * Runs a 2 x 2 matrix calculator screen: eight text fields hold two matrices, and three buttons
 * add, subtract or multiply them into four result cells. Each button handler bolds its own button,
 * hides the keyboard and calls a show*Results method. That method checks the fields, parses them
 * to doubles, formats the four cells to at most two decimals, reveals the result panel and bumps
 * operationCount. showInterstitialAd then reads operationCount to decide whether to show or reload
 * a full-screen ad. Any edit to a field clears and hides the results, and leaving the screen by
 * Back takes two presses within two seconds.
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

import com.google.android.gms.ads.interstitial.InterstitialAd;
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
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DecimalFormat;

public class SM2 extends AppCompatActivity {
    /**
     * Entries of the first matrix; the product formulas treat a and b as its top row and c and d
     * as its bottom row.
     */
    private  EditText matrixA1;
    private  EditText matrixB1;
    private  EditText matrixC1;
    private  EditText matrixD1;
    /**
     * Entries of the second matrix, laid out in the same a, b, c, d positions as the first.
     */
    private  EditText matrixA2;
    private  EditText matrixB2;
    private  EditText matrixC2;
    private  EditText matrixD2;
    /**
     * Result cells in the same a, b, c, d positions; each is written by every operation and
     * emptied by clearResults.
     */
    private  TextView resultText1;
    private  TextView resultText2;
    private TextView resultText3;
    private TextView resultText4;
    /**
     * Banner container whose visibility loadBannerAd sets; the AdView itself goes into the
     * separate bannerad view.
     */
    private RelativeLayout adLayout;
    /**
     * Panel holding the four result cells: hidden at start, shown by each successful operation,
     * hidden again by clearResults.
     */
    private RelativeLayout resultLayout;
    /**
     * Each button handler reloads its animation on every tap, so these fields only hold the most
     * recent instance.
     */
    private Animation mabAnimation;
    private Animation aabAnimation;
    private Animation sabAnimation;
    private Animation clearAnimation;
    private Button mabButton;
    private Button aabButton;
    private Button sabButton;
    private Button clearButton;
    /**
     * Number of successful operations since the screen was created, incremented before
     * showInterstitialAd reads it; that method sets it back to 2 whenever it reaches 7.
     */
    int operationCount = 0;
    /**
     * Most recently loaded interstitial, or null before a load finishes, after a failed load, or
     * once the ad has been shown.
     */
    InterstitialAd interstitialAd;
    /**
     * True for two seconds after the first Back press; a second press inside that window really
     * leaves the screen.
     */
    boolean backPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
        // routes it through the double-press Back logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_sm2);
        getSupportActionBar().setTitle("2 x 2");
        adLayout = findViewById(R.id.B_Ad);

        this.matrixA1 = findViewById(R.id.a1);
        this.matrixB1 = findViewById(R.id.b1);
        this.matrixC1 = findViewById(R.id.c1);
        this.matrixD1 = findViewById(R.id.d1);

        this.matrixA2 = findViewById(R.id.a2);
        this.matrixB2 = findViewById(R.id.b2);
        this.matrixC2 = findViewById(R.id.c2);
        this.matrixD2 = findViewById(R.id.d2);

        this.resultLayout = findViewById(R.id.RR);
        // Results stay hidden until the first operation succeeds.
        resultLayout.setVisibility(View.GONE);
        this.resultText1 = findViewById(R.id.ra);
        // The selected state is what lets a TextView with marquee ellipsizing scroll, so a long
        // result can move if the layout asks for that.
        resultText1.setSelected(true);
        this.resultText2 = findViewById(R.id.rb);
        resultText2.setSelected(true);
        this.resultText3 = findViewById(R.id.rc);
        resultText3.setSelected(true);
        this.resultText4 = findViewById(R.id.rd);
        resultText4.setSelected(true);

        mabButton = findViewById(R.id.mab);
        aabButton = findViewById(R.id.aab);
        sabButton = findViewById(R.id.sab);
        clearButton = findViewById(R.id.cl);

        // Both ads begin loading as soon as the screen is created; the interstitial arrives
        // asynchronously and is only shown later from showInterstitialAd.
        loadInterstitialAd();
        loadBannerAd();

        // Each of the eight fields gets the same watcher: any change, including a cleared field,
        // wipes the result cells so shown results always match the current input.
        matrixA1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        matrixB1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        matrixC1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        matrixD1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        matrixA2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        matrixB2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        matrixC2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        matrixD2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fm_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The fm menu item hides the keyboard and opens FM2, returning true so the framework does
        // no further handling.
        if (id == R.id.fm) {
            hideKeyboard();
            startActivity(new Intent(SM2.this, FM2.class));
            return true;
        }
        // The up arrow goes through onBackPressed, so a single tap only shows the toast and a
        // second tap within two seconds leaves the screen.
        if(id == android.R.id.home)
        {
            hideKeyboard();
            onBackPressed();
        }

        // The home case has no early return and also reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Has the public void (View) signature an android:onClick attribute needs; opens FM2 without
     * hiding the keyboard, unlike the menu path.
     */
    public void ffm2(View view) {
        startActivity(new Intent(this, FM2.class));
    }
    /**
     * Multiply handler: the bold style is set before validation, so the button stays bold even
     * when a field error stops the calculation; the highlight colour only changes on success.
     */
    public void mab(View view) {
        mabAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        mabButton.startAnimation(mabAnimation);
        mabButton.setTypeface(null, Typeface.BOLD);
        aabButton.setTypeface(null, Typeface.NORMAL);
        sabButton.setTypeface(null, Typeface.NORMAL);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        showMultiplicationResults();
    }
    /**
     * Add handler, the same steps as mab but bolding the add button and calling
     * showAdditionResults.
     */
    public void aab(View view) {
        aabAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        aabButton.startAnimation(aabAnimation);
        mabButton.setTypeface(null, Typeface.NORMAL);
        aabButton.setTypeface(null, Typeface.BOLD);
        sabButton.setTypeface(null, Typeface.NORMAL);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        showAdditionResults();
    }
    /**
     * Subtract handler, the same steps as mab but bolding the subtract button and calling
     * showSubtractionResults.
     */
    public void sab(View view) {
        sabAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        sabButton.startAnimation(sabAnimation);
        mabButton.setTypeface(null, Typeface.NORMAL);
        aabButton.setTypeface(null, Typeface.NORMAL);
        sabButton.setTypeface(null, Typeface.BOLD);
        clearButton.setTypeface(null, Typeface.NORMAL);
        hideKeyboard();
        showSubtractionResults();
    }
    /**
     * Clear handler: empties all fields and results but leaves the clear button's own typeface
     * alone.
     */
    public void clr(View view) {
        clearAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        clearButton.startAnimation(clearAnimation);
        hideKeyboard();
        clearFields();
    }

    /**
     * When no view has focus, getCurrentFocus() returns null; the resulting exception is caught
     * and ignored, so the call then does nothing.
     */
    void hideKeyboard()
    {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){}
    }

    /**
     * Double-press exit: the first press arms backPressedOnce and shows a toast, and only a press
     * while it is still true runs the normal Back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        else {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.back_toast_msg), Toast.LENGTH_SHORT).show();

            // A Handler built with no arguments posts to the current thread's looper, here the UI
            // thread; after 2000 ms it disarms the flag, so a slower second press starts the cycle
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            },2*1000);
        }
    }

    /**
     * Builds a standard-size banner only when a network is up and MainActivity.bannerAdUnitId is
     * non-empty; otherwise the whole banner container is hidden. The AdView is created here each
     * time this runs and added to the bannerad container, which is cast to RelativeLayout.
     */
    void loadBannerAd()
    {
        View myview = findViewById(R.id.bannerad);

        if (!isNetworkAvailable() || MainActivity.bannerAdUnitId.equals(""))
        {
            adLayout.setVisibility(View.GONE);
        }
        else
        {
            adLayout.setVisibility(View.VISIBLE);
            BaseAdView loadedAdView = new AdView(this);
            loadedAdView.setAdSize(AdSize.BANNER);
            loadedAdView.setAdUnitId(MainActivity.bannerAdUnitId);
            RelativeLayout adContainerView = (RelativeLayout) myview;
            adContainerView.addView(loadedAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            loadedAdView.loadAd(adRequest);
        }
    }

    /**
     * True only when an active network exists and reports itself connected or connecting; no
     * active network counts as offline.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Starts a fresh interstitial load that replaces interstitialAd when its callback arrives.
     */
    public void reloadInterstitialAd()
    {
        loadInterstitialAd();
    }

    // Shows the interstitial on the 2nd result and every 5th one after; otherwise reloads it.
    public void showInterstitialAd()
    {
        // Trace with the count already bumped by the caller: 1 reloads, 2 shows, 3 to 6 reload, 7
        // resets to 2 and shows, then 3 to 6 reload again. A show is skipped silently when no ad
        // has loaded yet.
        if(operationCount == 2)
        {
            if(interstitialAd != null)
            {
                interstitialAd.show(SM2.this);
            }
        }
        else if(operationCount==7)
        {
            // Resetting to 2 rather than 0 makes the next show land five operations later, not
            // two.
            operationCount=2;

            if(interstitialAd != null)
            {
                interstitialAd.show(SM2.this);
            }
        }
        else
        {
            // Reloading on every non-showing operation means a new ad is requested after each
            // show, since showing nulls interstitialAd.
            reloadInterstitialAd();
        }
    }

    /**
     * Loads one interstitial for MainActivity.interstitialAdUnitId; the result lands
     * asynchronously in interstitialAd through the callbacks below.
     */
    void loadInterstitialAd()
    {
        // MobileAds.initialize is called on every load, with an empty completion listener, so
        // nothing waits for initialization before the request is built.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                MainActivity.interstitialAdUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd intrAd)
                    {

                        // Keeps the newest ad and attaches callbacks to it, so it can be dropped
                        // once it has been displayed.
                        interstitialAd = intrAd;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                            }


                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                // Clearing the reference as soon as the ad is on screen means the
                                // same ad object is never shown twice; a failure to show leaves it
                                // set for a later attempt.
                                interstitialAd= null;
                            }


                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        // A failed load leaves no ad, so the next scheduled show does nothing,
                        // although operationCount still advances or resets.
                        interstitialAd = null;
                    }
                });
    }


    /**
     * Element-wise sum: each result cell is the sum of the two entries in the same position.
     */
    void showAdditionResults()
    {
        // Fields are checked in reading order, first matrix then second. Only the first one that is
        // empty, or holds only a sign and/or a point, gets focus and an error, so each tap reports
        // a single field. Parsing runs only once all eight hold a number.
        if(this.matrixA1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA1.requestFocus();
            this.matrixA1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB1.requestFocus();
            this.matrixB1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC1.requestFocus();
            this.matrixC1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD1.requestFocus();
            this.matrixD1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixA2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA2.requestFocus();
            this.matrixA2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB2.requestFocus();
            this.matrixB2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC2.requestFocus();
            this.matrixC2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD2.requestFocus();
            this.matrixD2.setError(getString(R.string.enter_matirx_value));
        }
        else
        {
            // Only the add button takes the selected colour, and only after every field has passed
            // the check.
            mabButton.setTextColor(getResources().getColor(R.color.button_text_color));
            aabButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));
            sabButton.setTextColor(getResources().getColor(R.color.button_text_color));

            // The empty check above only rules out empty, sign-only and point-only text; other
            // text goes to Double.parseDouble as typed.
            double a1 = Double.parseDouble(this.matrixA1.getText().toString());
            double b1 = Double.parseDouble(this.matrixB1.getText().toString());
            double c1 = Double.parseDouble(this.matrixC1.getText().toString());
            double d1 = Double.parseDouble(this.matrixD1.getText().toString());

            double a2 = Double.parseDouble(this.matrixA2.getText().toString());
            double b2 = Double.parseDouble(this.matrixB2.getText().toString());
            double c2 = Double.parseDouble(this.matrixC2.getText().toString());
            double d2 = Double.parseDouble(this.matrixD2.getText().toString());

            resultLayout.setVisibility(View.VISIBLE);
            // Counted before showInterstitialAd runs, so that method sees this operation's number.
            operationCount++;


            // Example: a1 = 1.5 and a2 = 2.25 give 3.75, shown as 3.75; 1 and 2 give 3.0, shown as
            // 3.
            double ra = a1 + a2;
            // Keeps at most two fraction digits and drops trailing zeros; with '#' in the integer
            // part, 0.456 is shown as .46.
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            String ra1 = decimalFormat.format(ra);
            resultText1.setText(ra1);

            double rb = b1 + b2;
            String rb1 = decimalFormat.format(rb);
            resultText2.setText(rb1);

            double rc = c1 + c2;
            String rc1 = decimalFormat.format(rc);
            resultText3.setText(rc1);

            double rd = d1 + d2;
            String rd1 = decimalFormat.format(rd);
            resultText4.setText(rd1);

            showInterstitialAd();
        }
    }


    /**
     * Element-wise difference, first matrix minus second, validated field by field in the same
     * order as showAdditionResults.
     */
    void showSubtractionResults()
    {
        if(this.matrixA1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA1.requestFocus();
            this.matrixA1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB1.requestFocus();
            this.matrixB1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC1.requestFocus();
            this.matrixC1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD1.requestFocus();
            this.matrixD1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixA2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA2.requestFocus();
            this.matrixA2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB2.requestFocus();
            this.matrixB2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC2.requestFocus();
            this.matrixC2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD2.requestFocus();
            this.matrixD2.setError(getString(R.string.enter_matirx_value));
        }
        else
        {
            // Only the subtract button takes the selected colour once validation passes.
            mabButton.setTextColor(getResources().getColor(R.color.button_text_color));
            aabButton.setTextColor(getResources().getColor(R.color.button_text_color));
            sabButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));

            double a1 = Double.parseDouble(this.matrixA1.getText().toString());
            double b1 = Double.parseDouble(this.matrixB1.getText().toString());
            double c1 = Double.parseDouble(this.matrixC1.getText().toString());
            double d1 = Double.parseDouble(this.matrixD1.getText().toString());

            double a2 = Double.parseDouble(this.matrixA2.getText().toString());
            double b2 = Double.parseDouble(this.matrixB2.getText().toString());
            double c2 = Double.parseDouble(this.matrixC2.getText().toString());
            double d2 = Double.parseDouble(this.matrixD2.getText().toString());

            resultLayout.setVisibility(View.VISIBLE);
            operationCount++;


            // Example: a1 = 1 and a2 = 2.5 give -1.5, shown as -1.5; the sign comes from
            // DecimalFormat.
            double ra = a1 - a2;
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            String ra1 = decimalFormat.format(ra);
            resultText1.setText(ra1);

            double rb = b1 - b2;
            String rb1 = decimalFormat.format(rb);
            resultText2.setText(rb1);

            double rc = c1 - c2;
            String rc1 = decimalFormat.format(rc);
            resultText3.setText(rc1);

            double rd = d1 - d2;
            String rd1 = decimalFormat.format(rd);
            resultText4.setText(rd1);

            showInterstitialAd();
        }
    }

    /**
     * Matrix product first times second, validated field by field in the same order as
     * showAdditionResults; the order matters, because swapping the matrices changes the result.
     */
    void showMultiplicationResults()
    {
        if(this.matrixA1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA1.requestFocus();
            this.matrixA1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB1.requestFocus();
            this.matrixB1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC1.requestFocus();
            this.matrixC1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD1.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD1.requestFocus();
            this.matrixD1.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixA2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixA2.requestFocus();
            this.matrixA2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixB2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixB2.requestFocus();
            this.matrixB2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixC2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixC2.requestFocus();
            this.matrixC2.setError(getString(R.string.enter_matirx_value));
        }
        else if(this.matrixD2.getText().toString().matches("[-+]?\\.?"))
        {
            this.matrixD2.requestFocus();
            this.matrixD2.setError(getString(R.string.enter_matirx_value));
        }
        else
        {
            // Only the multiply button takes the selected colour once validation passes.
            mabButton.setTextColor(getResources().getColor(R.color.selceted_button_text_color));
            aabButton.setTextColor(getResources().getColor(R.color.button_text_color));
            sabButton.setTextColor(getResources().getColor(R.color.button_text_color));

            double a1 = Double.parseDouble(this.matrixA1.getText().toString());
            double b1 = Double.parseDouble(this.matrixB1.getText().toString());
            double c1 = Double.parseDouble(this.matrixC1.getText().toString());
            double d1 = Double.parseDouble(this.matrixD1.getText().toString());

            double a2 = Double.parseDouble(this.matrixA2.getText().toString());
            double b2 = Double.parseDouble(this.matrixB2.getText().toString());
            double c2 = Double.parseDouble(this.matrixC2.getText().toString());
            double d2 = Double.parseDouble(this.matrixD2.getText().toString());

            resultLayout.setVisibility(View.VISIBLE);
            operationCount++;

            // Each cell is a row of the first matrix times a column of the second. Example: first
            // = [1 2; 3 4], second = [5 6; 7 8] gives ra = 1*5 + 2*7 = 19 and rb = 1*6 + 2*8 = 22.
            double ra = (a1*a2)+(b1*c2);
            DecimalFormat decimalFormat = new DecimalFormat("#######.##");
            String ra1 = decimalFormat.format(ra);
            resultText1.setText(ra1);

            double rb = (a1*b2)+(b1*d2);
            String rb1 = decimalFormat.format(rb);
            resultText2.setText(rb1);

            // Bottom row times the left column, with factors written in another order: for the
            // example, rc = 5*3 + 4*7 = 43, and rd below gives 3*6 + 4*8 = 50.
            double rc = (a2*c1)+(d1*c2);
            String rc1 = decimalFormat.format(rc);
            resultText3.setText(rc1);

            double rd = (c1*b2)+(d1*d2);
            String rd1 = decimalFormat.format(rd);
            resultText4.setText(rd1);


            showInterstitialAd();
        }
    }


    /**
     * Empties all eight fields and then the results.
     */
    void clearFields()
    {
        // Each setText("") also fires that field's watcher, so clearResults runs once per field
        // before the explicit call below.
        matrixA1.setText("");
        matrixB1.setText("");
        matrixC1.setText("");
        matrixD1.setText("");

        matrixA2.setText("");
        matrixB2.setText("");
        matrixC2.setText("");
        matrixD2.setText("");

        clearResults();
    }

    /**
     * Resets the result cells, button colours and bold styles, and hides the panel; it runs on
     * every keystroke, so it only touches views.
     */
    void clearResults() {
        resultText1.setText("");
        resultText2.setText("");
        resultText3.setText("");
        resultText4.setText("");
        mabButton.setTextColor(getResources().getColor(R.color.button_text_color));
        aabButton.setTextColor(getResources().getColor(R.color.button_text_color));
        sabButton.setTextColor(getResources().getColor(R.color.button_text_color));
        // The clear button's typeface is not reset here; only the three operation buttons return
        // to normal.
        mabButton.setTypeface(null, Typeface.NORMAL);
        aabButton.setTypeface(null, Typeface.NORMAL);
        sabButton.setTypeface(null, Typeface.NORMAL);
        resultLayout.setVisibility(View.GONE);
    }
}
