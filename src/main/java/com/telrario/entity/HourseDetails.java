/*
 * Flat holder for one house listing. It covers location names and ids down to the door, owner
 * contacts, area and room figures, building facts, date strings, and sale and rent unit prices.
 * Each field has a plain getter and setter, and no method derives one value from another.
 */
package com.telrario.entity;

public class HourseDetails {
	 
	private String descText;// 备注
	/**
	 * sid is a long while villageNo and floorSid are ints, so only sid can carry ids beyond int
	 * range.
	 */
	private long sid;// 房源id
	private int villageNo;// 楼盘id
	/**
	 * villageNo is an int and villageId is a string; both are stored as given, with no check that
	 * they agree.
	 */
	private String villageId;// 小区id
	private String villageName;// 楼盘名称
	/**
	 * The building, unit, floor and door names are separate strings, and no accessor joins them.
	 * houseAddr is stored on its own, so it is not rebuilt when any of them changes.
	 */
	private String buildingName;// 栋
	private String unitName;// 单元
	private String floorName;// 楼层
	private String doorName;// 门牌号
	private int floorSid;// 楼层id
	private String houseAddr;// 房产地址
	
	private String ownerName;// 业主姓名
	private String ownerMobile;// 电话
	private String ownerMobile2;// 电话2
	/**
	 * buildingArea and houseConstractionArea share the same note but are separate fields, each set
	 * and read on its own.
	 */
	private double buildingArea;// 建筑面积
	private double houseConstractionArea;// 建筑面积
	private double sharedPublicArea;// 公摊面积
	/**
	 * The rate is stored, not computed: sharedPublicArea 15 with buildingArea 100 does not yield
	 * 0.15 here, so callers must keep the two in step.
	 */
	private double sharedPublicRate;// 公摊系数
	
	private double houseUsableArea;// 使用面积
	/**
	 * Room counts and totalFloors are primitive ints, so a value that was never set reads as 0
	 * rather than null.
	 */
	private int bedroomCount;// 卧
	
	private int livingroomCount;// 厅
	private int bathroomCount;// 卫
	private String houseFace;// 朝向
	
	private int totalFloors;// 楼层数
	private String structure;// 结构
	private String realEstateType;// 房产类别
	
	private String purpose;// 房屋用途
	/**
	 * The completion date and the service-life range are plain strings with no parsing. Any format
	 * passes through unchanged, and nothing checks that the start comes before the end.
	 */
	private String completionDate;// 竣工日期
	
	private String serviceLifeB;// 使用年限从
	private String serviceLifeE;// 使用年限至
	
	/**
	 * comments is a separate field from descText; both are stored independently and neither fills
	 * the other.
	 */
	private String comments;
	
	/**
	 * sell and rent are ints, unlike the double rent in Bean.EstateBean, so fractional unit prices
	 * cannot be held in this class.
	 */
	private int sell;// 销售单价
	private int rent;// 租赁单价
	
	public String getDescText() {
		return descText;
	}
	
	public void setDescText(String descText) {
		this.descText = descText;
	}
	
	public long getSid() {
		return sid;
	}
	
	public void setSid(long sid) {
		this.sid = sid;
	}
	
	public int getVillageNo() {
		return villageNo;
	}
	
	public void setVillageNo(int villageNo) {
		this.villageNo = villageNo;
	}
	
	public String getVillageId() {
		return villageId;
	}
	
	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}
	
	public String getVillageName() {
		return villageName;
	}
	
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	
	public String getBuildingName() {
		return buildingName;
	}
	
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	
	public String getUnitName() {
		return unitName;
	}
	
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	
	public String getFloorName() {
		return floorName;
	}
	
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	
	public String getDoorName() {
		return doorName;
	}
	
	public void setDoorName(String doorName) {
		this.doorName = doorName;
	}
	
	public int getFloorSid() {
		return floorSid;
	}
	
	public void setFloorSid(int floorSid) {
		this.floorSid = floorSid;
	}
	
	public String getHouseAddr() {
		return houseAddr;
	}
	
	public void setHouseAddr(String houseAddr) {
		this.houseAddr = houseAddr;
	}
	
	public String getOwnerName() {
		return ownerName;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public String getOwnerMobile() {
		return ownerMobile;
	}
	
	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}
	
	public String getOwnerMobile2() {
		return ownerMobile2;
	}
	
	public void setOwnerMobile2(String ownerMobile2) {
		this.ownerMobile2 = ownerMobile2;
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
	
	public double getSharedPublicRate() {
		return sharedPublicRate;
	}
	
	public void setSharedPublicRate(double sharedPublicRate) {
		this.sharedPublicRate = sharedPublicRate;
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
	
	public String getHouseFace() {
		return houseFace;
	}
	
	public void setHouseFace(String houseFace) {
		this.houseFace = houseFace;
	}
	
	public int getTotalFloors() {
		return totalFloors;
	}
	
	public void setTotalFloors(int totalFloors) {
		this.totalFloors = totalFloors;
	}
	
	public String getStructure() {
		return structure;
	}
	
	public void setStructure(String structure) {
		this.structure = structure;
	}
	
	public String getRealEstateType() {
		return realEstateType;
	}
	
	public void setRealEstateType(String realEstateType) {
		this.realEstateType = realEstateType;
	}
	
	public String getPurpose() {
		return purpose;
	}
	
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	
	public String getCompletionDate() {
		return completionDate;
	}
	
	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}
	
	public String getServiceLifeB() {
		return serviceLifeB;
	}
	
	public void setServiceLifeB(String serviceLifeB) {
		this.serviceLifeB = serviceLifeB;
	}
	
	public String getServiceLifeE() {
		return serviceLifeE;
	}
	
	public void setServiceLifeE(String serviceLifeE) {
		this.serviceLifeE = serviceLifeE;
	}
	
	public String getComments() {
		return comments;
	}
	
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public int getSell() {
		return sell;
	}
	
	public void setSell(int sell) {
		this.sell = sell;
	}
	
	public int getRent() {
		return rent;
	}
	
	public void setRent(int rent) {
		this.rent = rent;
	}
	
	
}
