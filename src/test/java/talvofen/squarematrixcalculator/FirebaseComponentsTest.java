/*
 * Runs the Firebase heartbeat controller and user-agent publisher inside a ComponentRuntime built
 * by hand and checks what they report. The Robolectric clock is moved forward to step the
 * controller through time.
 */
package talvofen.squarematrixcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatController.HeartBeatResult;
import com.google.firebase.useragent.DefaultUserAgentPublisher;
import com.google.firebase.useragent.Library;
import com.google.firebase.useragent.LibraryRegistry;
import com.google.firebase.useragent.UserAgentPublisher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The first commit's Firebase components, run in firebase-components' ComponentRuntime. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the controller reads Robolectric's clock, which the test moves on.
@Config(instrumentedPackages = "com.google.firebase.heartbeatinfo")
public class FirebaseComponentsTest {

    /**
     * Runnable::run as executor does any work handed to it at once on the calling thread; the
     * empty list means no registrars, only the components passed in.
     */
    private static ComponentRuntime runtime(Component<?>... components) {
        return new ComponentRuntime(Runnable::run, Collections.emptyList(), components);
    }

    /**
     * LibraryRegistry is a process-wide singleton, so heartbeat libraries added by one test are
     * removed before the next.
     */
    @After
    public void clearLibraryRegistry() {
        LibraryRegistry.getInstance().getHeartBeats().clear();
    }

    @Test
    public void heartBeatCodeTellsWhichHeartBeatsAreDue() {
        Context context = RuntimeEnvironment.getApplication();
        HeartBeatController controller = runtime(Component.of(context, Context.class),
                DefaultHeartBeatController.component()).get(HeartBeatController.class);

        // The asserts trace the due rule: at time 0 fire-a gets both beats (COMBINED), a repeat
        // gets NONE and fire-b only its own; at 12 h fire-c still gets only SDK, and at 25 h the
        // global beat is due again while fire-c's, sent 13 h earlier, is not.
        assertEquals(HeartBeatResult.COMBINED, controller.getHeartBeatCode("fire-a"));
        assertEquals(HeartBeatResult.NONE, controller.getHeartBeatCode("fire-a"));
        assertEquals(HeartBeatResult.SDK, controller.getHeartBeatCode("fire-b"));
        ShadowSystemClock.advanceBy(Duration.ofHours(12));
        assertEquals(HeartBeatResult.SDK, controller.getHeartBeatCode("fire-c"));
        ShadowSystemClock.advanceBy(Duration.ofHours(13));
        assertEquals(HeartBeatResult.GLOBAL, controller.getHeartBeatCode("fire-c"));
    }

    @Test
    public void userAgentJoinsLibrariesAndThenHeartBeats() {
        UserAgentPublisher publisher = runtime(DefaultUserAgentPublisher.component(),
                Component.intoSet(new Library("fire-core", "20.0"), Library.class),
                Component.intoSet(new Library("fire-rc", "21.1"), Library.class)).get(UserAgentPublisher.class);

        String libraries = publisher.getUserAgent();
        // The set of Library components has no fixed order, so both orders are accepted.
        assertTrue(libraries, Arrays.asList("fire-core/20.0 fire-rc/21.1", "fire-rc/21.1 fire-core/20.0").contains(libraries));
        // Heartbeat libraries from the registry are appended after the component libraries.
        LibraryRegistry.getInstance().getHeartBeats().add(new Library("fire-hb", "1.2"));
        assertEquals(libraries + " fire-hb/1.2", publisher.getUserAgent());
    }
}
