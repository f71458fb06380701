/*
 * Downloads the underpass data with one HTTP GET per call and returns the body as text; the thread
 * classes create a new instance for each fetch and parse that text as a JSON array.
 */
package service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MainService {
    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    /**
     * When set, the system property sottopassi.url replaces the default address. It is read once
     * per instance.
     */
    public final String SOAP_ADDRESS = System.getProperty("sottopassi.url", "https://app.underpass-data.example/getSottopassi.txt");

    public String getSottopassi() throws  IOException{

        HttpURLConnection urlConnection = null;
        URL url = new URL(SOAP_ADDRESS);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        // A connect or read that takes longer than 5000 ms throws an IOException, which callers
        // catch and report as an error.
        urlConnection.setConnectTimeout(5000);
        urlConnection.setReadTimeout(5000);
        urlConnection.connect();
        // The reader is closed and the connection released whether the read succeeds or fails.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {

// read each line from the HTTP Response
            String line = "";
            String result = "";
            while((line = bufferedReader.readLine())!= null){
                // Every line gets a trailing newline, including the last one, so a body of "[]" is
                // returned as "[]\n" and an empty body as "".
                result += line + '\n';
            }

            Log.w("GetSottopassi ", "a" + result);
            return result;
        } finally {
            urlConnection.disconnect();
        }
    }
}
