/*
 * Fetches the underpass list once on its own thread. It copies the readings, levels and names of
 * the entry whose id matches SottopassiActivity.sottopasso_id into that activity's static fields,
 * then asks the activity to open the detail view. Any network or JSON failure calls errorRefresh
 * instead. The activity is held only weakly, so a screen that has already been collected is
 * skipped.
 */
package thread;

import android.util.Log;

import com.garlelio.amapsottopassi.SottopassiActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import service.MainService;

public class GetSottopassoThread extends Thread {
    private WeakReference<SottopassiActivity> mActivityRef;

    public MainService cs;

    ArrayList<HashMap> arSnow = new ArrayList<HashMap>();

    public GetSottopassoThread(SottopassiActivity activity) {
        mActivityRef = new WeakReference<SottopassiActivity>(activity);
    }

    public void run() {
            try
            {


                // FACCIO IL CALL HTTP

                cs = new MainService();
                String responseText=null;

                responseText = cs.getSottopassi();

                JSONArray jsonArray = new JSONArray(responseText);

                // Parse Vaues
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject and getString throw a JSONException for a non-object element
                    // or a missing key. That ends the loop and goes to the catch below, and any
                    // fields already copied stay set.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Every element is checked, so a duplicated id leaves the last match's values.
                    // With no match, the fields keep their earlier values and rslt is still set to
                    // OK.
                    if(SottopassiActivity.sottopasso_id.equals(jsonObject.getString("id"))) {
                        // RECUPERO I NUOVI VALORI
                        SottopassiActivity.valore_s1 = jsonObject.getString("valore_s1") + " " + jsonObject.getString("unita_misura_s");
                        SottopassiActivity.valore_s2 = jsonObject.getString("valore_s2") + " " + jsonObject.getString("unita_misura_s");
                        SottopassiActivity.valore_s3 = jsonObject.getString("valore_s3") + " " + jsonObject.getString("unita_misura_s");
                        SottopassiActivity.valore_pluvio = jsonObject.getString("valore_pl") + " " + jsonObject.getString("unita_misura_pl");

                        SottopassiActivity.livello_s1 = jsonObject.getString("livello_s1");
                        SottopassiActivity.livello_s2 = jsonObject.getString("livello_s2");
                        SottopassiActivity.livello_s3 = jsonObject.getString("livello_s3");
                        SottopassiActivity.livello_pluvio = jsonObject.getString("livello_pl");

                        SottopassiActivity.nome_s1 = jsonObject.getString("nome_s1");
                        SottopassiActivity.nome_s2 = jsonObject.getString("nome_s2");
                        SottopassiActivity.nome_s3 = jsonObject.getString("nome_s3");
                        SottopassiActivity.nome_pluvio = jsonObject.getString("nome_pl");
                    }

                }
                // END CREATING VALUES

                SottopassiActivity.rslt = "OK";

                // APRO IL DETTAGLIO DEL SOTTOPASSO
                SottopassiActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.gotoVediSottopasso();
                }


            }

            catch (Exception e)
                {
                    SottopassiActivity activity = mActivityRef.get();
                    if (activity != null) {
                        activity.errorRefresh();
                    }
                   Log.w("ERRORE THREAD 4:", e.toString());
                }
    }


}
