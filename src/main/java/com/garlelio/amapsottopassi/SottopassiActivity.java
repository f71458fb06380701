/*
 * Main panel activity that shows a status button for each of five sites and keeps the buttons
 * current from a background refresh thread. SottopassiRefreshThread is given this activity. It is
 * started in onCreate and onResume and stopped in onPause, click_refresh, gotoVediSottopasso and
 * logout. refreshElenco and errorRefresh are public entry points that post messages to
 * RefreshHandler, which then runs refreshSchermo or erroreRefresh on the main thread. Per-site
 * state lives in public static String fields that code outside the class can also set: online_*
 * and allarme_* decide which button variant is shown. The valore_, livello_ and nome_ fields carry
 * detail values that gotoVediSottopasso hands to VediSottopassoActivity.
 */
package com.garlelio.amapsottopassi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;

import thread.GetSottopassoThread;
import thread.SottopassiRefreshThread;

public class SottopassiActivity extends Activity {		
	private final static String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
	/**
	 * Site number set by the click_* handlers ("1" to "5"); it is cleared to "" by
	 * gotoVediSottopasso and by the SI button in logout.
	 */
	public static String sottopasso_id;
	public static String risultato;
	public static String rslt;
	//Variabili sottopasso
	public static String valore_s1 = "";
	/**
	 * These detail fields, together with valore_s1 above, are copied into intent extras by
	 * gotoVediSottopasso and then reset to "", so each set of values is handed over once.
	 */
	public static String valore_s2 = "";
	public static String valore_s3 = "";
	public static String valore_pluvio = "";
	public static String nome_pluvio = "";
	public static String livello_s1 = "";
	public static String livello_s2 = "";
	public static String livello_s3 = "";
	public static String livello_pluvio = "";
	public static String nome_s1 = "";
	public static String nome_s2 = "";
	public static String nome_s3 = "";
	//Stato e allarme su btn
	public static String allarme_belgio = "0";
	/**
	 * Read by refreshSchermo while the site is online: "0" shows the plain button, "1" the giallo
	 * one and "2" the rosso one. Any other value leaves those three buttons as they were.
	 */
	public static String allarme_lazio = "0";
	public static String allarme_leonardo_davinci = "0";
	public static String allarme_pitre = "0";
	public static String allarme_calatafimi = "0";
	/**
	 * "0" shows only the site's offline button, and "1" hides it and defers to the matching
	 * allarme_* field. Any other value leaves all four buttons of that site untouched. With these
	 * defaults, every site starts online and with no alarm.
	 */
	public static String online_belgio = "1";
	public static String online_lazio = "1";
	public static String online_leonardo_davinci = "1";
	public static String online_pitre = "1";
	public static String online_calatafimi = "1";
	/**
	 * The same instance is stopped and started again by onPause/onResume, click_refresh,
	 * gotoVediSottopasso and logout.
	 */
	private SottopassiRefreshThread sottopassiThread;
	/**
	 * Assigned in onCreate before the refresh thread is started, so refreshElenco and errorRefresh
	 * find it non-null once refreshing runs.
	 */
	private RefreshHandler refreshHandler;
	//Costanti di stato
	private static final int MSG_ERROR = 0;
    /**
     * MSG_ERROR (0) and MSG_REFRESH (1) are the only what codes RefreshHandler acts on.
     */
    private static final int MSG_REFRESH = 1;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// OneSignal Initialization
		OneSignal.initWithContext(this);
		OneSignal.setAppId(ONESIGNAL_APP_ID);
		OneSignal.promptForPushNotifications();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.main_panel);		
		// Handler() with no Looper argument binds to the current thread's Looper, here the main
		// thread, which is why handleMessage may touch views.
		refreshHandler = new RefreshHandler(this);
		sottopassiThread = new SottopassiRefreshThread(this);
		sottopassiThread.start();		
	}	
	
	/**
	 * Shows the icon table and hides the no-connection image. Then, for each site with valid field
	 * values, it makes exactly one of that site's four buttons visible. Example: online_lazio "1"
	 * and allarme_lazio "2" hide btn_lazio_offline, btn_lazio and btn_lazio_giallo and show
	 * btn_lazio_rosso. A null field throws from equals, and a view missing from the layout gives
	 * null from findViewById; both land in the catch.
	 */
	private void refreshSchermo(){
		try {
		   findViewById(R.id.table_icone).setVisibility(View.VISIBLE);
		   findViewById(R.id.image_no_connessione).setVisibility(View.GONE);
		   
		   
		   	// The same four-way block repeats for lazio, pitre, calatafimi and belgio, each with
		   	// its own fields and view ids.
		   	if(online_leonardo_davinci.equals("0")==true){
		   		findViewById(R.id.btn_davinci).setVisibility(View.GONE);
			   	findViewById(R.id.btn_davinci_giallo).setVisibility(View.GONE);
			   	findViewById(R.id.btn_davinci_rosso).setVisibility(View.GONE);
			   	findViewById(R.id.btn_davinci_offline).setVisibility(View.VISIBLE);
		   	}else if(online_leonardo_davinci.equals("1")==true){
		   		findViewById(R.id.btn_davinci_offline).setVisibility(View.GONE);
		   		if(allarme_leonardo_davinci.equals("0")==true){
		   			findViewById(R.id.btn_davinci).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_davinci_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_davinci_rosso).setVisibility(View.GONE);
		   		}else if(allarme_leonardo_davinci.equals("1")==true){
		   			findViewById(R.id.btn_davinci).setVisibility(View.GONE);
		   			findViewById(R.id.btn_davinci_giallo).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_davinci_rosso).setVisibility(View.GONE);
		   		}
		   		// A separate if rather than else-if; because "0", "1" and "2" exclude each other,
		   		// the outcome is the same.
		   		if(allarme_leonardo_davinci.equals("2")==true){
		   			findViewById(R.id.btn_davinci).setVisibility(View.GONE);
		   			findViewById(R.id.btn_davinci_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_davinci_rosso).setVisibility(View.VISIBLE);	   			
		   		}
		   	}		   		
		   	if(online_lazio.equals("0")==true){
		   		findViewById(R.id.btn_lazio).setVisibility(View.GONE);
			   	findViewById(R.id.btn_lazio_giallo).setVisibility(View.GONE);
			   	findViewById(R.id.btn_lazio_rosso).setVisibility(View.GONE);
			   	findViewById(R.id.btn_lazio_offline).setVisibility(View.VISIBLE);
		   	}else if(online_lazio.equals("1")==true){
		   		findViewById(R.id.btn_lazio_offline).setVisibility(View.GONE);
		   		if(allarme_lazio.equals("0")==true){
		   			findViewById(R.id.btn_lazio).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_lazio_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_lazio_rosso).setVisibility(View.GONE);
		   		}else if(allarme_lazio.equals("1")==true){
		   			findViewById(R.id.btn_lazio).setVisibility(View.GONE);
		   			findViewById(R.id.btn_lazio_giallo).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_lazio_rosso).setVisibility(View.GONE);
		   		}
		   		if(allarme_lazio.equals("2")==true){
		   			findViewById(R.id.btn_lazio).setVisibility(View.GONE);
		   			findViewById(R.id.btn_lazio_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_lazio_rosso).setVisibility(View.VISIBLE);	   			
		   		}
		   	}
		   	if(online_pitre.equals("0")==true){
		   		findViewById(R.id.btn_pitre).setVisibility(View.GONE);
			   	findViewById(R.id.btn_pitre_giallo).setVisibility(View.GONE);
			   	findViewById(R.id.btn_pitre_rosso).setVisibility(View.GONE);
			   	findViewById(R.id.btn_pitre_offline).setVisibility(View.VISIBLE);
		   	}else if(online_pitre.equals("1")==true){
		   		findViewById(R.id.btn_pitre_offline).setVisibility(View.GONE);
		   		if(allarme_pitre.equals("0")==true){
		   			findViewById(R.id.btn_pitre).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_pitre_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_pitre_rosso).setVisibility(View.GONE);
		   		}else if(allarme_pitre.equals("1")==true){
		   			findViewById(R.id.btn_pitre).setVisibility(View.GONE);
		   			findViewById(R.id.btn_pitre_giallo).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_pitre_rosso).setVisibility(View.GONE);
		   		}
		   		if(allarme_pitre.equals("2")==true){
		   			findViewById(R.id.btn_pitre).setVisibility(View.GONE);
		   			findViewById(R.id.btn_pitre_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_pitre_rosso).setVisibility(View.VISIBLE);	   			
		   		}
		   	}
		   	if(online_calatafimi.equals("0")==true){
		   		findViewById(R.id.btn_calatafimi).setVisibility(View.GONE);
			   	findViewById(R.id.btn_calatafimi_giallo).setVisibility(View.GONE);
			   	findViewById(R.id.btn_calatafimi_rosso).setVisibility(View.GONE);
			   	findViewById(R.id.btn_calatafimi_offline).setVisibility(View.VISIBLE);
		   	}else if(online_calatafimi.equals("1")==true){
		   		findViewById(R.id.btn_calatafimi_offline).setVisibility(View.GONE);
		   		if(allarme_calatafimi.equals("0")==true){
		   			findViewById(R.id.btn_calatafimi).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_calatafimi_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_calatafimi_rosso).setVisibility(View.GONE);
		   		}else if(allarme_calatafimi.equals("1")==true){
		   			findViewById(R.id.btn_calatafimi).setVisibility(View.GONE);
		   			findViewById(R.id.btn_calatafimi_giallo).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_calatafimi_rosso).setVisibility(View.GONE);
		   		}
		   		if(allarme_calatafimi.equals("2")==true){
		   			findViewById(R.id.btn_calatafimi).setVisibility(View.GONE);
		   			findViewById(R.id.btn_calatafimi_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_calatafimi_rosso).setVisibility(View.VISIBLE);	   			
		   		}
		   	}
		   	if(online_belgio.equals("0")==true){
		   		findViewById(R.id.btn_belgio).setVisibility(View.GONE);
			   	findViewById(R.id.btn_belgio_giallo).setVisibility(View.GONE);
			   	findViewById(R.id.btn_belgio_rosso).setVisibility(View.GONE);
			   	findViewById(R.id.btn_belgio_offline).setVisibility(View.VISIBLE);
		   	}else if(online_belgio.equals("1")==true){
		   		findViewById(R.id.btn_belgio_offline).setVisibility(View.GONE);
		   		if(allarme_belgio.equals("0")==true){
		   			findViewById(R.id.btn_belgio).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_belgio_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_belgio_rosso).setVisibility(View.GONE);
		   		}else if(allarme_belgio.equals("1")==true){
		   			findViewById(R.id.btn_belgio).setVisibility(View.GONE);
		   			findViewById(R.id.btn_belgio_giallo).setVisibility(View.VISIBLE);
		   			findViewById(R.id.btn_belgio_rosso).setVisibility(View.GONE);
		   		}
		   		if(allarme_belgio.equals("2")==true){
		   			findViewById(R.id.btn_belgio).setVisibility(View.GONE);
		   			findViewById(R.id.btn_belgio_giallo).setVisibility(View.GONE);
		   			findViewById(R.id.btn_belgio_rosso).setVisibility(View.VISIBLE);	   			
		   		}
		   	}
		   	
		}catch(Exception e1){
			
			// Sites handled before the failure may already show updated buttons, but the table
			// holding them is hidden here.
			erroreRefresh();
		}
	}
	
	/**
	 * Swaps the icon table for the no-connection image. Its own exceptions are swallowed because
	 * there is no further fallback.
	 */
	private void erroreRefresh(){
		try{
			findViewById(R.id.table_icone).setVisibility(View.GONE);
			findViewById(R.id.image_no_connessione).setVisibility(View.VISIBLE);
		}catch(Exception e){}
	}
	
	/**
	 * Can be called from a background thread, since it only posts MSG_REFRESH; refreshSchermo runs
	 * later on the handler's main thread.
	 */
	public void refreshElenco(){
		Message msg = refreshHandler.obtainMessage(MSG_REFRESH);
        refreshHandler.sendMessage(msg);
	}    
   
	/**
	 * Values are put into the Intent before the static fields are reset. Each extra keeps the
	 * String reference it was given, so reassigning the fields afterwards does not change it,
	 * while reversing these steps would send empty strings. The pluvio name travels under the key
	 * "nome_pl", not "nome_pluvio".
	 */
	public void gotoVediSottopasso(){
		Intent goNextActivity = new Intent(SottopassiActivity.this, VediSottopassoActivity.class);
		goNextActivity.putExtra("sottopasso_id", sottopasso_id);
		goNextActivity.putExtra("valore_s1", valore_s1);
		goNextActivity.putExtra("livello_s1", livello_s1);
		goNextActivity.putExtra("valore_s2", valore_s2);
		goNextActivity.putExtra("livello_s2", livello_s2);
		goNextActivity.putExtra("valore_s3", valore_s3);
		goNextActivity.putExtra("livello_s3", livello_s3);
		goNextActivity.putExtra("nome_s1", nome_s1);
		goNextActivity.putExtra("nome_s2", nome_s2);
		goNextActivity.putExtra("nome_s3", nome_s3);
		goNextActivity.putExtra("nome_pl", nome_pluvio);
		goNextActivity.putExtra("valore_pluvio", valore_pluvio);
		goNextActivity.putExtra("livello_pluvio", livello_pluvio);
		sottopasso_id = "";
		valore_s1 = "";
		livello_s1 = "";
		valore_s2 = "";
		livello_s2 = "";
		valore_s3 = "";
		livello_s3 = "";
		nome_s1 = "";
		nome_s2 = "";
		nome_s3 = "";
		valore_pluvio = "";
		livello_pluvio = "";
		nome_pluvio = "";
		sottopassiThread.stop();
		startActivity(goNextActivity);
		SottopassiActivity.this.finish();
	}
	
	/**
	 * Failure counterpart of refreshElenco: it posts MSG_ERROR so that erroreRefresh runs on the
	 * main thread.
	 */
	public void errorRefresh(){
		Message msg = refreshHandler.obtainMessage(MSG_ERROR);
        refreshHandler.sendMessage(msg);
	}
	
	/**
	 * Each click_* handler stores its site number (davinci 1, lazio 2, pitre 3, belgio 4,
	 * calatafimi 5) in the shared static field and starts a new GetSottopassoThread given this
	 * activity. The public void method with one View parameter is the signature android:onClick
	 * requires.
	 */
	public void click_davinci(View v){
		sottopasso_id = "1";
		new GetSottopassoThread(this).start();
	}
	
	public void click_lazio(View v){
		sottopasso_id = "2";
		new GetSottopassoThread(this).start();
	}
	
	public void click_pitre(View v){
		sottopasso_id = "3";
		new GetSottopassoThread(this).start();
	}
	public void click_belgio(View v){
		sottopasso_id = "4";
		new GetSottopassoThread(this).start();
	}
	public void click_calatafimi(View v){
		sottopasso_id = "5";
		new GetSottopassoThread(this).start();
	}
	  
	/**
	 * The dialog is not cancelable, so back or an outside tap won't dismiss it; only SI or NO
	 * will. SI clears sottopasso_id, stops refreshing and finishes this activity plus any below it
	 * in the same task. NO only closes the dialog.
	 */
	public void logout(){
        new AlertDialog.Builder(this)
        .setTitle("AMAP")
        .setMessage("Vuoi veramente uscire?")
        .setIcon(getResources().getDrawable(R.drawable.amap_logo))
        .setCancelable(false)
        .setPositiveButton("SI", new DialogInterface.OnClickListener()  { 
          @Override
          public void onClick(DialogInterface dialog, int id) {
        	  	sottopasso_id = "";            
        	  	sottopassiThread.stop();
	  			ActivityCompat.finishAffinity(SottopassiActivity.this);
	  		  }
	  	})
	  	.setNegativeButton("NO", new DialogInterface.OnClickListener()  { 
	  		@Override
	  		public void onClick(DialogInterface dialog, int id) {	        	  
	  	  	}
	    })
	    .setIcon(R.drawable.amap_logo)
	    .show();
	}
	
	/**
	 * Hides the icons and restarts refreshing after 500 ms. refreshHandler runs the restart on the
	 * main thread, and onPause drops it if it is still waiting; the icons come back on the next
	 * refreshSchermo.
	 */
	public void click_refresh(View v){		
		sottopassiThread.stop();
		findViewById(R.id.table_icone).setVisibility(View.GONE);
		refreshHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sottopassiThread.start();
			}
		}, 500);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Passing null removes every pending message and Runnable, so queued refresh or error
		// messages cannot update views while the activity is paused.
		refreshHandler.removeCallbacksAndMessages(null);
		sottopassiThread.stop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Pairs with the stop in onPause, so refreshing resumes each time the activity returns to
		// the foreground.
		sottopassiThread.start();
	}
	
	@Override
	  public void onBackPressed() {
	     logout();
	  }
	
	/**
	 * Gives the on-screen back button the same confirmation as the hardware back key.
	 */
	public void click_indietro(View v){
		logout();
	}
	
	/**
	 * Static, holding the activity only through a WeakReference, so queued messages do not keep a
	 * finished activity reachable. Messages that arrive after the activity is collected are
	 * dropped.
	 */
	private static class RefreshHandler extends Handler {
        private WeakReference<SottopassiActivity> mActivityRef;

        public RefreshHandler(SottopassiActivity activity) {
            this.mActivityRef = new WeakReference<SottopassiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any what value other than MSG_REFRESH and MSG_ERROR is ignored.
            if (msg.what == MSG_REFRESH) {
                SottopassiActivity activity = mActivityRef.get();
                if (activity != null) {
                	//aggiorna grafica
                	activity.refreshSchermo();
                	//fine aggiorna grafica
                } 
            }else if (msg.what == MSG_ERROR) {
            	SottopassiActivity activity = mActivityRef.get();
                if (activity != null) {
                	//aggiorna grafica
                	activity.erroreRefresh();
                	//fine aggiorna grafica
                }
            }
        }        
    }
	
}
