/*
 * Shows one underpass's water sensors (two, or three when sottopasso_id is "2") and, when
 * Costanti.pluviometri is set, a rain gauge, each as a circular animated wave with a text value
 * and a border colour for its alarm state. onCreate takes the first readings from the Intent
 * extras, builds the layout, sizes the waves to the screen and starts the refresher thread.
 * Readings are kept in public static fields that refreshSchermo reads; refreshElenco and
 * errorRefresh post messages to RefreshHandler, which redraws the screen or shows the
 * no-connection view on the main thread. onPause, onBackPressed and the back button stop the
 * animations and the refresher, and onResume starts them again.
 */
package com.garlelio.amapsottopassi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import thread.GetSottopasoRefreshThread;

import waveview.WaveHelper;
import waveview.WaveView;

/**
 * The wave views and helpers for s3 and the rain gauge exist only in some layouts, so every access
 * to them is guarded by the same sottopasso_id "2" or Costanti.pluviometri test used when they
 * were created.
 */
public class VediSottopassoActivity extends Activity {
	private WaveHelper mWaveHelper;
	/**
	 * One animation helper per wave view; they are created in onCreate, cancelled in onPause and
	 * the exit paths, and started in onResume.
	 */
	private WaveHelper mWaveHelper_s1;
	private WaveHelper mWaveHelper_s2;
	private WaveHelper mWaveHelper_s3;
	private WaveHelper mWaveHelper_pluvio;

	private WaveView waveView_s1;
	private WaveView waveView_s2;
	private WaveView waveView_s3;
	private WaveView waveView_pluvio;
	
	public static String online_pluvio="1";
	/**
	 * Rain gauge status read by refreshSchermo: "0" gives a blue border and "3" a gray one; any
	 * other value leaves the border as it was.
	 */
	public static String stato_pl="0";
	public static String data_pluvio="";
    public static String valore_pluvio="";	
    public static String livello_pluvio="";
	public static String nome_pluvio="";	
	
	/**
	 * Selects the layout and whether a third sensor is shown; only "2" has a third sensor, and "1"
	 * to "5" each set a different underpass name label.
	 */
	public static String sottopasso_id="1";
	
	public  static String nome_s1="";	
	public  static String data_s1="";	
    /**
     * Each sensor has a text value shown inside its wave and a level string from "0" to "10" that
     * sets how full the wave looks; an empty value makes refreshSchermo keep the wave it already
     * shows.
     */
    public static String valore_s1="";	
    public static String livello_s1="";	
	
	public  static String nome_s2="";
	public static  String data_s2="";
    public static String valore_s2="";	
    public static String livello_s2="";
    
	public  static String nome_s3="";
	public static String data_s3="";
    public static String valore_s3="";	
    public static String livello_s3="";    
      
	//allarme=0 per allarme non attivo
	//allarme=1 per allarme giallo
	//allarme=2 per allarme rosso 
	//allarme=3 bordo grigio
    public static String allarme_s1="0";
    public static String allarme_s2="0";
    public static String allarme_s3="0";


	/**
	 * URL loaded into the WebView; refreshSchermo reloads it only when it differs from
	 * snapshot_old, so resetting snapshot_old to "" forces the next refresh to load it again.
	 */
	public static String snapshot="";
	public static String snapshot_old="";	
	
	/**
	 * The border colours mark sensor state: green for no alarm, yellow and red for the two alarm
	 * levels, gray for the gray-border state, and blue for the rain gauge in normal state.
	 */
	private int mBorderColor = Color.parseColor("#44FFFFFF");
	private int mBorderColorGray = Color.parseColor("#818181");
	private int mBorderColorGreen = Color.parseColor("#5AAE35");
	private int mBorderColorBlue = Color.parseColor("#3906e0");
	private int mBorderColorYellow = Color.parseColor("#f2ea0c");
	private int mBorderColorRed = Color.parseColor("#FF0000");

	/**
	 * Border width passed to every setBorder call, so all waves keep the same ring thickness
	 * whatever their colour.
	 */
	private int mBorderWidth = 14;
	/**
	 * Message codes that RefreshHandler switches on: MSG_REFRESH redraws the readings and
	 * MSG_ERROR shows the no-connection view.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int MSG_ERROR = 0;
	
	public static String risultato;
	public static String rslt;
	
	/**
	 * The refresher receives this activity and is started in onCreate, onResume and the
	 * click_refresh runnable, and stopped in onPause, the exit paths and click_refresh.
	 */
	private GetSottopasoRefreshThread sottopassoThread;
	/**
	 * Created in onCreate on the main thread, so the messages and runnables it receives run on the
	 * UI thread, where views may be touched.
	 */
	private RefreshHandler refreshHandler;

	/**
	 * Builds the screen from the Intent extras, applies the first readings to the waves and starts
	 * the refresher; the extras sottopasso_id and the four level strings must be present, since
	 * they are dereferenced with equals.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The window flags and requestWindowFeature come before setContentView, because Android
	    // rejects a feature request made after the content view is set.
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    // The handler must exist before the refresher starts, because refreshElenco and
	    // errorRefresh use it at once.
	    refreshHandler=new VediSottopassoActivity.RefreshHandler(this);
		
	    Bundle extras= getIntent().getExtras();
	    sottopasso_id = (String) extras.get("sottopasso_id");
	    
	    // Four layouts are possible: with or without the third sensor, each with or without the
	    // rain gauge; the ids looked up below must exist in the layout chosen here.
	    if(sottopasso_id.equals("2")){
		    if(Costanti.pluviometri){
			    setContentView(R.layout.vedi_sottopasso_lazio);
		    }else{
			    setContentView(R.layout.vedi_sottopasso_lazio_no_pluvio);
		    }
	    }else{
		    if(Costanti.pluviometri){
			    setContentView(R.layout.vedi_sottopasso);
		    }else{
			    setContentView(R.layout.vedi_sottopasso_no_pluvio);
		    }
	    }
	    
	    //valori bundle
	    valore_s1 = (String) extras.get("valore_s1");
	    // All readings are copied from the extras into the static fields, so refreshSchermo sees
	    // the Intent values until new ones are written there.
	    livello_s1 = (String) extras.get("livello_s1");
	    
	    valore_s2 = (String) extras.get("valore_s2");
	    livello_s2 = (String) extras.get("livello_s2");
	    
	    valore_s3 = (String) extras.get("valore_s3");
	    livello_s3 = (String) extras.get("livello_s3");
	    
	    valore_pluvio = (String) extras.get("valore_pluvio");
	    livello_pluvio = (String) extras.get("livello_pluvio");
	    
	    nome_s1 = (String) extras.get("nome_s1");
	    nome_s2 = (String) extras.get("nome_s2");
	    nome_s3 = (String) extras.get("nome_s3");
	    
	    // The rain gauge name comes from the key "nome_pl", not "nome_pluvio".
	    nome_pluvio = (String) extras.get("nome_pl");
	    
	    //label nomi sensori
	    TextView label_nome_wave1=(TextView)findViewById(R.id.label_nome_wave1);
	    label_nome_wave1.setText(nome_s1);

	    TextView label_nome_wave2=(TextView)findViewById(R.id.label_nome_wave2);
	    label_nome_wave2.setText(nome_s2);

	    // label_nome_wave3 is looked up only for the three-sensor layout, since the two-sensor
	    // layouts are not expected to contain it.
	    if(sottopasso_id.equals("2")){
		    TextView label_nome_wave3=(TextView)findViewById(R.id.label_nome_wave3);
		    label_nome_wave3.setText(nome_s3);    
	    }
	    
	    TextView label_nome_sottopasso=(TextView)findViewById(R.id.label_nome_sottopasso);
	    // An id outside "1" to "5" leaves the label with whatever text the layout gives it.
	    if(sottopasso_id.equals("1")){
	    	label_nome_sottopasso.setText("Leonardo da Vinci");
	    }else if(sottopasso_id.equals("2")){
	    	label_nome_sottopasso.setText("Lazio");
	    }else if(sottopasso_id.equals("3")){
	    	label_nome_sottopasso.setText("Pitrè");
	    }else if(sottopasso_id.equals("4")){
	    	label_nome_sottopasso.setText("Belgio");
	    }else if(sottopasso_id.equals("5")){
	    	label_nome_sottopasso.setText("Calatafimi");
	    }
	    
	    
	    waveView_s1 = (WaveView) findViewById(R.id.wave_s1);
	    waveView_s2 = (WaveView) findViewById(R.id.wave_s2);
	    if(sottopasso_id.equals("2")){
		    waveView_s3 = (WaveView) findViewById(R.id.wave_s3);
	    }
	    if(Costanti.pluviometri){
		    waveView_pluvio = (WaveView) findViewById(R.id.wave_pluvio);
	    }

	    //dimensiona dinamicamente wave in base alle dimensioni del display
		DisplayMetrics metrics = new DisplayMetrics();
		// The screen width sets the wave size: at 1080 pixels, 1080 / 2.4 gives 450, so each wave
		// is a 450 by 450 pixel square.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		Double newwidth=width/2.4;
		
	    // Width and height are both set to the same value so the CIRCLE shape is drawn round
	    // rather than as an ellipse.
	    waveView_s1.getLayoutParams().width =newwidth.intValue();
	    waveView_s1.getLayoutParams().height=newwidth.intValue();

	    waveView_s2.getLayoutParams().width =newwidth.intValue();
	    waveView_s2.getLayoutParams().height=newwidth.intValue();
	    
	    if(sottopasso_id.equals("2")){
		    waveView_s3.getLayoutParams().width =newwidth.intValue();
		    waveView_s3.getLayoutParams().height=newwidth.intValue();
	    }
	    
	    if(Costanti.pluviometri){
		    waveView_pluvio.getLayoutParams().width =newwidth.intValue();
		    waveView_pluvio.getLayoutParams().height=newwidth.intValue();
	    }
	    
	    
	    // set livelli wave
		//traduce il livello ricevuto nel valore della wave
	    if(livello_s1.equals("0") || livello_s1.equals("")){

	    	// A level of "0" or an empty string shows an empty wave.
	    	waveView_s1.setWaterLevelRatio(0);
	    	
	    }else{
		    // Levels "1" to "9" map to tenths, for example "4" gives 0.40, and "10" gives 0.90
		    // like "9"; any other string leaves the ratio at what the view already had.
		    if(livello_s1.equals("1")){
		    	waveView_s1.setWaterLevelRatio((float) 0.10);
	    	}else if(livello_s1.equals("2")){
		    	waveView_s1.setWaterLevelRatio((float) 0.20);
	    	}else if(livello_s1.equals("3")){
		    	waveView_s1.setWaterLevelRatio((float) 0.30);
	    	}else if(livello_s1.equals("4")){
		    	waveView_s1.setWaterLevelRatio((float) 0.40);
	    	}else if(livello_s1.equals("5")){
		    	waveView_s1.setWaterLevelRatio((float) 0.50);
	    	}else if(livello_s1.equals("6")){
		    	waveView_s1.setWaterLevelRatio((float) 0.60);
	    	}else if(livello_s1.equals("7")){
		    	waveView_s1.setWaterLevelRatio((float) 0.70);
	    	}else if(livello_s1.equals("8")){
		    	waveView_s1.setWaterLevelRatio((float) 0.80);
	    	}else if(livello_s1.equals("9")){
		    	waveView_s1.setWaterLevelRatio((float) 0.90);
	    	}else if(livello_s1.equals("10")){
		    	waveView_s1.setWaterLevelRatio((float) 0.90);
	    	}

	    }
	    // The text inside the wave is the value string, set whether or not the level matched a
	    // case above.
	    waveView_s1.setText(valore_s1);
	    

	    // Same level-to-ratio mapping as for the first sensor.
	    if(livello_s2.equals("0") || livello_s2.equals("")){
	    	waveView_s2.setWaterLevelRatio(0);
	    }else{
		    if(livello_s2.equals("1")){
		    	waveView_s2.setWaterLevelRatio((float) 0.10);
	    	}else if(livello_s2.equals("2")){
		    	waveView_s2.setWaterLevelRatio((float) 0.20);
	    	}else if(livello_s2.equals("3")){
		    	waveView_s2.setWaterLevelRatio((float) 0.30);
	    	}else if(livello_s2.equals("4")){
		    	waveView_s2.setWaterLevelRatio((float) 0.40);
	    	}else if(livello_s2.equals("5")){
		    	waveView_s2.setWaterLevelRatio((float) 0.50);
	    	}else if(livello_s2.equals("6")){
		    	waveView_s2.setWaterLevelRatio((float) 0.60);
	    	}else if(livello_s2.equals("7")){
		    	waveView_s2.setWaterLevelRatio((float) 0.70);
	    	}else if(livello_s2.equals("8")){
		    	waveView_s2.setWaterLevelRatio((float) 0.80);
	    	}else if(livello_s2.equals("9")){
		    	waveView_s2.setWaterLevelRatio((float) 0.90);
	    	}else if(livello_s2.equals("10")){
		    	waveView_s2.setWaterLevelRatio((float) 0.90);
	    	}

	    }
	    waveView_s2.setText(valore_s2);
	    
	    

	    // The third sensor is handled only for sottopasso_id "2", since waveView_s3 is set only in
	    // that case.
	    if(sottopasso_id.equals("2")){
		    if(livello_s3.equals("0") || livello_s3.equals("")){
		    	waveView_s3.setWaterLevelRatio(0);
		    }else{
			    if(livello_s3.equals("1")){
			    	waveView_s3.setWaterLevelRatio((float) 0.10);
		    	}else if(livello_s3.equals("2")){
			    	waveView_s3.setWaterLevelRatio((float) 0.20);
		    	}else if(livello_s3.equals("3")){
			    	waveView_s3.setWaterLevelRatio((float) 0.30);
		    	}else if(livello_s3.equals("4")){
			    	waveView_s3.setWaterLevelRatio((float) 0.40);
		    	}else if(livello_s3.equals("5")){
			    	waveView_s3.setWaterLevelRatio((float) 0.50);
		    	}else if(livello_s3.equals("6")){
			    	waveView_s3.setWaterLevelRatio((float) 0.60);
		    	}else if(livello_s3.equals("7")){
			    	waveView_s3.setWaterLevelRatio((float) 0.70);
		    	}else if(livello_s3.equals("8")){
			    	waveView_s3.setWaterLevelRatio((float) 0.80);
		    	}else if(livello_s3.equals("9")){
			    	waveView_s3.setWaterLevelRatio((float) 0.90);
		    	}else if(livello_s3.equals("10")){
			    	waveView_s3.setWaterLevelRatio((float) 0.90);
		    	}
		    }
		    waveView_s3.setText(valore_s3);
	    }
	    
	    // The rain gauge gets the same level mapping as the sensors, but its border starts blue
	    // instead of green.
	    if(Costanti.pluviometri){
		    if(livello_pluvio.equals("0") || livello_pluvio.equals("")){
		    	waveView_pluvio.setWaterLevelRatio(0);
		    }else{
			    if(livello_pluvio.equals("1")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.10);
		    	}else if(livello_pluvio.equals("2")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.20);
		    	}else if(livello_pluvio.equals("3")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.30);
		    	}else if(livello_pluvio.equals("4")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.40);
		    	}else if(livello_pluvio.equals("5")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.50);
		    	}else if(livello_pluvio.equals("6")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.60);
		    	}else if(livello_pluvio.equals("7")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.70);
		    	}else if(livello_pluvio.equals("8")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.80);
		    	}else if(livello_pluvio.equals("9")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.90);
		    	}else if(livello_pluvio.equals("10")){
			    	waveView_pluvio.setWaterLevelRatio((float) 0.90);
		    	}
		    }
		    waveView_pluvio.setText(valore_pluvio);

		    // Each WaveHelper is created only after its view has its level set, and none is
		    // started here; onResume starts them.
		    mWaveHelper_pluvio = new WaveHelper(waveView_pluvio);
		    waveView_pluvio.setShapeType(WaveView.ShapeType.CIRCLE);
		    waveView_pluvio.setBorder(mBorderWidth, mBorderColorBlue);
			
		    waveView_pluvio.setWaveColor(
		            Color.parseColor("#27a5f9"), 
		            Color.parseColor("#2a76f9"));			    
			
	    }
	    
	  
	    
	    // The sensor waves start with green borders, the colour refreshSchermo also uses for alarm
	    // "0", until a refresh sets their alarm colour.
	    mWaveHelper_s1 = new WaveHelper(waveView_s1);
	    mWaveHelper_s2 = new WaveHelper(waveView_s2);
	    waveView_s1.setShapeType(WaveView.ShapeType.CIRCLE);
	    waveView_s2.setShapeType(WaveView.ShapeType.CIRCLE);
	    
	    waveView_s1.setBorder(mBorderWidth, mBorderColorGreen);
	    waveView_s2.setBorder(mBorderWidth, mBorderColorGreen);
	    
	    waveView_s1.setWaveColor(
	            Color.parseColor("#27a5f9"), 
	            Color.parseColor("#2a76f9"));			    
		
	    waveView_s2.setWaveColor(
	            Color.parseColor("#27a5f9"), 
	            Color.parseColor("#2a76f9"));
	    
	    // The third wave is set up only when it was looked up above; the null check is the same
	    // sottopasso_id test.
	    if(sottopasso_id.equals("2")){
		    mWaveHelper_s3 = new WaveHelper(waveView_s3);
		    waveView_s3.setShapeType(WaveView.ShapeType.CIRCLE);
		    waveView_s3.setBorder(mBorderWidth, mBorderColorGreen);

		    waveView_s3.setWaveColor(
		            Color.parseColor("#27a5f9"), 
		            Color.parseColor("#2a76f9"));		    
	    }

	    
	    //refresher thread
	    sottopassoThread=new  GetSottopasoRefreshThread(this);	    
	    // The refresher starts here, and onResume, which follows onCreate, starts it again.
	    sottopassoThread.start(); 


 	}	
    
	/**
	 * Redraws the screen from the static fields; it runs on the main thread through RefreshHandler
	 * after refreshElenco, and any exception from the steps below switches the screen to the
	 * no-connection view through erroreRefresh.
	 */
	private void refreshSchermo(){

		try{
		
			// A successful refresh shows the readings table and hides the no-connection image and
			// its back button, undoing what erroreRefresh showed.
			findViewById(R.id.table_ok_connessione).setVisibility(View.VISIBLE);  
			findViewById(R.id.image_no_connessione).setVisibility(View.GONE);
			findViewById(R.id.btn_indietro2).setVisibility(View.GONE);        
			
		    // set data wave
		    TextView label_data_wave1=(TextView)findViewById(R.id.label_data_wave1);
		    // The reading dates are set every time, even when a value is empty and its wave is
		    // left unchanged.
		    label_data_wave1.setText(VediSottopassoActivity.data_s1);

		    TextView label_data_wave2=(TextView)findViewById(R.id.label_data_wave2);
		    label_data_wave2.setText(VediSottopassoActivity.data_s2);
		    
		    if(Costanti.pluviometri){
			    //label data wave pluvio
			    TextView label_data_pluvio=(TextView)findViewById(R.id.label_data_pluvio);
			    label_data_pluvio.setText(VediSottopassoActivity.data_pluvio);
		    }
		    
		    
		    if(sottopasso_id.equals("2")){
			    TextView label_data_wave3=(TextView)findViewById(R.id.label_data_wave3);
			    label_data_wave3.setText(VediSottopassoActivity.data_s3);    
		    }
		    
		    // set livelli wave
		    
		    if(!VediSottopassoActivity.valore_s1.equals("")){
			    // Inside the non-empty check the mapping matches onCreate: "" or "0" gives 0, "1"
			    // to "9" give tenths, "10" gives 0.90.
			    if(VediSottopassoActivity.livello_s1.equals("0") || VediSottopassoActivity.livello_s1.equals("")){
			    	waveView_s1.setWaterLevelRatio(0);
			    }else{
				    if(VediSottopassoActivity.livello_s1.equals("1")){
				    	waveView_s1.setWaterLevelRatio((float) 0.10);
			    	}else if(VediSottopassoActivity.livello_s1.equals("2")){
				    	waveView_s1.setWaterLevelRatio((float) 0.20);
			    	}else if(VediSottopassoActivity.livello_s1.equals("3")){
				    	waveView_s1.setWaterLevelRatio((float) 0.30);
			    	}else if(VediSottopassoActivity.livello_s1.equals("4")){
				    	waveView_s1.setWaterLevelRatio((float) 0.40);
			    	}else if(VediSottopassoActivity.livello_s1.equals("5")){
				    	waveView_s1.setWaterLevelRatio((float) 0.50);
			    	}else if(VediSottopassoActivity.livello_s1.equals("6")){
				    	waveView_s1.setWaterLevelRatio((float) 0.60);
			    	}else if(VediSottopassoActivity.livello_s1.equals("7")){
				    	waveView_s1.setWaterLevelRatio((float) 0.70);
			    	}else if(VediSottopassoActivity.livello_s1.equals("8")){
				    	waveView_s1.setWaterLevelRatio((float) 0.80);
			    	}else if(VediSottopassoActivity.livello_s1.equals("9")){
				    	waveView_s1.setWaterLevelRatio((float) 0.90);
			    	}else if(VediSottopassoActivity.livello_s1.equals("10")){
				    	waveView_s1.setWaterLevelRatio((float) 0.90);
			    	}
			    }
			    // The value shown is updated only together with the level, so an empty value keeps
			    // both the old text and the old ratio.
			    waveView_s1.setText(VediSottopassoActivity.valore_s1);	    	
		    }
		    if(!VediSottopassoActivity.valore_s2.equals("")){
			    if(VediSottopassoActivity.livello_s2.equals("0") || VediSottopassoActivity.livello_s2.equals("")){
			    	waveView_s2.setWaterLevelRatio(0);
			    }else{
				    if(VediSottopassoActivity.livello_s2.equals("1")){
				    	waveView_s2.setWaterLevelRatio((float) 0.10);
			    	}else if(VediSottopassoActivity.livello_s2.equals("2")){
				    	waveView_s2.setWaterLevelRatio((float) 0.20);
			    	}else if(VediSottopassoActivity.livello_s2.equals("3")){
				    	waveView_s2.setWaterLevelRatio((float) 0.30);
			    	}else if(VediSottopassoActivity.livello_s2.equals("4")){
				    	waveView_s2.setWaterLevelRatio((float) 0.40);
			    	}else if(VediSottopassoActivity.livello_s2.equals("5")){
				    	waveView_s2.setWaterLevelRatio((float) 0.50);
			    	}else if(VediSottopassoActivity.livello_s2.equals("6")){
				    	waveView_s2.setWaterLevelRatio((float) 0.60);
			    	}else if(VediSottopassoActivity.livello_s2.equals("7")){
				    	waveView_s2.setWaterLevelRatio((float) 0.70);
			    	}else if(VediSottopassoActivity.livello_s2.equals("8")){
				    	waveView_s2.setWaterLevelRatio((float) 0.80);
			    	}else if(VediSottopassoActivity.livello_s2.equals("9")){
				    	waveView_s2.setWaterLevelRatio((float) 0.90);
			    	}else if(VediSottopassoActivity.livello_s2.equals("10")){
				    	waveView_s2.setWaterLevelRatio((float) 0.90);
			    	}
			    }
			    waveView_s2.setText(VediSottopassoActivity.valore_s2);
		    }
		    
		    // The third sensor is redrawn only for sottopasso_id "2", matching where waveView_s3
		    // was set.
		    if(sottopasso_id.equals("2")){
			    if(!VediSottopassoActivity.valore_s3.equals("") ){
				    if(VediSottopassoActivity.livello_s3.equals("0") || VediSottopassoActivity.livello_s3.equals("")){
				    	waveView_s3.setWaterLevelRatio(0);
				    }else{
					    if(VediSottopassoActivity.livello_s3.equals("1")){
					    	waveView_s3.setWaterLevelRatio((float) 0.10);
				    	}else if(VediSottopassoActivity.livello_s3.equals("2")){
					    	waveView_s3.setWaterLevelRatio((float) 0.20);
				    	}else if(VediSottopassoActivity.livello_s3.equals("3")){
					    	waveView_s3.setWaterLevelRatio((float) 0.30);
				    	}else if(VediSottopassoActivity.livello_s3.equals("4")){
					    	waveView_s3.setWaterLevelRatio((float) 0.40);
				    	}else if(VediSottopassoActivity.livello_s3.equals("5")){
					    	waveView_s3.setWaterLevelRatio((float) 0.50);
				    	}else if(VediSottopassoActivity.livello_s3.equals("6")){
					    	waveView_s3.setWaterLevelRatio((float) 0.60);
				    	}else if(VediSottopassoActivity.livello_s3.equals("7")){
					    	waveView_s3.setWaterLevelRatio((float) 0.70);
				    	}else if(VediSottopassoActivity.livello_s3.equals("8")){
					    	waveView_s3.setWaterLevelRatio((float) 0.80);
				    	}else if(VediSottopassoActivity.livello_s3.equals("9")){
					    	waveView_s3.setWaterLevelRatio((float) 0.90);
				    	}else if(VediSottopassoActivity.livello_s3.equals("10")){
					    	waveView_s3.setWaterLevelRatio((float) 0.90);
				    	}
				    }
				    waveView_s3.setText(VediSottopassoActivity.valore_s3);
			    }
		    }
		    	
		    if(Costanti.pluviometri){
			    if(!VediSottopassoActivity.valore_pluvio.equals("")){
				    if(VediSottopassoActivity.livello_pluvio.equals("0") || VediSottopassoActivity.livello_pluvio.equals("")){
				    	waveView_pluvio.setWaterLevelRatio(0);
				    }else{
					    if(VediSottopassoActivity.livello_pluvio.equals("1")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.10);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("2")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.20);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("3")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.30);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("4")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.40);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("5")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.50);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("6")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.60);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("7")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.70);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("8")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.80);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("9")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.90);
				    	}else if(VediSottopassoActivity.livello_pluvio.equals("10")){
					    	waveView_pluvio.setWaterLevelRatio((float) 0.90);
				    	}
				    }
				    waveView_pluvio.setText(VediSottopassoActivity.valore_pluvio);
			    }
			    
			    //gestione stato sensore pluviometro
			    if(stato_pl.equals("0")){
				    // The rain gauge border depends on stato_pl, while the sensor borders below
				    // depend on the allarme fields.
				    waveView_pluvio.setBorder(mBorderWidth, mBorderColorBlue);
			    }else if(stato_pl.equals("3")){
				    waveView_pluvio.setBorder(mBorderWidth, mBorderColorGray);
			    }
		    }
		    
		    //gestione stato sensore sonda
		    if(VediSottopassoActivity.allarme_s1.equals("0")){
		    	// Border colour per alarm code, for example allarme_s1 "2" gives a red ring; a
		    	// code outside "0" to "3" keeps the previous colour.
		    	waveView_s1.setBorder(mBorderWidth, mBorderColorGreen);
		    }else if(VediSottopassoActivity.allarme_s1.equals("1")){
		    	waveView_s1.setBorder(mBorderWidth, mBorderColorYellow);
	    	}else if(VediSottopassoActivity.allarme_s1.equals("2")){
		    	waveView_s1.setBorder(mBorderWidth, mBorderColorRed);
	    	}else if(VediSottopassoActivity.allarme_s1.equals("3")){
		    	waveView_s1.setBorder(mBorderWidth, mBorderColorGray);
	    	}
		    
		    if(VediSottopassoActivity.allarme_s2.equals("0")){
		    	waveView_s2.setBorder(mBorderWidth, mBorderColorGreen);
		    }else if(VediSottopassoActivity.allarme_s2.equals("1")){
			    waveView_s2.setBorder(mBorderWidth, mBorderColorYellow);
	    	}else if(VediSottopassoActivity.allarme_s2.equals("2")){
		    	waveView_s2.setBorder(mBorderWidth, mBorderColorRed);
	    	}else if(VediSottopassoActivity.allarme_s2.equals("3")){
		    	waveView_s2.setBorder(mBorderWidth, mBorderColorGray);
	    	}

		    if(sottopasso_id.equals("2")){
			    if(VediSottopassoActivity.allarme_s3.equals("0")){
			    	waveView_s3.setBorder(mBorderWidth, mBorderColorGreen);
			    }else if(VediSottopassoActivity.allarme_s3.equals("1")){
				    waveView_s3.setBorder(mBorderWidth, mBorderColorYellow);
		    	}else if(VediSottopassoActivity.allarme_s3.equals("2")){
			    	waveView_s3.setBorder(mBorderWidth, mBorderColorRed);
		    	}else if(VediSottopassoActivity.allarme_s3.equals("3")){
			    	waveView_s3.setBorder(mBorderWidth, mBorderColorGray);
		    	}	    	
		    }
			    
		    //gestione snapshot 
			if(!snapshot_old.equals(snapshot)){
				//gestione web view snapshot
				WebView web=(WebView)findViewById(R.id.webView);
				// The WebView is set up and the URL loaded only when the snapshot has changed, so
				// an unchanged URL causes no reload on each refresh.
				web.setBackgroundColor(Color.TRANSPARENT);
				web.setHorizontalScrollBarEnabled(false);
				web.setHorizontalScrollbarOverlay(false);
				web.setVerticalScrollBarEnabled(false);
				web.setVerticalScrollbarOverlay(false);
					
				//abilita javascript
				web.getSettings().setJavaScriptEnabled(true);
				// JavaScript is turned on and render priority raised before loadUrl so the page
				// runs with these settings.
				web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				
			    // The thread policy is relaxed on the main thread before loadUrl.
			    StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
			    StrictMode.setThreadPolicy(policy);
			    // The WebViewClient is set right after loadUrl; with a client set, links stay
			    // inside this WebView instead of opening a browser.
			    web.loadUrl(VediSottopassoActivity.snapshot);
	
			    
				//evita il blocco dell'apertura del link nel browser integrato
				web.setWebViewClient(new WebViewClient());
				
				// Remembering the loaded URL stops the next refresh from loading it again until
				// snapshot changes or snapshot_old is reset.
				snapshot_old=snapshot ;

			}	
			
			
			

		
		}catch(Exception ex){
			// Any failure while redrawing, such as a null static field hit by equals, shows the
			// no-connection view instead of crashing.
			erroreRefresh();
		}
		
 	}	
    
	//TASTO INDIETRO
	public void click_indietro(View view)
	{
 		// Back button handler: stops the animations and the refresher, clears snapshot_old, then
 		// opens SottopassiActivity and finishes this screen.
 		Intent intent = new Intent(this, SottopassiActivity.class);

 		//blocca animazione e refresher thread
		mWaveHelper_s1.cancel();
		// The s3 and rain gauge helpers are cancelled only under the same conditions in which
		// onCreate created them.
		mWaveHelper_s2.cancel();
		if(sottopasso_id.equals("2")){
			mWaveHelper_s3.cancel();
		}
	    if(Costanti.pluviometri){
	    	mWaveHelper_pluvio.cancel();
	    }
		// Clearing snapshot_old makes the next refresh reload the snapshot even if the URL is the
		// same.
		snapshot_old="";
		// The refresher is stopped before startActivity so it no longer posts refreshes to this
		// activity once it finishes.
		sottopassoThread.stop();
		
		startActivity(intent);
 		finish();
	}

    /**
     * Hardware back does the same steps as click_indietro: stop the animations and refresher,
     * clear snapshot_old, open SottopassiActivity and finish.
     */
    @Override
    public void onBackPressed() {
 		Intent intent = new Intent(this, SottopassiActivity.class);

 		//blocca animazione e refresher thread
		mWaveHelper_s1.cancel();
		mWaveHelper_s2.cancel();
		if(sottopasso_id.equals("2")){
			mWaveHelper_s3.cancel();
		}
	    if(Costanti.pluviometri){
	    	mWaveHelper_pluvio.cancel();
	    }
		snapshot_old="";
		sottopassoThread.stop();
		
		startActivity(intent);
 		finish();
    }
	
	/**
	 * Shows the no-connection image and its back button and hides the readings table; exceptions
	 * are caught here so a failed lookup does not propagate from the handler.
	 */
	private void erroreRefresh(){
		try{
			findViewById(R.id.table_ok_connessione).setVisibility(View.GONE);  
		findViewById(R.id.image_no_connessione).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_indietro2).setVisibility(View.VISIBLE);        
		}catch(Exception ex){
		}
		
	}
	
	//TASTO aggiorna
	public void click_refresh(View view)
	{
		// The refresher is stopped and the readings are hidden for 500 ms, then the thread is
		// restarted and the views shown again. refreshHandler runs the runnable on the main
		// thread, and onPause drops it if it is still waiting.
		sottopassoThread.stop();
		
		findViewById(R.id.table_icone).setVisibility(View.INVISIBLE);
		if(Costanti.pluviometri){
			findViewById(R.id.label_nome_pluvio).setVisibility(View.INVISIBLE);
			findViewById(R.id.label_data_pluvio).setVisibility(View.INVISIBLE);
			findViewById(R.id.wave_pluvio).setVisibility(View.INVISIBLE);
		}
		if(sottopasso_id.equals("2")){
			findViewById(R.id.label_nome_wave3).setVisibility(View.INVISIBLE);
			findViewById(R.id.label_data_wave3).setVisibility(View.INVISIBLE);
			findViewById(R.id.wave_s3).setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.webView).setVisibility(View.INVISIBLE);
		
		    // The hidden views come back and the refresher restarts after this delay, in
		    // milliseconds.
		    final int interval = 500; // mezzo secondo
		    Runnable runnable = new Runnable() {
		        public void run() {
		        	sottopassoThread.start();
		        			
		    		findViewById(R.id.table_icone).setVisibility(View.VISIBLE);
		    		if(Costanti.pluviometri){
		    			findViewById(R.id.label_nome_pluvio).setVisibility(View.VISIBLE);
		    			findViewById(R.id.label_data_pluvio).setVisibility(View.VISIBLE);
		    			findViewById(R.id.wave_pluvio).setVisibility(View.VISIBLE);
		    		}
		    		if(sottopasso_id.equals("2")){
		    			findViewById(R.id.label_nome_wave3).setVisibility(View.VISIBLE);
		    			findViewById(R.id.label_data_wave3).setVisibility(View.VISIBLE);
		    			findViewById(R.id.wave_s3).setVisibility(View.VISIBLE);
		    		}
		    		findViewById(R.id.webView).setVisibility(View.VISIBLE);
		        }
		    };
		    // The runnable goes through refreshHandler, so it runs on the main thread where views
		    // can be changed.
		    refreshHandler.postDelayed(runnable, interval);		

	}
    
    /**
     * Asks for a redraw by posting MSG_REFRESH; it can be called from any thread, since
     * refreshSchermo then runs on the handler's main thread.
     */
    public void refreshElenco() {
		Message refreshMsg = refreshHandler.obtainMessage(MSG_REFRESH);
		refreshHandler.sendMessage(refreshMsg);
    }
    
    
    /**
     * Posts MSG_ERROR so erroreRefresh runs on the main thread and shows the no-connection view.
     */
    public void errorRefresh() {
		Message refreshMsg = refreshHandler.obtainMessage(MSG_ERROR);
		refreshHandler.sendMessage(refreshMsg);
    }
    
    /**
     * Static so it keeps no implicit reference to the activity; the activity is reached only
     * through a WeakReference.
     */
    private static class RefreshHandler extends Handler {
		/**
		 * Once the activity has been collected, get returns null and the message is dropped.
		 */
		private WeakReference<VediSottopassoActivity> mActivityRef;
		
		public RefreshHandler(VediSottopassoActivity activity) {
		    mActivityRef = new WeakReference<VediSottopassoActivity>(activity);
		}
		
		/**
		 * Both message kinds check for a live activity before calling it; any other what value is
		 * ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
		    if (msg.what == MSG_REFRESH) {
				VediSottopassoActivity activity = mActivityRef.get();
				if (activity != null) {
				    activity.refreshSchermo();
				}
		    }else if(msg.what==MSG_ERROR){
				VediSottopassoActivity activity = mActivityRef.get();
				if (activity != null) {
				    activity.erroreRefresh();
				}		    	
		    }
		}
    }	
    
    
	/**
	 * Leaving the screen cancels the animations, clears snapshot_old, drops all pending messages
	 * and runnables, stops the refresher, then finishes the activity.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		//blocca animazione e refresher thread
		mWaveHelper_s1.cancel();
		mWaveHelper_s2.cancel();
		if(sottopasso_id.equals("2")){
			mWaveHelper_s3.cancel();
		}
	    if(Costanti.pluviometri){
	    	mWaveHelper_pluvio.cancel();
	    }
		// Clearing snapshot_old makes the next refresh load the snapshot URL again.
		snapshot_old="";
		// Passing null removes every pending message and runnable, including a click_refresh
		// restart that has not run yet.
		refreshHandler.removeCallbacksAndMessages(null);
		sottopassoThread.stop();
		// Because onPause finishes the activity, any return to this screen goes through a new
		// onCreate with fresh extras.
		finish();
	}	
	
	
	/**
	 * Starts the wave animations and the refresher; it follows onCreate, so the helpers it starts
	 * already exist.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//ristarta animazione e refresher thread
		mWaveHelper_s1.start();
		mWaveHelper_s2.start();
		if(sottopasso_id.equals("2")){
			mWaveHelper_s3.start();
		}
	    if(Costanti.pluviometri){
	    	mWaveHelper_pluvio.start();
	    }
		// Clearing snapshot_old here makes the first refresh after resuming load the snapshot.
		snapshot_old="";
		// The refresher starts only after the animations are started and snapshot_old is cleared,
		// so its first refresh reloads the snapshot.
		sottopassoThread.start();
	}	
	
	
}
