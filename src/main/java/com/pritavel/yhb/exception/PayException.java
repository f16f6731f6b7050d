package com.pritavel.yhb.exception;

/**
 * The transaction, code and message are kept in separate fields. Only the one-argument constructor
 * gives getMessage() a value.
 */
public class PayException extends Exception {

	static final long serialVersionUID = -2397997919305279067L;

	/**
	 * 错误代码
	 */
	private String errCd;

	/**
	 * 错误描述
	 */
	private String errMsg;
	
	/**
	 * 发生异常的交易
	 */
    private String  trans;

	/**
	 * 异常对象初始化工作
	 */
	public PayException() {
		super();
	}

	/**
	 * 异常对象初始化工作
	 */
	public PayException(String trans ,String errcd, String errmsg) {
		// super() gets no message, so getMessage() stays null and callers must read getErrMsg().
		super();
		setTrans(trans);
		setErrCd(errcd);
		setErrMsg(errmsg);
	}


	/**
	 * 异常对象初始化工作
	 * 
	 * @param moduleName
	 *            发生异常的交易
	 * @param message
	 *            错误信息
	 */
	public PayException(String moduleName, String message) {
		// The error code is left null.
		this(moduleName, null, message);
	}

    

	/**
	 * 异常对象使用message初始化
	 */
	public PayException(String message) {
		super(message);
	}
	/**
     * @return Returns the errCd.
     */
    public String getErrCd() {
        return errCd;
    }

    /**
     * @param errCd
     *            The errCd to set.
     */
    public void setErrCd(String errCd) {
        this.errCd = errCd;
    }

    /**
     * @return Returns the errMsg.
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * @param errMsg
     *            The errMsg to set.
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * @return Returns the trans.
     */
    public String getTrans() {
        return trans;
    }

    /**
     * @param trans The trans to set.
     */
    public void setTrans(String trans) {
        this.trans = trans;
    }
}
