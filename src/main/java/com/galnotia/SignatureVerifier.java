/*
 * Checks at runtime whether the first signing certificate of the installed package matches an
 * expected hash, and schedules a process exit on the main thread if it does not.
 */
package com.galnotia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureVerifier {

    // Exits the app after a random 2-6 second delay if the signing certificate's hash doesn't match.
    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        // If the lookup throws, the exception is ignored and signatures stays null, so the method
        // returns without scheduling any exit.
        try {
            signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) { }

        String sig = null;
        if (signatures != null && signatures[0] != null) {
            sig = signatures[0].toCharsString();
        } else {
            return;
        }
        // Only the String hashCode of the certificate's character text is compared against the
        // parsed constant.
        if (sig != null && sig.hashCode() != Integer.valueOf("1064545897")) {
            // Posting to the main looper's Handler lets this run from any calling thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Random rand = new Random();
            int delay = 2 + rand.nextInt(5);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, delay * 1000);
        }
    }
}
