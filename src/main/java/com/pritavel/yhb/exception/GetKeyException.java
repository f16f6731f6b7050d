/*
 * Checked exception whose message carries the failure text; the CertUtils tests tell a missing
 * file from a wrong password by that message.
 */
package com.pritavel.yhb.exception;

/**
 * 获取证书密钥失败时抛出的异常
 */
public class GetKeyException extends Exception {

	static final long serialVersionUID = 4823105742216931865L;

	/**
	 * 异常对象使用message和cause初始化
	 */
	public GetKeyException(String message, Throwable cause) {
		super(message, cause);
	}
}
