package talvofen.squarematrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTitledToolbarAndOpensTheThreeCalculators() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        int[] buttons = {R.id.s2o, R.id.s3o, R.id.s4o};
        Class<?>[] screens = {SM2.class, SM3.class, SM4.class};
        for (int k = 0; k < buttons.length; k++) {
            activity.findViewById(buttons[k]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[k].getName(), started.getComponent().getClassName());
        }
    }
}
