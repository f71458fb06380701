/*
 * Checks that the launcher activity the manifest names is the main panel, with its five underpass
 * buttons labelled in order; avviaApp, which starts that activity as a device launcher would, is
 * also used elsewhere to start the app.
 */
package com.garlelio.amapsottopassi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvvioTest {
    @Rule
    public final ServerDiProva server = new ServerDiProva();

    /** Starts the activity that the manifest names as the launcher, as the device does. */
    static Activity avviaApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume until visible, so its views
        // can be read at once.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    @Test
    public void ilLauncherMostraIlPannelloConICinqueSottopassi() throws Exception {
        Activity activity = avviaApp();

        assertTrue(activity instanceof SottopassiActivity);
        assertTrue(ServerDiProva.visibile(activity, R.id.table_icone));
        int[] bottoni = {R.id.btn_davinci, R.id.btn_lazio, R.id.btn_pitre, R.id.btn_belgio, R.id.btn_calatafimi};
        // Names pair with the button ids by index.
        String[] nomi = {"Leonardo da Vinci", "Lazio", "Pitrè", "Belgio", "Calatafimi"};
        for (int i = 0; i < bottoni.length; i++) {
            assertEquals(nomi[i], ((Button) activity.findViewById(bottoni[i])).getText().toString());
        }
    }
}
