/*
 * Holds one notice or vote: id, title, two date strings, an int publish state, a description, a
 * nested Provider and a java.util.Properties bag. Dates stay as strings and are not parsed here.
 */
package com.telrario.entity;

import java.util.Properties;

/**
 * A notice or vote; properties holds the vote options, counts and who voted (string values).
 */
public class NoticeOrVoteMsg {

	private String id;
	private String title;
	private String createdDt;
	private String pubDate;
	private int pubState;
	private String description;
	/**
	 * Null until set, so reading the publisher name through it needs a null check.
	 */
	private Provider provider;
	/**
	 * Properties is a Hashtable of objects. Its getProperty returns null both for a missing key
	 * and for a value that is not a String.
	 */
	private Properties properties;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedDt() {
		return createdDt;
	}

	public void setCreatedDt(String createdDt) {
		this.createdDt = createdDt;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public int getPubState() {
		return pubState;
	}

	public void setPubState(int pubState) {
		this.pubState = pubState;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * The publisher of a notice or vote.
	 */
	public static class Provider {

		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
