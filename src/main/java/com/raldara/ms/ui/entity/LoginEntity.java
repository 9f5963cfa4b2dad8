package com.raldara.ms.ui.entity;

/**
 * The logged-in user's session as the login requests fill it (misdn, token, brand, ...). One
 * instance is shared through BjApplication.userInfo and its other names.
 */
public class LoginEntity extends BaseEntity {
	public int result = -1;
	public int state = 0;
	public int loginState = 0;
	public int loginType = 0;
	public int loginMode = 0;
	public String misdn = "";
	public String account = "";
	public String pwd = "";
	public String token = "";
	public String brand = "";
	public String brandName = "";
	public String card = "";
	public String userId = "";
	public String userName = "";
	public String nickName = "";
	public String customerName = "";
	public String inviteCode = "";
	public String popUrl = "";
	public String flowAnaly = "";
	public String uinfo = "";
	public String transactionId = "";
	public String errorMsg = "";
	public String weakPwdFlag = "";
	public String weakPwdDesc = "";
	public int remindFlag = 0;
	public int isVip = 0;
	public int secrecy = 0;
	public int is4gCard = 0;

	public void reset() {
		this.resultCode = -1;
		this.message = "";
		this.remark = "";
		this.result = -1;
		this.state = 0;
		this.loginState = 0;
		this.loginType = 0;
		this.loginMode = 0;
		this.misdn = "";
		this.account = "";
		this.pwd = "";
		this.token = "";
		this.brand = "";
		this.brandName = "";
		this.card = "";
		this.userId = "";
		this.userName = "";
		this.nickName = "";
		this.customerName = "";
		this.inviteCode = "";
		this.popUrl = "";
		this.flowAnaly = "";
		this.uinfo = "";
		this.transactionId = "";
		this.errorMsg = "";
		this.weakPwdFlag = "";
		this.weakPwdDesc = "";
		this.remindFlag = 0;
		this.isVip = 0;
		this.secrecy = 0;
		this.is4gCard = 0;
	}

	public void clear() {
		reset();
	}
}
