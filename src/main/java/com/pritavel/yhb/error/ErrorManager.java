/*
 * Maps numeric error-code strings to fixed description texts and formats them for display.
 * getInstance creates one shared ErrorManager on first use, and the constructor fills the table
 * through init. getErrorMsg looks a code up and prefixes both code and description, or returns a
 * fixed not-found text.
 */
package com.pritavel.yhb.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorManager {

	/**
	 * The single shared instance; it stays null until the first getInstance call.
	 */
	private static ErrorManager errorManager = null;

	/**
	 * Keys are the code without its minus sign (for example "100009"), while each value text
	 * repeats the code with the sign.
	 */
	private Map map = null;

	// 私有构造函数，避免从外部实例化
	private ErrorManager() {
		// 初始化错误代码
		init();
	}

	/**
	 * 初始化错误代码
	 */
	public void init() {
		// A new HashMap is built on every call, so calling init again replaces the whole table
		// rather than adding duplicate keys.
		map = new HashMap();
		map.put("0", "成功");
		// Keys 100000 to 100006 all carry the ER_GET_KEY_ERROR label and differ only in the
		// bracketed detail; 100004 and 100006 have identical detail text.
		map.put("100000",
				"Error Number:-100000, Error Description: ER_GET_KEY_ERROR(获取KeyStore失败)");
		map.put("100001",
				"Error Number:-100001, Error Description: ER_GET_KEY_ERROR(证书文件不存在)");
		map.put("100002",
				"Error Number:-100002, Error Description: ER_GET_KEY_ERROR(证书错误)");
		map.put("100003",
				"Error Number:-100003, Error Description: ER_GET_KEY_ERROR(无效算法错误)");
		map.put("100004",
				"Error Number:-100004, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)");
		map.put("100005",
				"Error Number:-100005, Error Description: ER_GET_KEY_ERROR(无权读取证书密钥错误)");
		map.put("100006",
				"Error Number:-100006, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)");

		map.put("100007",
				"Error Number:-100007, Error Description: ER_NO_SUCH_ALGORITHM_ERROR(无效加密算法错误)");
		map.put("100008",
				"Error Number:-100008, Error Description: ER_NO_SUCH_PADDING_ERROR(无效参数错误)");
		map.put("100009",
				"Error Number:-100009, Error Description: ER_INVALID_KEY_ERROR(无效密钥错误)");
		map.put("100010",
				"Error Number:-100010, Error Description: ER_ILLEGA_BLOCK_SIZE_ERROR(非法的块大小)");
		map.put("100011",
				"Error Number:-100011, Error Description: ER_BAD_PADDING_ERROR(参数填充错误)");
		map.put("100012",
				"Error Number:-100012, Error Description:ER_SIGNATURE_ERROR(签名异常)");
		map.put("100013",
				"Error Number:-100013, Error Description:ER_SIGNA_TURE_ERROR(证书过期)");
		map.put("100014", "Error Number:-100014, Error Description:ER_ENCRYPT_ERROR(加密失败)");
		map.put("100015", "Error Number:-100015, Error Description:ER_DECRYPT_ERROR(解密失败)");
		map.put("100016", "Error Number:-100016, Error Description:ER_SIGN_ERROR(签名失败)");
		map.put("100017", "Error Number:-100017, Error Description:ER_VERIFY_ERROR(验签失败)");
	}

	/**
	 * 获取错误管理器的实例
	 * 
	 * @return 错误管理器实例
	 */
	public synchronized static ErrorManager getInstance() {
		// Because the method is synchronized, concurrent first calls still construct only one
		// instance.
		if (errorManager == null) {
			errorManager = new ErrorManager();
		}

		return errorManager;
	}

	/**
	 * 获取错误代码对应的错误描述信息
	 * 
	 * @param errorCode
	 *            错误代码
	 * @return 错误描述信息
	 */
	public String getErrorMsg(String errorCode) {
		// HashMap.get returns null both for an unknown code and for a null errorCode, and both
		// lead to the fixed not-found text.
		String msg = (String) map.get(errorCode);
		if (msg == null)
			return "无此错误代码!";

	    // Example: "100009" yields "错误代码：100009 错误描述：Error Number:-100009, Error Description:
	    // ER_INVALID_KEY_ERROR(无效密钥错误)".
	    StringBuffer sb = new StringBuffer("");
	    sb.append("错误代码："+errorCode+" ");
	    sb.append("错误描述："+msg);
		return sb.toString();
	}

}
