/*
 * Checks the formula screens FM2, FM3 and FM4 as opened from each calculator's menu: the banner,
 * the result area hidden at first, the formula written for every entry, and which button is
 * coloured and bold. formula builds the expected text for any size, the same text that
 * CalculatorTest evaluates against the calculators.
 */
package talvofen.squarematrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvofen.squarematrixcalculator.CalculatorTest.OPS;
import static talvofen.squarematrixcalculator.CalculatorTest.calculator;
import static talvofen.squarematrixcalculator.CalculatorTest.letter;
import static talvofen.squarematrixcalculator.CalculatorTest.next;
import static talvofen.squarematrixcalculator.CalculatorTest.text;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormulaScreenTest {

    private static Activity formulaScreen(int n) throws Exception {
        Activity calc = calculator(n);
        shadowOf(calc).clickMenuItem(R.id.fm);
        return next(calc);
    }

    /** Entry k of the n x n result: element-wise for add and subtract, row times column for multiply. */
    private static String formula(int op, int n, int k) {
        StringBuilder s = new StringBuilder("x" + (k + 1) + " = ");
        if (op != R.id.mab) {
            return s.append(letter(k)).append(op == R.id.aab ? "1+" : "1-").append(letter(k)).append("2").toString();
        }
        for (int i = 0; i < n; i++) {
            s.append(i > 0 ? "+" : "").append(letter(k / n * n + i)).append("1").append(letter(i * n + k % n)).append("2");
        }
        return s.toString();
    }

    @Test
    public void operationButtonsShowTheirFormulasAndUpGoesBack() throws Exception {
        for (int n = 2; n <= 4; n++) {
            Activity screen = formulaScreen(n);
            ViewGroup banner = screen.findViewById(R.id.bannerad);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.B_Ad).getVisibility());
            assertTrue(banner.getChildAt(0) instanceof AdView);
            assertEquals(View.GONE, screen.findViewById(R.id.RR).getVisibility());
            for (int op : OPS) {
                screen.findViewById(op).performClick();
                // RX and RR both stay hidden until an operation is picked.
                assertEquals(View.VISIBLE, screen.findViewById(R.id.RX).getVisibility());
                assertEquals(View.VISIBLE, screen.findViewById(R.id.RR).getVisibility());
                for (int k = 0; k < n * n; k++) {
                    assertEquals(formula(op, n, k), text(screen, "rx" + (k + 1)));
                }
                for (int other : OPS) {
                    Button button = screen.findViewById(other);
                    // Only the pressed button has the selected colour and the bold face; the
                    // others are plain.
                    int colour = other == op ? R.color.selceted_button_text_color : R.color.button_text_color;
                    assertEquals(screen.getResources().getColor(colour), button.getCurrentTextColor());
                    assertEquals(other == op, button.getTypeface() != null && button.getTypeface().getStyle() == Typeface.BOLD);
                }
            }
            // Up finishes the formula screen at once, with no two-press rule.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        for (int n = 2; n <= 4; n++) {
            assertEquals(View.GONE, formulaScreen(n).findViewById(R.id.B_Ad).getVisibility());
        }
    }
}
