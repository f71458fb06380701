package com.garlelio.amapsottopassi;

public final class R {
	public static final class attr {
		public static int amplitudeRatio = 2130903083;
		public static int behindWaveColor = 2130903098;
		public static int frontWaveColor = 2130903195;
		public static int showWave = 2130903282;
		public static int waveLengthRatio = 2130903345;
		public static int waveShape = 2130903346;
		public static int waveShiftRatio = 2130903347;
		public static int waveWaterLevel = 2130903348;

		private attr() {}
	}
	public static final class color {
		public static int red = 2131034207;
		public static int green = 2131034181;
		public static int blue = 2131034145;

		private color() {}
	}
	public static final class dimen {
		public static int activity_horizontal_margin = 2131099729;
		public static int activity_vertical_margin = 2131099730;
		public static int cerchio_size = 2131099736;

		private dimen() {}
	}
	public static final class drawable {
		public static int icona_app = 2131165309;
		public static int amap_logo = 2131165263;
		public static int connection_lost = 2131165302;
		public static int no_connessione = 2131165315;
		public static int background_gradient = 2131165264;
		public static int barile_verde = 2131165268;
		public static int barile_giallo = 2131165265;
		public static int barile_rosso = 2131165267;
		public static int barile_grigio = 2131165266;
		public static int button_red_with_white_border = 2131165280;
		public static int button_white_with_black_border = 2131165281;
		public static int button_yellow_with_white_border = 2131165282;
		public static int button_lightblue_with_white_border = 2131165279;
		public static int button_gray_with_black_border = 2131165278;
		public static int edittext_white_with_black_border = 2131165303;
		public static int logo_garlelio = 2131165314;
		public static int footer = 2131165305;
		public static int intestazione = 2131165312;
		public static int instesazione = 2131165311;
		public static int legenda = 2131165313;
		public static int borderstyle = 2131165269;
		public static int indietro = 2131165310;
		public static int refresh = 2131165328;
		public static int entermed_logo = 2131165304;

		private drawable() {}
	}
	public static final class id {
		public static int action_settings = 2131230776;
		public static int border = 2131230790;
		public static int btn_davinci_giallo = 2131230807;
		public static int btn_lazio_rosso = 2131230815;
		public static int btn_pitre_offline = 2131230818;
		public static int label_data_wave2 = 2131230879;
		public static int btn_indietro2 = 2131230811;
		public static int label_belgio = 2131230875;
		public static int btn_belgio_giallo = 2131230798;
		public static int label_nome_pluvio = 2131230884;
		public static int btn_lazio = 2131230812;
		public static int logo_entermed = 2131230900;
		public static int label_lazio = 2131230883;
		public static int label_errore = 2131230882;
		public static int btn_belgio = 2131230797;
		public static int label_pitre = 2131230889;
		public static int colorDefault = 2131230837;
		public static int wave_pluvio = 2131230997;
		public static int btn_pitre_giallo = 2131230817;
		public static int circle = 2131230830;
		public static int wave_s3 = 2131231000;
		public static int label_nome_wave2 = 2131230887;
		public static int btn_lazio_offline = 2131230814;
		public static int btn_lazio_giallo = 2131230813;
		public static int img_logo = 2131230872;
		public static int btn_pitre = 2131230816;
		public static int label_nome_sottopasso = 2131230885;
		public static int webViewPlani = 2131231002;
		public static int btn_calatafimi = 2131230801;
		public static int btn_pitre_rosso = 2131230819;
		public static int btn_davinci_offline = 2131230808;
		public static int btn_calatafimi_rosso = 2131230804;
		public static int btn_davinci2 = 2131230806;
		public static int btn_calatafimi_giallo = 2131230802;
		public static int square = 2131230952;
		public static int btn_refresh = 2131230820;
		public static int table_intestazione = 2131230963;
		public static int label_davinci = 2131230881;
		public static int seekBar = 2131230939;
		public static int wave = 2131230996;
		public static int table_icone = 2131230962;
		public static int label_calatafimi = 2131230876;
		public static int label_data_pluvio = 2131230877;
		public static int field_pwd = 2131230855;
		public static int webView = 2131231001;
		public static int label_data_wave3 = 2131230880;
		public static int wave_s1 = 2131230998;
		public static int shape = 2131230941;
		public static int btn_davinci_rosso = 2131230809;
		public static int label_nome_wave3 = 2131230888;
		public static int label_nome_wave1 = 2131230886;
		public static int shapeChoice = 2131230942;
		public static int colorBlue = 2131230835;
		public static int colorChoice = 2131230836;
		public static int colorGreen = 2131230838;
		public static int color = 2131230834;
		public static int label_data_wave1 = 2131230878;
		public static int line_separator_top = 2131230897;
		public static int image_no_connessione = 2131230870;
		public static int table_ok_connessione = 2131230964;
		public static int colorRed = 2131230839;
		public static int btn_calatafimi_offline = 2131230803;
		public static int btn_davinci = 2131230805;
		public static int line_separator = 2131230896;
		public static int shapeCircle = 2131230943;
		public static int field_usr = 2131230856;
		public static int btn_belgio_rosso = 2131230800;
		public static int btn_belgio_offline = 2131230799;
		public static int layout_login = 2131230890;
		public static int content_layout_NC = 2131230842;
		public static int button_login = 2131230822;
		public static int layout_logo = 2131230891;
		public static int wave_s2 = 2131230999;
		public static int btn_indietro = 2131230810;
		public static int img_intestazione = 2131230871;
		public static int shapeSquare = 2131230944;

		private id() {}
	}
	public static final class layout {
		public static int wave_helper_test = 2131427385;
		public static int activity_login = 2131427356;
		public static int vedi_sottopasso_lazio = 2131427382;
		public static int vedi_sottopasso_lazio_no_pluvio = 2131427383;
		public static int vedi_sottopasso = 2131427381;
		public static int main_panel = 2131427360;
		public static int vedi_sottopasso_no_pluvio = 2131427384;

		private layout() {}
	}
	public static final class string {
		public static int app_name = 2131623965;
		public static int color = 2131623969;
		public static int shape = 2131624007;
		public static int circle = 2131623968;
		public static int hello_world = 2131623995;
		public static int defaultColor = 2131623989;
		public static int action_settings = 2131623963;
		public static int border = 2131623967;
		public static int square = 2131624008;
		public static int red = 2131624005;
		public static int green = 2131623994;
		public static int blue = 2131623966;

		private string() {}
	}
	public static final class style {
		public static int AppBaseTheme = 2131689477;

		private style() {}
	}
	public static final class menu {
		public static int main = 2131492864;

		private menu() {}
	}
	public static final class styleable {
		public static int[] WaveView = new int[] {
			2130903083, 2130903098, 2130903195, 2130903282,
			2130903345, 2130903346, 2130903347, 2130903348
		};
		public static int WaveView_amplitudeRatio = 0;
		public static int WaveView_behindWaveColor = 1;
		public static int WaveView_frontWaveColor = 2;
		public static int WaveView_showWave = 3;
		public static int WaveView_waveLengthRatio = 4;
		public static int WaveView_waveShape = 5;
		public static int WaveView_waveShiftRatio = 6;
		public static int WaveView_waveWaterLevel = 7;

		private styleable() {}
	}
	private R() {			
	}
}
