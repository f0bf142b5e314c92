/*
 * Sends params[0] as a JSON POST body to GET_DEVICE_URL and returns the reply text unparsed,
 * leaving parsing to the listener. On the main thread it hands the result to the starting context,
 * cast to OnTaskFinishListener. Any exception, including a missing params[0], becomes a flagged
 * response with the exception text.
 */
package com.dratara.worldtracker.task;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import android.content.Context;
import android.os.AsyncTask;

import com.dratara.worldtracker.model.ServiceResponse;
import com.dratara.worldtracker.utills.Constants;
import com.dratara.worldtracker.utills.OnTaskFinishListener;

/** Posts the JSON in params[0] to the device list service; the raw reply is the message. */
public class GetDeviceTask extends AsyncTask<String, Void, ServiceResponse> {

	private Context context;

	public GetDeviceTask(Context context) {
		this.context = context;
	}

	@Override
	protected ServiceResponse doInBackground(String... params) {
		ServiceResponse serviceResponse = new ServiceResponse();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					Constants.GET_DEVICE_URL).openConnection();
			// Turning on output makes HttpURLConnection send the request as a POST, because a body
			// is written.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.getOutputStream().write(params[0].getBytes("UTF-8"));
			// Reading the input stream completes the request. An HTTP error status makes
			// getInputStream throw, so the message then holds the exception text, not the server's
			// body.
			serviceResponse.setResponseMessage(new Scanner(connection
					.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			serviceResponse.setHavingException(true);
			serviceResponse.setResponseMessage(e.toString());
		}
		return serviceResponse;
	}

	@Override
	protected void onPostExecute(ServiceResponse result) {
		((OnTaskFinishListener) context).onTaskFinish(result);
	}
}
