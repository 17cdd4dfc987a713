/*
 * Fetches this app's ad settings from a remote endpoint and publishes them through static fields
 * of Utils. The constructor reads the app name from resources and starts AdSettingsTask at once.
 * doInBackground POSTs a form-encoded action and app name, then returns the response body, or null
 * on any failure. onPostExecute runs on the UI thread, parses the JSON "data" array into
 * ServiceResponseModel objects and copies the first one's six fields into Utils, where the
 * activities read them. Until that happens, readers see whatever Utils already held.
 */
package com.raldatro.sad.urdu.poetry;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdShowingService
{

	private  static final String     TAG              = "AdShowingService";

	Context ctx;
	String action = "getAdType";
	/**
	 * Shared by all instances. The request URL is baseUrl with endPoint appended directly, so
	 * baseUrl has to end with a slash.
	 */
	public static String baseUrl  = "https://ads.example/cab_booking/";
	String app_name  = "";
	String endPoint = "getAdType.php";



	public AdShowingService(Context ctx)
	{
		this.ctx = ctx;
		// Read here because doInBackground sends it as the app_name form field.
		app_name  = ctx.getResources().getString(R.string.app_name);
		// Each construction sends its own request, and the result arrives later on the UI thread.
		new AdSettingsTask().execute();
	}

    /**
     * Expects an object whose "data" array holds objects with six string keys. The try wraps the
     * whole loop, so a JSONException keeps the items parsed before it: if the third item lacks
     * "menu_ad", two models come back. Input that is not a JSON object, or that lacks "data",
     * gives an empty list, and null is never returned.
     */
    private ArrayList<ServiceResponseModel> returnParsedJsonObject(String result){

        JSONObject resultObject = null;
        JSONArray childJSonArr = null;
        JSONObject childJsonObj;
        ServiceResponseModel model;
        ArrayList<ServiceResponseModel> serviceResponseList =  new ArrayList<ServiceResponseModel>();

        try {
            resultObject = new JSONObject(result);
            childJSonArr = resultObject.getJSONArray("data");

            Log.e(TAG,"data array="+childJSonArr);

            for (int i = 0; i < childJSonArr.length(); i++) {
              childJsonObj =   (JSONObject) childJSonArr.get(i);

              String app_url = childJsonObj.getString("app_url");
              String ad_img_link = childJsonObj.getString("ad_img_link");
              String menu_ad = childJsonObj.getString("menu_ad");
              String grid_list_ad = childJsonObj.getString("grid_list_ad");
              String main_activity_ad = childJsonObj.getString("main_activity_ad");
              String main_adapter_ad = childJsonObj.getString("main_adapter_ad");

              model =  new ServiceResponseModel(app_url,ad_img_link,menu_ad,grid_list_ad,main_activity_ad,main_adapter_ad);
              serviceResponseList.add(model);

            }
           
        } catch (JSONException e) {
            Log.e(TAG,"JSONExc ParsedJsonObject="+ e);
            e.printStackTrace();
        }

        return serviceResponseList;
    }

	// Fetches the ad configuration for this app and stores it in Utils
	class AdSettingsTask extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... input)
		{

			String line = "";
			// Stays null on failure, which onPostExecute treats as no update.
			String responseData = null;
			try
			{
				URL url = new URL(baseUrl+endPoint);
				Log.e(TAG, "url is=" + url);


				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("POST");
				// Needed to write a request body; without it getOutputStream throws.
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setReadTimeout(30000);

				OutputStream outputStream = httpURLConnection.getOutputStream();
				BufferedWriter bufferedWriter = new BufferedWriter
						(new OutputStreamWriter(outputStream, "UTF-8"));

				// Builds a form body such as action=getAdType&app_name=Sad+Poetry. Each name and
				// value is URL-encoded, so spaces become '+'.
				final String POST_BODY = URLEncoder.encode("action", "UTF-8") + "=" +
						URLEncoder.encode(action, "UTF-8") + "&" +
						URLEncoder.encode("app_name", "UTF-8") + "=" +
						URLEncoder.encode(app_name, "UTF-8");

				bufferedWriter.write(POST_BODY);
				bufferedWriter.close();

				outputStream.close();


				String poststatus = httpURLConnection.getResponseMessage();
				Log.e(TAG, "data save result is=" + poststatus);

				// For error statuses such as 404 this throws, and the generic catch turns that
				// into a null result.
				InputStream inputStream = httpURLConnection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader
						(new InputStreamReader(inputStream, "iso-8859-1"));
				responseData = "";
				// readLine drops line breaks, so the lines are joined with nothing between them.
				while ((line = bufferedReader.readLine()) != null) {
					responseData += line ;
				}

				bufferedReader.close();

				inputStream.close();


			}
			catch (MalformedURLException e)
			{
				Log.e(TAG, "MalformedURLException=" + e);
				responseData = null;
			}
			catch (Exception e)
			{
				Log.e(TAG, "exception Exception=" + e);
				responseData = null;
			}

			return responseData;
		}

		@Override
		protected void onPostExecute(String response)
		{
			// Runs on the UI thread, so the Utils fields are written there. A null response leaves
			// them unchanged.
			if (response != null)
			{
				Log.e(TAG, "response=" + response);
				ArrayList<ServiceResponseModel> responseList = returnParsedJsonObject(response);
				Log.e(TAG, "response response list=" + responseList.size());

				// Only the first model is used; an empty list leaves Utils as it was.
				if(responseList.size()>0) {

					 Utils.app_url = responseList.get(0).app_url;
					 Utils.ad_img_link = responseList.get(0).ad_img_link;
					 Utils.menu_ad = responseList.get(0).menu_ad;
					 Utils.grid_list_ad = responseList.get(0).grid_list_ad;
					 Utils.main_activity_ad = responseList.get(0).main_activity_ad;
					 Utils.main_adapter_ad = responseList.get(0).main_adapter_ad;

				}

			} 
		}
		
		
		
	}
	
	

}
