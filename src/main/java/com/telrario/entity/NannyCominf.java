/*
 * Contact holder with the same three String fields as Logistic but not Serializable. Java
 * serialization cannot write it, and the two types are not interchangeable without copying each
 * field across.
 */
package com.telrario.entity;

//保姆接口-绑定服务供应商信息
public class NannyCominf {
	private String compName;//公司名称
	private String hotLine;//公司热线
	private String consumerPhone;//联系电话
	
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public String getHotLine() {
		return hotLine;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getConsumerPhone() {
		return consumerPhone;
	}
	public void setConsumerPhone(String consumerPhone) {
		this.consumerPhone = consumerPhone;
	}
	
}
