/*
 * Bundles an upload server URL, app key, parameter p and local image path; the constructor sets
 * all four, and each has a plain getter and setter.
 */
package com.evtaza.SDK.data;

public class UploadImageInfo {
	/**
	 * Each field is stored as given, so a null from a caller replaces the empty default.
	 */
	private String uploadServerUrl = "";
	private String appKey= "";
	private String p = "";

	private String localImagePath = "";

	// 생성자
	public UploadImageInfo(String uploadServerUrl, String appKey, String p, String imagePath) {
		// The image path is the fourth argument, after p, so callers must keep that order.
		this.uploadServerUrl = uploadServerUrl;
		this.localImagePath = imagePath;
		this.appKey = appKey;
		this.p = p;
	}

	// 업로드 서버 Url(서버 URL)
	public String getUploadServerUrl() {
		return uploadServerUrl;
	}

	public void setUploadServerUrl(String uploadServerUrl) {
		this.uploadServerUrl = uploadServerUrl;
	}


	// 로컬 이미지 경로(이미지가 저장되어 있는 디바이스 경로)
	public String getLocalImagePath() {
		return localImagePath;
	}

	public void setLocalImagePath(String localImagePath) {
		this.localImagePath = localImagePath;
	}

	// 앱 고유 번호 값
	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}


	// 파라매터
	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}
}
