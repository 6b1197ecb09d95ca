package com.evtenia.yy.Bean;

/** Reply to GETUSERINFO, kept as the login. A logged-out user has an empty skey. */
public class UserInfoBean {
	private int errno;
	private String skey = "";
	private User user;

	public int getErrno() {
		return errno;
	}

	public String getSkey() {
		return skey;
	}

	public User getUser() {
		return user;
	}

	public static class User {
		private String mobile;

		public String getMobile() {
			return mobile;
		}
	}
}
