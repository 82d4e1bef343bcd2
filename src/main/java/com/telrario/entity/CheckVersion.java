package com.telrario.entity;

/**
 * Reply of the version check: whether this version is the newest, whether the update is a must, and where to get it.
 */
public class CheckVersion {

	/**
	 * The getter is isIsnewest because the field itself starts with "is".
	 */
	private boolean isnewest;
	/**
	 * Both flags read false until set; version and url stay null.
	 */
	private boolean must;
	private String version;
	private String url;

	public boolean isIsnewest() {
		return isnewest;
	}

	public void setIsnewest(boolean isnewest) {
		this.isnewest = isnewest;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
