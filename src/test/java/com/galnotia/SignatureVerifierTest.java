/*
 * Runs SignatureVerifier.checkSignature under Robolectric with signatures planted in the shadow
 * package manager, then counts tasks left on the paused main looper. A non-matching signature must
 * leave one task due about four seconds later, while a null array or null element must leave none.
 */
package com.galnotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedMessageQueue;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    private int tasksAfterCheck(Signature... signatures) {
        var app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = signatures;
        SignatureVerifier.checkSignature(app);
        // Posted work stays queued on the paused main looper, so this size counts what the check
        // scheduled without running it.
        return ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue()))
                .internalGetSize();
    }

    @Test
    public void mismatchExitsLater() {
        assertEquals(1, tasksAfterCheck(new Signature("0102")));
        // Expects the task near now plus 4000 ms, allowing 2000 ms either way.
        assertEquals(SystemClock.uptimeMillis() + 4000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis(), 2000);
    }

    @Test
    public void unreadableKeepsRunning() {
        assertEquals(0, tasksAfterCheck((Signature[]) null));
        assertEquals(0, tasksAfterCheck(new Signature[] {null}));
    }
}
