/*
 * Mutable bean for one house order record. It holds the category, company, village, owner and
 * house keys, and the address. It also holds the status and cancel strings, the rent and sale
 * money fields, a description with five separate image fields, a rating and points, the house's
 * areas and room counts, and row metadata. Each member is a private field behind a plain getter
 * and setter with no check or derivation, so an unset number reads as 0 and an unset string as
 * null. Instances are nested inside HouseDetail and HouseOrderDetails.
 */
package com.telrario.entity;

public class HourseOrderDetailOfOrder {
	private String cateId;
	private int compNo;
	private int villageNo;
	private int owner;
	private int houseNo;
	private String houseAddr;
	private String orderCate;
	private String currentStatus;
	/**
	 * canceled is a String, not a boolean, so callers compare its text; no set of allowed values
	 * is enforced here.
	 */
	private String canceled;
	/**
	 * createDt and createdDt are two separate fields; setting one leaves the other untouched, so a
	 * caller that needs both must set each.
	 */
	private String createDt;
	/**
	 * rent is a double while rentTotal is an int. Neither is computed from the other or from
	 * rentTerm.
	 */
	private double rent;
	private int rentTerm;
	private int rentTotal;
	private double salePrice;
	/**
	 * totalCost is stored exactly as given; nothing here keeps it consistent with rent, rentTotal
	 * or salePrice.
	 */
	private double totalCost;
	private String descText;
	/**
	 * Images are five separate String fields rather than an array, so code handling several images
	 * must call each numbered setter by name, and an unused slot stays null.
	 */
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String descImage4;
	private String descImage5;
	private int evaluateLevel;
	private int consumerPoints;
	//房屋属性
	private int buildingArea;
	/**
	 * houseConstractionArea is an int here but a String in HouseMsg, so copying between the two
	 * types needs explicit conversion.
	 */
	private int houseConstractionArea;
	private int sharedPublicArea;
	private int houseUsableArea;
	private int bedroomCount;
	private int livingroomCount;
	private int bathroomCount;
	/**
	 * sid is a long while the other keys are ints. version is an int, unlike the String version in
	 * MyHourWorkerOrderMsg.
	 */
	private long sid;
	private int version;
	private String createdBy;
	private String createdDt;
	private String updatedDt;
	
	/**
	 * Each accessor does a single read or write of one field, with no copy, check or side effect,
	 * so passing null to a String setter simply stores null.
	 */
	public String getDescImage4() {
		return descImage4;
	}
	public void setDescImage4(String descImage4) {
		this.descImage4 = descImage4;
	}
	public String getDescImage5() {
		return descImage5;
	}
	public void setDescImage5(String descImage5) {
		this.descImage5 = descImage5;
	}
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
	public int getRentTotal() {
		return rentTotal;
	}
	/**
	 * setRentTotal takes an int, so storing rent times rentTerm needs a cast that truncates: rent
	 * 1234.5 with rentTerm 3 gives 3703.5, stored as 3703.
	 */
	public void setRentTotal(int rentTotal) {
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
	public int getBuildingArea() {
		return buildingArea;
	}
	public void setBuildingArea(int buildingArea) {
		this.buildingArea = buildingArea;
	}
	public int getHouseConstractionArea() {
		return houseConstractionArea;
	}
	public void setHouseConstractionArea(int houseConstractionArea) {
		this.houseConstractionArea = houseConstractionArea;
	}
	public int getSharedPublicArea() {
		return sharedPublicArea;
	}
	public void setSharedPublicArea(int sharedPublicArea) {
		this.sharedPublicArea = sharedPublicArea;
	}
	public int getHouseUsableArea() {
		return houseUsableArea;
	}
	public void setHouseUsableArea(int houseUsableArea) {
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
	public long getSid() {
		return sid;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public int getVersion() {
		return version;
	}
	/**
	 * The version is stored as given; nothing in this class increments or compares it.
	 */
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
