package thread;

import android.util.Log;

import com.garlelio.amapsottopassi.SottopassiActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import service.MainService;

/**
 * Every 30 s, stores alarm level and online state for the fixed ids "1" to "5" into
 * SottopassiActivity's static fields.
 */
public class SottopassiRefreshThread implements Runnable {
    private static final long INTERVAL_TIME = 30000;

    private volatile Thread mThread;
    private volatile boolean mRunning;

    private WeakReference<SottopassiActivity> mActivityRef;

    public MainService cs;

    ArrayList<HashMap> arSnow = new ArrayList<HashMap>();

    public SottopassiRefreshThread(SottopassiActivity activity) {
        mActivityRef = new WeakReference<SottopassiActivity>(activity);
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

                JSONArray jsonArray = new JSONArray(responseText);

                // Parse Vaues
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Ids are compared as strings; other ids are ignored, and an id absent from
                    // the response keeps its previous values. An entry with no "id" key throws.
                    if(jsonObject.getString("id").equals("1")) {

                        SottopassiActivity.allarme_leonardo_davinci= jsonObject.getString("livello_allarme");
                        SottopassiActivity.online_leonardo_davinci= jsonObject.getString("online");

                    }

                    else if(jsonObject.getString("id").equals("2")) {

                        SottopassiActivity.allarme_lazio = jsonObject.getString("livello_allarme");
                        SottopassiActivity.online_lazio = jsonObject.getString("online");
                    }

                    else if(jsonObject.getString("id").equals("3")) {

                        SottopassiActivity.allarme_pitre = jsonObject.getString("livello_allarme");
                        SottopassiActivity.online_pitre = jsonObject.getString("online");
                    }

                    else if(jsonObject.getString("id").equals("4")) {

                        SottopassiActivity.allarme_belgio= jsonObject.getString("livello_allarme");
                        SottopassiActivity.online_belgio = jsonObject.getString("online");
                    }

                    else if(jsonObject.getString("id").equals("5")) {

                        SottopassiActivity.allarme_calatafimi = jsonObject.getString("livello_allarme");
                        SottopassiActivity.online_calatafimi = jsonObject.getString("online");
                    }

                }
                // END CREATING VALUES

                SottopassiActivity.rslt = "OK";

                // AGGIORNO L'ELENCO NELLA UI
                SottopassiActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.refreshElenco();
                }

            } catch (Exception e) {
                // rslt keeps its previous value when a cycle fails.
                Log.w("ERRORE THREAD 4:", e.toString());

                SottopassiActivity activity = mActivityRef.get();
                if (activity != null) {
                    // Update UI
                    activity.errorRefresh();
                    // Only set while the activity is still reachable.
                    SottopassiActivity.risultato = e.toString();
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
