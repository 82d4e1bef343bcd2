/*
 * Carries one page of home-screen banners: the firstDetailMsg items, the results and totalProperty
 * counts, and a success flag. The nested firstDetailMsg holds each banner's slot, image key and
 * linked product number. All members only store what their setters receive.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Page wrapper for the home screen banners.
 */
public class firstDetail {

	private int results;
	private int totalProperty;
	private ArrayList<firstDetailMsg> items;
	private boolean success;

	public int getResults() {
		return results;
	}

	public void setResults(int results) {
		this.results = results;
	}

	public int getTotalProperty() {
		return totalProperty;
	}

	public void setTotalProperty(int totalProperty) {
		this.totalProperty = totalProperty;
	}

	public ArrayList<firstDetailMsg> getItems() {
		return items;
	}

	public void setItems(ArrayList<firstDetailMsg> items) {
		this.items = items;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * One banner: slot (sort order), image key and the product it links to (0 = none).
	 */
	public static class firstDetailMsg {

		/**
		 * adSlotId serves as the banner's sort order, but nothing here sorts items by it.
		 */
		private int adSlotId;
		private String image;
		/**
		 * A value of 0 marks a banner with no linked product, so readers must treat 0 as "no
		 * link", not as a product number.
		 */
		private int commodityNo;

		public int getAdSlotId() {
			return adSlotId;
		}

		public void setAdSlotId(int adSlotId) {
			this.adSlotId = adSlotId;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public int getCommodityNo() {
			return commodityNo;
		}

		public void setCommodityNo(int commodityNo) {
			this.commodityNo = commodityNo;
		}
	}
}
