package thread;

import android.util.Log;

import com.garlelio.amapsottopassi.VediSottopassoActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.MainService;

/**
 * Every 30 s, copies the entry whose id matches VediSottopassoActivity.sottopasso_id into that
 * activity's static fields, then asks the activity to refresh.
 */
public class GetSottopasoRefreshThread implements Runnable {
    private static final long INTERVAL_TIME = 30000;

    private volatile Thread mThread;
    private volatile boolean mRunning;

    /**
     * Held weakly so polling does not keep a closed activity alive; a null get() skips the UI
     * call.
     */
    private WeakReference<VediSottopassoActivity> mActivityRef;

    public MainService cs;

    ArrayList<HashMap> arSnow = new ArrayList<HashMap>();

    public GetSottopasoRefreshThread(VediSottopassoActivity activity) {
        mActivityRef = new WeakReference<VediSottopassoActivity>(activity);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    /**
     * Only clears the flag; the loop sees it after its current sleep, so no new request starts
     * once stopped. A loop that a later start() has replaced ends there too.
     */
    public void stop() {
        if (mRunning) {
            mRunning = false;
            mThread = null;
        }

    }

    public void reset() {
    }

    public void run() {
        while (true) {
            try {

                // FACCIO IL CALL HTTP


                cs = new MainService();
                String responseText=null;

                responseText = cs.getSottopassi();

                // A body that is not a JSON array, or a missing key, jumps to the catch below;
                // fields assigned before that key keep their new values.
                JSONArray jsonArray = new JSONArray(responseText);
                boolean trovato = false;

                // Parse Vaues
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if(VediSottopassoActivity.sottopasso_id.equals(jsonObject.getString("id"))) {
                        trovato = true;

                        VediSottopassoActivity.snapshot = jsonObject.getString("immagine");
                        VediSottopassoActivity.nome_s1 = jsonObject.getString("nome_s1");
                        VediSottopassoActivity.nome_s2 = jsonObject.getString("nome_s2");
                        VediSottopassoActivity.nome_s3 = jsonObject.getString("nome_s3");
                        VediSottopassoActivity.nome_pluvio = jsonObject.getString("nome_pl");

                        VediSottopassoActivity.allarme_s1= jsonObject.getString("stato_s1");
                        VediSottopassoActivity.allarme_s2= jsonObject.getString("stato_s2");
                        VediSottopassoActivity.allarme_s3= jsonObject.getString("stato_s3");
                        VediSottopassoActivity.stato_pl = jsonObject.getString("stato_pl");

                        // Value, a space, then the shared unit: "12" and "cm" give "12 cm".
                        VediSottopassoActivity.valore_s1 = jsonObject.getString("valore_s1") + " " + jsonObject.getString("unita_misura_s");
                        VediSottopassoActivity.valore_s2 = jsonObject.getString("valore_s2") + " " + jsonObject.getString("unita_misura_s");
                        VediSottopassoActivity.valore_s3 = jsonObject.getString("valore_s3") + " " + jsonObject.getString("unita_misura_s");
                        VediSottopassoActivity.valore_pluvio = jsonObject.getString("valore_pl") + " " + jsonObject.getString("unita_misura_pl");

                        VediSottopassoActivity.livello_s1 = jsonObject.getString("livello_s1");
                        VediSottopassoActivity.livello_s2 = jsonObject.getString("livello_s2");
                        VediSottopassoActivity.livello_s3 = jsonObject.getString("livello_s3");
                        VediSottopassoActivity.livello_pluvio = jsonObject.getString("livello_pl");

                        VediSottopassoActivity.data_s1=jsonObject.getString("data_s1");
                        VediSottopassoActivity.data_s2=jsonObject.getString("data_s2");
                        VediSottopassoActivity.data_s3=jsonObject.getString("data_s3");
                        VediSottopassoActivity.data_pluvio=jsonObject.getString("data_pl");
                    }

                }
                // END CREATING VALUES

                // With no matching entry the static fields still hold an earlier fetch's values,
                // so the catch below shows the error instead of them.
                if (!trovato) {
                    throw new JSONException("No underpass with id " + VediSottopassoActivity.sottopasso_id);
                }

                VediSottopassoActivity.rslt = "OK";

                // CHIAMO IL VEDISOTT PER REFRESHARE LA UI
                VediSottopassoActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.refreshElenco();
                }

            } catch (Exception e) {
                // errorRefresh and risultato are both skipped when the activity is gone.
                Log.w("ERRORE THREAD 4:", e.toString());

                VediSottopassoActivity activity = mActivityRef.get();
                if (activity != null) {
                    // Update UI
                    activity.errorRefresh();
                    VediSottopassoActivity.risultato = e.toString();
                }
            }

            // Attendo l'intervallo prima del prossimo aggiornamento.
            try {
                // An interrupt only shortens the wait; the loop still goes on unless mRunning is
                // false.
                Thread.sleep(INTERVAL_TIME);
            } catch (InterruptedException e) {
                // warning .... qualora l'attesa non venisse rispettata
                // ad esempio in caso di uscita anticipata dal timer.
            }

            // Checked after the sleep, so a stop during a request still waits one interval before
            // exiting. A loop replaced by a newer start() leaves the flag to the new one.
            if (mThread != Thread.currentThread()) {
                return;
            }
            if (!mRunning) {
                break;
            }
        }
        mRunning = false;
    }
}
