/*
 * Holds the login reply: a success flag, an errorMsg, the sessionId and the logged-in User. The
 * nested User carries a groups list of UserGroupMsg, and each of those holds the user's UserHouse
 * entries, so one object carries the whole tree from session down to houses. All members are plain
 * fields with getters and setters, and none checks that user is set when success is true.
 */
package com.telrario.entity;

import java.util.ArrayList;

/**
 * Reply of login: the session id and the logged-in user with his villages.
 */
public class UserMsg {

	private boolean success;
	private String errorMsg;
	private String sessionId;
	private User user;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * The logged-in user.
	 */
	public static class User {

		/**
		 * User.sid is an int while UserGroupMsg.sid is a String, so the two ids cannot be compared
		 * directly without converting one of them.
		 */
		private int sid;
		private String userId;
		private String userName;
		private String nickName;
		private String tel1;
		private ArrayList<UserGroupMsg> groups;

		public int getSid() {
			return sid;
		}

		public void setSid(int sid) {
			this.sid = sid;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getTel1() {
			return tel1;
		}

		public void setTel1(String tel1) {
			this.tel1 = tel1;
		}

		public ArrayList<UserGroupMsg> getGroups() {
			return groups;
		}

		public void setGroups(ArrayList<UserGroupMsg> groups) {
			this.groups = groups;
		}
	}
}
