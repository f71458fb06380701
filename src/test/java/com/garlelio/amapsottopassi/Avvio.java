package com.garlelio.amapsottopassi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the device would and prints its screen once the first refresh has reached
 * it. Not a test: run it by name, with the server running (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {

    @Test
    public void avvia() throws Exception {
        Activity activity = AvvioTest.avviaApp();
        ServerDiProva.aspetta(() -> SottopassiActivity.rslt != null || SottopassiActivity.risultato != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        stampa(activity.findViewById(android.R.id.content));
    }

    private static void stampa(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String testo = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + testo);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stampa(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
