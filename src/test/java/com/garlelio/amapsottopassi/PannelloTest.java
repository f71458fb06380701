/*
 * Tests the main panel, where each underpass has four buttons, one per state, and mostraSolo
 * checks that only the one matching the served data shows. Other tests cover a failing server and
 * a body that is not a list, a refresh that hides the buttons and brings them back with new states
 * while the replaced loop's thread ends, and the exit dialog's two answers.
 */
package com.garlelio.amapsottopassi;

import static com.garlelio.amapsottopassi.ServerDiProva.aspetta;
import static com.garlelio.amapsottopassi.ServerDiProva.ciclo;
import static com.garlelio.amapsottopassi.ServerDiProva.finisce;
import static com.garlelio.amapsottopassi.ServerDiProva.visibile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PannelloTest {
    @Rule
    public final ServerDiProva server = new ServerDiProva();

    private static SottopassiActivity apri() {
        return Robolectric.buildActivity(SottopassiActivity.class).setup().get();
    }

    /** Of an underpass's four buttons, only the one for the given state shows. */
    private static void mostraSolo(Activity activity, String sottopasso, String stato) {
        for (String s : new String[] {"", "_giallo", "_rosso", "_offline"}) {
            // Ids are looked up by name so one helper covers all five underpasses; an unknown name
            // gives 0, and the check then fails on a null view.
            int id = activity.getResources().getIdentifier("btn_" + sottopasso + s, "id", activity.getPackageName());
            // The message names the button, so a failure says which one.
            assertEquals("btn_" + sottopasso + s, s.equals(stato), visibile(activity, id));
        }
    }

    @Test
    public void iBottoniMostranoLoStatoServito() throws Exception {
        SottopassiActivity activity = apri();
        // Belgio's offline button showing marks that the first list has arrived.
        aspetta(() -> visibile(activity, R.id.btn_belgio_offline));

        mostraSolo(activity, "davinci", "");
        mostraSolo(activity, "lazio", "_giallo");
        mostraSolo(activity, "pitre", "_rosso");
        mostraSolo(activity, "belgio", "_offline");
        mostraSolo(activity, "calatafimi", "");
        assertFalse(visibile(activity, R.id.image_no_connessione));
    }

    @Test
    public void unServerCheFallisceOUnaRispostaCheNonELaListaMostranoLaMancataConnessione() throws Exception {
        server.stato = 500;
        SottopassiActivity activity = apri();
        aspetta(() -> visibile(activity, R.id.image_no_connessione));
        assertFalse(visibile(activity, R.id.table_icone));

        server.stato = 200;
        // A single object where a list is expected counts as no connection too.
        server.corpo = "{\"id\": \"1\"}";
        SottopassiActivity seconda = apri();
        aspetta(() -> visibile(seconda, R.id.image_no_connessione));
        assertFalse(visibile(seconda, R.id.table_icone));
    }

    @Test
    public void aggiornaNascondeIBottoniCheTornanoConINuoviStati() throws Exception {
        SottopassiActivity activity = apri();
        aspetta(() -> visibile(activity, R.id.btn_belgio_offline));
        // Underpass 1 (davinci) goes offline and 4 (belgio) comes online at alarm level 2, which
        // the checks below expect as red.
        server.imposta("1", "online", "0");
        server.imposta("4", "online", "1");
        server.imposta("4", "livello_allarme", "2");
        // Held before the refresh, which replaces the loop's thread.
        Thread vecchio = ciclo(activity, "sottopassiThread");

        activity.findViewById(R.id.btn_refresh).performClick();
        // The buttons hide at once on the click, before the looper runs.
        assertFalse(visibile(activity, R.id.table_icone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        aspetta(() -> visibile(activity, R.id.table_icone));

        mostraSolo(activity, "davinci", "_offline");
        mostraSolo(activity, "belgio", "_rosso");
        // Lazio was not changed, so it keeps its yellow state.
        mostraSolo(activity, "lazio", "_giallo");
        // The loop that the refresh stopped does not go on beside the new one.
        finisce(vecchio);
    }

    @Test
    public void uscireChiedeConfermaNoLasciaLAppSiLaChiude() throws Exception {
        SottopassiActivity activity = apri();

        activity.findViewById(R.id.btn_indietro).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi veramente uscire?", shadowOf(dialogo).getMessage().toString());
        // No closes the dialog and leaves the panel open.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
        assertFalse(activity.isFinishing());

        // The system back key asks the same question.
        activity.onBackPressed();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
