package com.dratara.worldtracker.utills;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import android.app.AlertDialog;
import android.content.Context;

import com.dratara.worldtracker.model.ServiceResponse;

public class VTSUtills {

	/**
	 * Maps a service's JSON reply onto the model class by its field names. On failure the
	 * response has no object, and its message says why.
	 */
	public static ServiceResponse parseServiceResponse(String json,
			Class<?> type, Context context) {
		ServiceResponse serviceResponse = new ServiceResponse();
		serviceResponse.setResponseMessage(json);
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		mapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			serviceResponse.setResponseObject(mapper.readValue(json, type));
		} catch (Exception e) {
			e.printStackTrace();
			serviceResponse.setHavingException(true);
			serviceResponse.setResponseMessage(e.getMessage());
		}
		return serviceResponse;
	}

	public static void openAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
