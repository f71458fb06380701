/*
 * Tests the detail screen of one underpass. tocca opens the main panel, taps a button and returns
 * the intent the panel fired; apri builds the detail activity from that intent; testo reads a
 * label. aspetta idles the main looper until the worker threads' answers have reached the screen,
 * and the server rule changes what they are served.
 */
package com.garlelio.amapsottopassi;

import static com.garlelio.amapsottopassi.ServerDiProva.aspetta;
import static com.garlelio.amapsottopassi.ServerDiProva.ciclo;
import static com.garlelio.amapsottopassi.ServerDiProva.finisce;
import static com.garlelio.amapsottopassi.ServerDiProva.visibile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DettaglioTest {
    @Rule
    public final ServerDiProva server = new ServerDiProva();

    /** Taps an underpass's button on the main panel and returns what the panel starts. */
    static Intent tocca(int bottone) throws Exception {
        SottopassiActivity pannello = Robolectric.buildActivity(SottopassiActivity.class).setup().get();
        // The button shows only after the panel's first refresh has reached the screen.
        aspetta(() -> visibile(pannello, bottone));
        pannello.findViewById(bottone).performClick();
        // The panel starts the detail, then closes itself.
        aspetta(pannello::isFinishing);
        // Robolectric records the started intent without launching it, so apri must build the
        // detail from it.
        Intent intent = shadowOf(pannello).getNextStartedActivity();
        assertEquals(VediSottopassoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static VediSottopassoActivity apri(Intent intent) {
        return Robolectric.buildActivity(VediSottopassoActivity.class, intent).setup().get();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String testo(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void toccareUnSottopassoApreIlSuoDettaglio() throws Exception {
        // Pitrè has two probes, so its layout has no third gauge and findViewById gives null;
        // Lazio below has three.
        VediSottopassoActivity pitre = apri(tocca(R.id.btn_pitre_rosso));
        assertEquals("Pitrè", testo(pitre, R.id.label_nome_sottopasso));
        assertEquals("Sonda nord", testo(pitre, R.id.label_nome_wave1));
        assertEquals("Sonda sud", testo(pitre, R.id.label_nome_wave2));
        assertNull(pitre.findViewById(R.id.wave_s3));

        VediSottopassoActivity lazio = apri(tocca(R.id.btn_lazio_giallo));
        assertEquals("Lazio", testo(lazio, R.id.label_nome_sottopasso));
        assertEquals("Sonda est", testo(lazio, R.id.label_nome_wave1));
        assertEquals("Sonda centro", testo(lazio, R.id.label_nome_wave2));
        assertEquals("Sonda ovest", testo(lazio, R.id.label_nome_wave3));
        assertNotNull(lazio.findViewById(R.id.wave_s3));
    }

    @Test
    public void lAggiornamentoMostraLeDateELImmagine() throws Exception {
        VediSottopassoActivity lazio = apri(tocca(R.id.btn_lazio_giallo));
        // Dates stay empty until the first refresh answers, so waiting on them means the data is
        // in.
        aspetta(() -> !testo(lazio, R.id.label_data_wave1).isEmpty());

        assertEquals("17/12/2026 10:31", testo(lazio, R.id.label_data_wave1));
        assertEquals("17/12/2026 10:32", testo(lazio, R.id.label_data_wave2));
        assertEquals("17/12/2026 10:33", testo(lazio, R.id.label_data_wave3));
        WebView web = lazio.findViewById(R.id.webView);
        // The shadow gives the last URL the page was loaded with, here a data URL carrying the
        // underpass name.
        assertEquals("data:text/html,Sottopasso%20Lazio", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unServerCheFallisceMostraLaMancataConnessioneEIlTastoIndietro() throws Exception {
        // The intent is taken while the server still answers 200, so only the detail's own request
        // gets the 500.
        Intent intent = tocca(R.id.btn_davinci);
        server.stato = 500;
        VediSottopassoActivity activity = apri(intent);
        aspetta(() -> visibile(activity, R.id.image_no_connessione));

        assertTrue(visibile(activity, R.id.btn_indietro2));
        assertFalse(visibile(activity, R.id.table_ok_connessione));
    }

    @Test
    public void aggiornaNascondeLeLettureERichiedeLaLista() throws Exception {
        VediSottopassoActivity activity = apri(tocca(R.id.btn_davinci));
        aspetta(() -> !testo(activity, R.id.label_data_wave1).isEmpty());
        server.imposta("1", "data_s1", "17/12/2026 11:01");
        // Taken before the refresh, while this is still the running loop's thread.
        Thread vecchio = ciclo(activity, "sottopassoThread");

        activity.findViewById(R.id.btn_refresh).performClick();
        // Straight after the click, before the looper runs anything, the readings and the web view
        // are already hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.table_icone).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.webView).getVisibility());
        // Advancing the clock 500 ms is enough for the table to show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(visibile(activity, R.id.table_icone));
        // Only a new request can bring the date changed by imposta above.
        aspetta(() -> testo(activity, R.id.label_data_wave1).equals("17/12/2026 11:01"));
        // The loop that the refresh stopped does not go on beside the new one.
        finisce(vecchio);
    }

    @Test
    public void indietroEIlTastoBackRiapronoIlPannello() throws Exception {
        VediSottopassoActivity activity = apri(tocca(R.id.btn_davinci));
        activity.findViewById(R.id.btn_indietro).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(SottopassiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        VediSottopassoActivity seconda = apri(tocca(R.id.btn_calatafimi));
        // The system back key leads to the panel just as the back button does.
        seconda.onBackPressed();
        assertTrue(seconda.isFinishing());
        assertEquals(SottopassiActivity.class.getName(), shadowOf(seconda).getNextStartedActivity().getComponent().getClassName());
    }
}
