/*
 * Holds the full record of one repair order: house and consumer data, category, company and
 * village numbers, appointment and status text, up to three images, an evaluation, points, and
 * audit fields for id, version, creator and updater. Most members are plain field accessors. sid
 * and version are boxed wrappers read through primitive getters and written through both primitive
 * and boxed setters, so reading them is the one place where null matters.
 */
package com.telrario.entity;

public class RepairOrderDetail {
	/**
	 * createDt is a separate field from the audit field createdDt further down. Each has its own
	 * getter and setter, and the two are never synced.
	 */
	private String createDt;
	/**
	 * A String, not a number, so any arithmetic on the cost requires the caller to parse it first.
	 */
	private String totalCost;
	private String descText;
	private String comment;
	private String canceled;
	private String consumerMobile;
	private int houseNo;
    private String houseAddr;
    private String orderCate;
    private int consumer;
    private String cateId;
    private int compNo;
    private int villageNo;
    private String appointmentDt;	
	private String descImage1;
	private String descImage2;
	private String descImage3;
	private String evaluateComment;
	private int evaluateLevel;
	private int consumerPoints;
	private String currentStatus;
	/**
	 * Protected, so subclasses and classes in this package can read or set these audit fields
	 * directly, without the accessors.
	 */
	protected Long sid;
    protected Integer version;
    protected String createdBy;
    protected String createdDt;
	protected String updatedBy;
	protected String updatedDt;
	
	 public String getConsumerMobile() {
        return consumerMobile;
    }

    public void setConsumerMobile(String consumerMobile) {
        this.consumerMobile = consumerMobile;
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

    public int getConsumer() {
        return consumer;
    }

    public void setConsumer(int consumer) {
        this.consumer = consumer;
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

    public String getAppointmentDt() {
        return appointmentDt;
    }

    public void setAppointmentDt(String appointmentDt) {
        this.appointmentDt = appointmentDt;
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

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getDescText() {
		return descText;
	}

	public void setDescText(String descText) {
		this.descText = descText;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	/**
	 * Unboxes sid into a long, so calling this while sid is still null throws
	 * NullPointerException.
	 */
	public long getSid() {
		return sid;
	}

	/**
	 * Because setSid(Long) also exists, a call with a long or int argument resolves to this
	 * overload by widening before boxing. The value is then boxed into the Long field.
	 */
	public void setSid(long sid) {
		this.sid = sid;
	}

	/**
	 * Unboxes version, so it throws NullPointerException while version is null, which is the case
	 * on a freshly constructed instance.
	 */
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

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getUpdatedDt() {
		return updatedDt;
	}

	public void setUpdatedDt(String updatedDt) {
		this.updatedDt = updatedDt;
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

	public String getEvaluateComment() {
		return evaluateComment;
	}

	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}

	/**
	 * The boxed overload is the only way to set sid back to null, since a null literal cannot bind
	 * to the long overload.
	 */
	public void setSid(Long sid) {
		this.sid = sid;
	}

	/**
	 * Follows the same pairing as setSid: int arguments resolve to setVersion(int), while Integer
	 * values, including null, resolve here.
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}
	
}
