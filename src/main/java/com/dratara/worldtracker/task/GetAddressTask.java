/*
 * Runs on a background thread: it reads the whole reply from the URL in params[0] and parses it
 * into GeoCoingResultWrapper. Back on the main thread it passes the ServiceResponse to the
 * starting context, which must implement OnTaskFinishListener or the cast throws.
 */
package com.dratara.worldtracker.task;

import java.net.URL;
import java.util.Scanner;

import android.content.Context;
import android.os.AsyncTask;

import com.dratara.worldtracker.model.GeoCoingResultWrapper;
import com.dratara.worldtracker.model.ServiceResponse;
import com.dratara.worldtracker.utills.OnTaskFinishListener;
import com.dratara.worldtracker.utills.VTSUtills;

/** Reverse geocodes the URL in params[0] and hands the reply to the context. */
public class GetAddressTask extends AsyncTask<String, Void, ServiceResponse> {

	private Context context;

	public GetAddressTask(Context context) {
		this.context = context;
	}

	@Override
	protected ServiceResponse doInBackground(String... params) {
		try {
			Scanner scanner = new Scanner(new URL(params[0]).openStream(),
					"UTF-8").useDelimiter("\\A");
			return VTSUtills.parseServiceResponse(scanner.next(),
					GeoCoingResultWrapper.class, context);
		} catch (Exception e) {
			// Failures in reading come back as a flagged response carrying the exception text,
			// never as a thrown exception.
			ServiceResponse serviceResponse = new ServiceResponse();
			serviceResponse.setHavingException(true);
			serviceResponse.setResponseMessage(e.toString());
			return serviceResponse;
		}
	}

	@Override
	protected void onPostExecute(ServiceResponse result) {
		((OnTaskFinishListener) context).onTaskFinish(result);
	}
}
