/*
 * Checks what the detail screen's gauges really draw, read back from Robolectric's shadow canvas:
 * the front wave's points give the water level, the drawn text the value, and the first drawn
 * circle's paint the border colour. The second test pauses frames to see the waves move while the
 * screen is open and stand still once it closes.
 */
package com.garlelio.amapsottopassi;

import static com.garlelio.amapsottopassi.ServerDiProva.aspetta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPath;

import waveview.WaveView;

@RunWith(RobolectricTestRunner.class)
public class MisuratoreTest {
    @Rule
    public final ServerDiProva server = new ServerDiProva();

    private static ShadowCanvas disegna(WaveView misuratore) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(misuratore.getWidth(), misuratore.getHeight(), Bitmap.Config.ARGB_8888));
        misuratore.draw(canvas);
        return shadowOf(canvas);
    }

    /** The front wave's points, from the bottom left corner round to the bottom right one. */
    private static List<ShadowPath.Point> onda(WaveView misuratore) {
        ShadowCanvas disegno = disegna(misuratore);
        // The front wave is the last path drawn, after the behind wave; the clip and the border
        // circle are not drawn as paths.
        return ((ShadowPath) Shadow.extract(disegno.getDrawnPath(disegno.getPathPaintHistoryCount() - 1))).getPoints();
    }

    /** How high the drawn water stands, as a share of the circle's height. */
    private static float livello(WaveView misuratore) {
        List<ShadowPath.Point> punti = onda(misuratore);
        float fondo = punti.get(0).getY();
        float somma = 0;
        // Skips the opening corner, the last wave point, which repeats the first one's phase, and
        // the closing corner; 48 samples over one whole period average the sine to zero, leaving
        // waterY.
        for (ShadowPath.Point punto : punti.subList(1, punti.size() - 2)) {
            somma += punto.getY();
        }
        float larghezza = punti.get(punti.size() - 1).getX() - punti.get(0).getX();
        // With the bottom at 190, waterY 136 and a width of 180, this gives 54 / 180 = 0.3.
        return (fondo - somma / (punti.size() - 3)) / larghezza;
    }

    private static int bordo(WaveView misuratore) {
        // The border is the only circle drawn, and only when its width is above zero.
        return disegna(misuratore).getDrawnCircle(0).paint.getColor();
    }

    @Test
    public void iMisuratoriDisegnanoLivelliValoriEStatiServiti() throws Exception {
        VediSottopassoActivity lazio = DettaglioTest.apri(DettaglioTest.tocca(R.id.btn_lazio_giallo));
        aspetta(() -> !DettaglioTest.testo(lazio, R.id.label_data_wave1).isEmpty());
        WaveView s1 = lazio.findViewById(R.id.wave_s1);
        WaveView s2 = lazio.findViewById(R.id.wave_s2);
        WaveView s3 = lazio.findViewById(R.id.wave_s3);

        assertEquals(0.3f, livello(s1), 0.01f);
        assertEquals(0.4f, livello(s2), 0.01f);
        assertEquals(0.9f, livello(s3), 0.01f);
        assertEquals("31 cm", disegna(s1).getDrawnTextEvent(0).text);
        assertEquals("42 cm", disegna(s2).getDrawnTextEvent(0).text);
        assertEquals("104 cm", disegna(s3).getDrawnTextEvent(0).text);
        assertEquals(Color.parseColor("#5AAE35"), bordo(s1));
        assertEquals(Color.parseColor("#f2ea0c"), bordo(s2));
        assertEquals(Color.parseColor("#FF0000"), bordo(s3));
    }

    @Test
    public void leOndeSiMuovonoFinoAllaChiusura() throws Exception {
        // Frames then come only as the clock moves, not all at once as the looper idles.
        ShadowChoreographer.setPaused(true);
        VediSottopassoActivity activity = DettaglioTest.apri(DettaglioTest.tocca(R.id.btn_calatafimi));
        WaveView s1 = activity.findViewById(R.id.wave_s1);
        // The first 100 ms lets the wave animation start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<ShadowPath.Point> prima = onda(s1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A tenth of a second moves the shift by 0.1, so the points change.
        assertNotEquals(prima, onda(s1));

        activity.findViewById(R.id.btn_indietro).performClick();
        prima = onda(s1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the screen closes the shift stays put, so the drawn points match.
        assertEquals(prima, onda(s1));
    }
}
