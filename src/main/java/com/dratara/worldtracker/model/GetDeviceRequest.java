package com.dratara.worldtracker.model;

/** Body of the device list request; the public fields are its JSON keys. */
public class GetDeviceRequest {

	public String AppVersion, IMEI, Password, PhoneModel, RegID, UserName;

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}

	public void setRegID(String regID) {
		RegID = regID;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
