/*
 * Robolectric tests that drive the 2 x 2, 3 x 3 and 4 x 4 calculators the way a user reaches them,
 * through MainActivity's buttons and the intent they start. Views are found by resource names
 * built from a letter and a matrix number (a1, b2, rc), so one test body serves all three sizes.
 * Results are checked against the formula texts on the matching formula screen, evaluated by value
 * on the numbers entered, and against worked 2 x 2 answers.
 */
package talvofen.squarematrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Shared with FormulaScreenTest; the add, subtract, multiply order indexes twoByTwo and sets
     * the operation order in the tests below.
     */
    static final int[] OPS = {R.id.aab, R.id.sab, R.id.mab};
    private static final int[] OPEN = {R.id.s2o, R.id.s3o, R.id.s4o};

    /** Starts MainActivity and opens the n x n calculator with its button, as the app does. */
    static Activity calculator(int n) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // OPEN[n - 2] maps n = 2, 3, 4 to the three open buttons.
        main.findViewById(OPEN[n - 2]).performClick();
        return next(main);
    }

    /** Starts the activity that {@code from} asked for last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is picked
        // up once, in the order it was asked for.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static TextView view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String text(Activity a, String id) {
        return view(a, id).getText().toString();
    }

    /**
     * k = 0 gives 'a'; the ids run from a to p, so k must stay below 16.
     */
    static char letter(int k) {
        return (char) ('a' + k);
    }

    /** First matrix 1, 2, 3 ... and second matrix 5, 6, 7 ... row by row. */
    private static void fill(Activity calc, int n) {
        // For 2 x 2 the first matrix is 1 2 / 3 4 and the second 5 6 / 7 8, which gives the
        // twoByTwo answers: sum 6 8 10 12, difference -4 in every cell, product 19 22 43 50.
        for (int k = 0; k < n * n; k++) {
            view(calc, letter(k) + "1").setText(String.valueOf(k + 1));
            view(calc, letter(k) + "2").setText(String.valueOf(k + 5));
        }
    }

    /** The value of a formula such as "x5 = d1b2+e1e2+f1h2" for the entries on the calculator. */
    private static double value(String formula, Activity calc) {
        double sum = 0;
        // The lookahead split keeps the sign with each term: "x1 = a1-a2" becomes "a1" and "-a2",
        // so with a1 = 1 and a2 = 5 the value is 1 - 5 = -4.
        for (String term : formula.split(" = ")[1].split("(?=[+-])")) {
            double product = term.startsWith("-") ? -1 : 1;
            // Each term is the product of every entry name found in it, read back from the
            // calculator's fields, times -1 for a leading minus.
            Matcher entry = Pattern.compile("[a-p][12]").matcher(term);
            while (entry.find()) {
                product *= Double.parseDouble(text(calc, entry.group()));
            }
            sum += product;
        }
        return sum;
    }

    private static void assertResultsCleared(Activity calc, int n) {
        assertEquals(View.GONE, calc.findViewById(R.id.RR).getVisibility());
        for (int k = 0; k < n * n; k++) {
            assertEquals("", text(calc, "r" + letter(k)));
        }
        for (int op : OPS) {
            Button button = calc.findViewById(op);
            assertEquals(calc.getResources().getColor(R.color.button_text_color), button.getCurrentTextColor());
            // A null typeface counts as not bold.
            assertFalse(button.getTypeface() != null && button.getTypeface().getStyle() == Typeface.BOLD);
        }
    }

    @Test
    public void addSubtractAndMultiplyGiveWhatTheFormulaScreensSay() throws Exception {
        String[] twoByTwo = {"6 8 10 12", "-4 -4 -4 -4", "19 22 43 50"};
        for (int n = 2; n <= 4; n++) {
            Activity calc = calculator(n);
            fill(calc, n);
            // The formula screen is opened from the calculator's own menu, so it is the formula
            // class that calculator starts.
            shadowOf(calc).clickMenuItem(R.id.fm);
            Activity formulas = next(calc);
            for (int o = 0; o < OPS.length; o++) {
                calc.findViewById(OPS[o]).performClick();
                formulas.findViewById(OPS[o]).performClick();
                assertEquals(View.VISIBLE, calc.findViewById(R.id.RR).getVisibility());
                StringBuilder shown = new StringBuilder();
                for (int k = 0; k < n * n; k++) {
                    String formula = text(formulas, "rx" + (k + 1));
                    String result = text(calc, "r" + letter(k));
                    // Whole-number inputs give whole results, which the calculator shows without a
                    // point, so the formula value cast to long must give the same text.
                    assertEquals(n + " x " + n + ": " + formula, String.valueOf((long) value(formula, calc)), result);
                    shown.append(k > 0 ? " " : "").append(result);
                }
                if (n == 2) {
                    assertEquals(twoByTwo[o], shown.toString());
                }
            }
            // 1.5 + 1.125 = 2.625 must show as "2.62": two decimals, rounded half to even.
            view(calc, "a1").setText("1.5");
            view(calc, "a2").setText("1.125");
            calc.findViewById(R.id.aab).performClick();
            assertEquals("2.62", text(calc, "ra"));
        }
    }

    @Test
    public void aFieldWithNoNumberGetsFocusAndTheErrorAndNothingIsComputed() throws Exception {
        for (int n = 2; n <= 4; n++) {
            Activity calc = calculator(n);
            fill(calc, n);
            for (int m = 1; m <= 2; m++) {
                for (int k = 0; k < n * n; k++) {
                    EditText empty = (EditText) view(calc, "" + letter(k) + m);
                    String kept = text(calc, "" + letter(k) + m);
                    // Empty, or only the sign and point that the field's number keys let through.
                    for (String noNumber : new String[] {"", "-", ".", "+."}) {
                        empty.setText(noNumber);
                        for (int op : OPS) {
                            // Focus is first put on the matching field of the other matrix, so
                            // isFocused proves that the failed check moved it; the error is
                            // cleared so the assert sees one set by this click.
                            view(calc, "" + letter(k) + (3 - m)).requestFocus();
                            empty.setError(null);
                            calc.findViewById(op).performClick();
                            assertTrue(n + " x " + n + " field " + letter(k) + m + " \"" + noNumber + "\"", empty.isFocused());
                            assertEquals(calc.getString(R.string.enter_matirx_value), String.valueOf(empty.getError()));
                            // Setting the bad text has already cleared the results, and a failed
                            // check must not show them again.
                            assertEquals(View.GONE, calc.findViewById(R.id.RR).getVisibility());
                        }
                    }
                    // Restoring the value keeps later fields from failing on this one, since the
                    // check stops at the first bad field in reading order.
                    empty.setText(kept);
                }
            }
        }
    }

    @Test
    public void clearAndAnyEditHideTheResultsAndResetTheButtons() throws Exception {
        for (int n = 2; n <= 4; n++) {
            Activity calc = calculator(n);
            fill(calc, n);
            for (int m = 1; m <= 2; m++) {
                for (int k = 0; k < n * n; k++) {
                    // Cycling k % 3 through the operations checks that an edit clears the grid
                    // after each kind of result.
                    calc.findViewById(OPS[k % 3]).performClick();
                    assertEquals(View.VISIBLE, calc.findViewById(R.id.RR).getVisibility());
                    view(calc, "" + letter(k) + m).setText("7");
                    assertResultsCleared(calc, n);
                }
            }
            calc.findViewById(R.id.mab).performClick();
            calc.findViewById(R.id.cl).performClick();
            assertResultsCleared(calc, n);
            for (int k = 0; k < n * n; k++) {
                assertEquals("", text(calc, letter(k) + "1") + text(calc, letter(k) + "2"));
            }
        }
    }

    @Test
    public void formulaItemOpensTheFormulaScreenAndLeavingTakesTwoPressesWithinTwoSeconds() throws Exception {
        Class<?>[] formulaScreens = {FM2.class, FM3.class, FM4.class};
        String toast = RuntimeEnvironment.getApplication().getString(R.string.back_toast_msg);
        for (int n = 2; n <= 4; n++) {
            Activity calc = calculator(n);
            Toolbar actionBar = calc.findViewById(androidx.appcompat.R.id.action_bar);
            assertNotNull(actionBar.getMenu().findItem(R.id.fm));
            shadowOf(calc).clickMenuItem(R.id.fm);
            assertEquals(formulaScreens[n - 2], next(calc).getClass());
            if (n == 2) {
                calc.findViewById(R.id.ffm2).performClick();
                assertEquals(FM2.class, next(calc).getClass());
            }
            ShadowToast.reset();
            // The up arrow counts as a first back press and only shows the toast; after 2.1 s the
            // flag has reset, so the next press is a first press again (two toasts), and a press
            // 1.9 s later finishes the screen.
            shadowOf(calc).clickMenuItem(android.R.id.home);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertFalse(calc.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            calc.onBackPressed();
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(calc.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            calc.onBackPressed();
            assertTrue(calc.isFinishing());
        }
    }

    /**
     * Reads the package-private interstitialAd field of whichever calculator class is running.
     */
    private static InterstitialAd interstitial(Activity calc) {
        return calc instanceof SM2 ? ((SM2) calc).interstitialAd
                : calc instanceof SM3 ? ((SM3) calc).interstitialAd : ((SM4) calc).interstitialAd;
    }

    @Test
    public void bannerOnlyOnlineAndInterstitialShownOnCalculationsTwoSevenAndTwelve() throws Exception {
        for (int n = 2; n <= 4; n++) {
            Activity calc = calculator(n);
            fill(calc, n);
            ViewGroup banner = calc.findViewById(R.id.bannerad);
            assertEquals(View.VISIBLE, calc.findViewById(R.id.B_Ad).getVisibility());
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
            for (int c = 1; c <= 12; c++) {
                // Null right after calculations 2, 7 and 12 means the loaded ad was shown and
                // cleared; at every other count a reload has set the field again.
                calc.findViewById(OPS[c % 3]).performClick();
                assertEquals(n + " x " + n + " calculation " + c, c == 2 || c == 7 || c == 12, interstitial(calc) == null);
            }
        }
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network isOnline is false, so newly started calculators hide the banner
        // container.
        shadowOf(network).setActiveNetworkInfo(null);
        for (int n = 2; n <= 4; n++) {
            assertEquals(View.GONE, calculator(n).findViewById(R.id.B_Ad).getVisibility());
        }
    }
}
