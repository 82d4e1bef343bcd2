/*
 * Plain data holder grouping one estate record, a list of EstateHsBean entries and an untyped list
 * of bills. The nested classes store fields with getters and setters and contain no logic. Nothing
 * here fills the lists, so they stay null until set.
 */
package com.telrario.entity;

import java.util.List;

public class Bean {

	private EstateBean estate;
	/**
	 * The wildcard element type means callers receive plain Object elements and must check or cast
	 * each one before use.
	 */
	private List<?> estateBills;
	private List<EstateHsBean> estateHs;

	public EstateBean getEstate() {
		return estate;
	}

	public void setEstate(EstateBean estate) {
		this.estate = estate;
	}

	/**
	 * The stored list itself is returned, so changes made through it show in this Bean, and a list
	 * passed to the setter is kept by reference.
	 */
	public List<EstateHsBean> getEstateHs() {
		return estateHs;
	}

	public void setEstateHs(List<EstateHsBean> estateHs) {
		this.estateHs = estateHs;
	}

	public List<?> getEstateBills() {
		return estateBills;
	}

	public void setEstateBills(List<?> estateBills) {
		this.estateBills = estateBills;
	}

	/**
	 * One property record made of identifiers, status strings, area figures, room counts and price
	 * figures. Every number is a primitive, so a value that was never set reads as 0 rather than
	 * null.
	 */
	public static class EstateBean {

		/**
		 * sid is a long here, while EstateHsBean.sid is an int, so only this class can hold ids
		 * beyond int range.
		 */
		private long sid;
		private int version;
		/**
		 * createDt and createdDt are separate fields with their own accessors; setting one leaves
		 * the other untouched.
		 */
		private String createDt;
		private String createdBy;
		private String createdDt;
		private String updatedDt;
		private String cateId;
		private String orderCate;
		private int houseNo;
		private int compNo;
		private int evaluateLevel;
		private int consumerPoints;
		/**
		 * canceled and currentStatus are free strings; no accessor limits them to a fixed set of
		 * values.
		 */
		private String canceled;
		private String currentStatus;
		private int villageNo;
		private int owner;
		private String houseAddr;
		/**
		 * The four area fields are independent doubles; nothing checks that, for example, usable
		 * area plus shared area adds up to building area.
		 */
		private double buildingArea;
		private double houseConstractionArea;
		private double sharedPublicArea;
		private double houseUsableArea;
		private int bedroomCount;
		private int livingroomCount;
		private int bathroomCount;
		/**
		 * rent, rentTerm and rentTotal are stored separately, and no accessor derives one from the
		 * others. For example, rent 1500 with term 12 does not produce 18000 here, so a caller who
		 * changes one must set rentTotal itself.
		 */
		private double rent;
		private int rentTerm;
		private double rentTotal;
		private double salePrice;
		private double totalCost;
		/**
		 * The description text and up to three image strings sit in fixed fields; a fourth image
		 * has no slot.
		 */
		private String descText;
		private String descImage1;
		private String descImage2;
		private String descImage3;

		public String getCateId() {
			return cateId;
		}

		public void setCateId(String cateId) {
			this.cateId = cateId;
		}

		public int getCompNo() {
			return compNo;
		}

		public void setCompNo(int compNo) {
			this.compNo = compNo;
		}

		public int getVillageNo() {
			return villageNo;
		}

		public void setVillageNo(int villageNo) {
			this.villageNo = villageNo;
		}

		public int getOwner() {
			return owner;
		}

		public void setOwner(int owner) {
			this.owner = owner;
		}

		public int getHouseNo() {
			return houseNo;
		}

		public void setHouseNo(int houseNo) {
			this.houseNo = houseNo;
		}

		public String getHouseAddr() {
			return houseAddr;
		}

		public void setHouseAddr(String houseAddr) {
			this.houseAddr = houseAddr;
		}

		public String getOrderCate() {
			return orderCate;
		}

		public void setOrderCate(String orderCate) {
			this.orderCate = orderCate;
		}

		public String getCurrentStatus() {
			return currentStatus;
		}

		public void setCurrentStatus(String currentStatus) {
			this.currentStatus = currentStatus;
		}

		public String getCanceled() {
			return canceled;
		}

		public void setCanceled(String canceled) {
			this.canceled = canceled;
		}

		public String getCreateDt() {
			return createDt;
		}

		public void setCreateDt(String createDt) {
			this.createDt = createDt;
		}

		public double getRent() {
			return rent;
		}

		public void setRent(double rent) {
			this.rent = rent;
		}

		public int getRentTerm() {
			return rentTerm;
		}

		public void setRentTerm(int rentTerm) {
			this.rentTerm = rentTerm;
		}

		public double getRentTotal() {
			return rentTotal;
		}

		public void setRentTotal(double rentTotal) {
			this.rentTotal = rentTotal;
		}

		public double getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(double salePrice) {
			this.salePrice = salePrice;
		}

		public double getTotalCost() {
			return totalCost;
		}

		public void setTotalCost(double totalCost) {
			this.totalCost = totalCost;
		}

		public String getDescText() {
			return descText;
		}

		public void setDescText(String descText) {
			this.descText = descText;
		}

		public String getDescImage1() {
			return descImage1;
		}

		public void setDescImage1(String descImage1) {
			this.descImage1 = descImage1;
		}

		public String getDescImage2() {
			return descImage2;
		}

		public void setDescImage2(String descImage2) {
			this.descImage2 = descImage2;
		}

		public String getDescImage3() {
			return descImage3;
		}

		public void setDescImage3(String descImage3) {
			this.descImage3 = descImage3;
		}

		public int getEvaluateLevel() {
			return evaluateLevel;
		}

		public void setEvaluateLevel(int evaluateLevel) {
			this.evaluateLevel = evaluateLevel;
		}

		public int getConsumerPoints() {
			return consumerPoints;
		}

		public void setConsumerPoints(int consumerPoints) {
			this.consumerPoints = consumerPoints;
		}

		public double getBuildingArea() {
			return buildingArea;
		}

		public void setBuildingArea(double buildingArea) {
			this.buildingArea = buildingArea;
		}

		public double getHouseConstractionArea() {
			return houseConstractionArea;
		}

		public void setHouseConstractionArea(double houseConstractionArea) {
			this.houseConstractionArea = houseConstractionArea;
		}

		public double getSharedPublicArea() {
			return sharedPublicArea;
		}

		public void setSharedPublicArea(double sharedPublicArea) {
			this.sharedPublicArea = sharedPublicArea;
		}

		public double getHouseUsableArea() {
			return houseUsableArea;
		}

		public void setHouseUsableArea(double houseUsableArea) {
			this.houseUsableArea = houseUsableArea;
		}

		public int getBedroomCount() {
			return bedroomCount;
		}

		public void setBedroomCount(int bedroomCount) {
			this.bedroomCount = bedroomCount;
		}

		public int getLivingroomCount() {
			return livingroomCount;
		}

		public void setLivingroomCount(int livingroomCount) {
			this.livingroomCount = livingroomCount;
		}

		public int getBathroomCount() {
			return bathroomCount;
		}

		public void setBathroomCount(int bathroomCount) {
			this.bathroomCount = bathroomCount;
		}

		/**
		 * Identity and audit accessors come last. version is held as given, and no accessor
		 * increments it.
		 */
		public long getSid() {
			return sid;
		}

		public void setSid(long sid) {
			this.sid = sid;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getCreatedBy() {
			return createdBy;
		}

		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}

		public String getCreatedDt() {
			return createdDt;
		}

		public void setCreatedDt(String createdDt) {
			this.createdDt = createdDt;
		}

		public String getUpdatedDt() {
			return updatedDt;
		}

		public void setUpdatedDt(String updatedDt) {
			this.updatedDt = updatedDt;
		}
	}

	/**
	 * Entry type of the estateHs list, linking an orderNo and a userNo with a status string and
	 * audit fields.
	 */
	public static class EstateHsBean {

		/**
		 * orderNo is a long while userNo and sid are ints, so the same numeric id may need
		 * different widths across these classes.
		 */
		private long orderNo;
		private int userNo;
		private String status;
		private int sid;
		private int version;
		private String createdBy;
		private String createdDt;

		public long getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(long orderNo) {
			this.orderNo = orderNo;
		}

		public int getUserNo() {
			return userNo;
		}

		public void setUserNo(int userNo) {
			this.userNo = userNo;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getSid() {
			return sid;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getCreatedBy() {
			return createdBy;
		}

		public void setCreatedBy(String createdBy) {
			this.createdBy = createdBy;
		}

		/**
		 * The creation date stays a raw string with no parsing, so any format the source sends
		 * passes through unchanged.
		 */
		public String getCreatedDt() {
			return createdDt;
		}

		public void setCreatedDt(String createdDt) {
			this.createdDt = createdDt;
		}
	}
}
