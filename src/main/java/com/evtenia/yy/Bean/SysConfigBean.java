/*
 * Wraps the config reply. getReturnContent can be null when the reply lacks it, so check it before
 * reading servicePhone.
 */
package com.evtenia.yy.Bean;

/** Reply to GETSYSCONFIG. */
public class SysConfigBean {
	private int errno;
	private ReturnContent returnContent;

	public int getErrno() {
		return errno;
	}

	public ReturnContent getReturnContent() {
		return returnContent;
	}

	public static class ReturnContent {
		private String servicePhone;

		public String getServicePhone() {
			return servicePhone;
		}
	}
}
