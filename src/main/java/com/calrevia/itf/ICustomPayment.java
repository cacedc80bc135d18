package com.calrevia.itf;

/**
 * startPay takes no arguments, so it can use only what the setters below have stored. Call the
 * setters first.
 */
public interface ICustomPayment {
	
	/**
	 * 开始支付
	 */
	public void startPay();
	
	/**
	 * 设置通知URL
	 * @param notifyURL
	 */
	public void setNotifyURL(String notifyURL);
	
	/**
	 * 设置请求URL
	 * @param requestURL
	 */
	public void setRequestURL(String requestURL);
	
	/**
	 * 设置商户ID
	 * @param assignedPartnerId
	 * @param assignedPartnerKey
	 */
	public void setPartnerId(String assignedPartnerId, String assignedPartnerKey);
	
	/**
	 * 设置账单号
	 * @param billNo
	 */
	public void setBillNo(String billNo);
	
	/**
	 * 设置RSA密钥
	 * @param RSAKey_N
	 * @param RSAKey_E
	 */
	public void setRSAKey(String RSAKey_N, String RSAKey_E);
	
	/**
	 * 测试环境
	 * @param enabled
	 */
	public void setTestEnv(boolean enabled);
	
	/**
	 * 设置价格
	 * @param price
	 */
	public void setPrice(int price);
	
	/**
	 * 设置账单标题
	 * @param billTitle
	 */
	public void setBillTitle(String billTitle);
	
	/**
	 * 设置账单描述
	 * @param billDesc
	 */
	public void setBillDesc(String billDesc);
}
