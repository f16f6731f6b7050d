/*
 * Holds one order's details as a mutable bean whose fields are all Strings, each with a plain
 * getter and setter. No method validates, converts or defaults a value, so null, empty or badly
 * formatted input is stored and returned exactly as given. The Pay methods take this object as
 * their input.
 */
package com.pritavel.yhb.trans.base;

public class Order {
  private String merNo;                   // 商户号
  private String merName;                 // 商户名称
  private String merAppNo;                // 商户应用号
  private String merAppName;              // 商户应用名称
  private String orderNo;                 // 订单编号(商户订单号)
  /**
   * Kept as text, so no number parsing or rounding happens here, and the caller fixes the scale
   * and format: a value such as "10.00" comes back exactly as it was set.
   */
  private String orderAmt;                // 金额
  /**
   * No date format is enforced, so any string is accepted.
   */
  private String orderTime;               // 订单日期
  /**
   * Free text, not checked against any list of codes.
   */
  private String currency;                // 货币代码
  private String merCountry;              // 商户所在国家
  private String merUrl;                  // 商户页面加载路径
  private String trancNum;
  private String valdt;
  private String channelNo;
  private String bankCode;                // 银行简码
  private String payNo;                   // 支付方式编号
  private String orderType;
  private String langType;			  // 语言类型

  public String getCurrency() {
    return currency;
  }
  public void setCurrency(String currency) {
    this.currency = currency;
  }
  public String getMerAppName() {
    return merAppName;
  }
  public void setMerAppName(String merAppName) {
    this.merAppName = merAppName;
  }
  public String getMerAppNo() {
    return merAppNo;
  }
  public void setMerAppNo(String merAppNo) {
    this.merAppNo = merAppNo;
  }
  public String getMerCountry() {
    return merCountry;
  }
  public void setMerCountry(String merCountry) {
    this.merCountry = merCountry;
  }
  public String getMerName() {
    return merName;
  }
  public void setMerName(String merName) {
    this.merName = merName;
  }
  public String getMerNo() {
    return merNo;
  }
  public void setMerNo(String merNo) {
    this.merNo = merNo;
  }
  public String getMerUrl() {
    return merUrl;
  }
  public void setMerUrl(String merUrl) {
    this.merUrl = merUrl;
  }
  public String getOrderAmt() {
    return orderAmt;
  }
  /**
   * Stores the argument unchanged and does not check that it is numeric or positive.
   */
  public void setOrderAmt(String orderAmt) {
    this.orderAmt = orderAmt;
  }
  public String getOrderNo() {
    return orderNo;
  }
  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }
  public String getOrderTime() {
    return orderTime;
  }
  public void setOrderTime(String orderTime) {
    this.orderTime = orderTime;
  }
  public String getTrancNum() {
    return trancNum;
  }
  public void setTrancNum(String trancNum) {
    this.trancNum = trancNum;
  }
  public String getValdt() {
    return valdt;
  }
  public void setValdt(String valdt) {
    this.valdt = valdt;
  }
  public String getBankCode() {
    return bankCode;
  }
  public void setBankCode(String bankCode) {
    this.bankCode = bankCode;
  }
  public String getChannelNo() {
    return channelNo;
  }
  public void setChannelNo(String channelNo) {
    this.channelNo = channelNo;
  }
  public String getPayNo() {
    return payNo;
  }
  public void setPayNo(String payNo) {
    this.payNo = payNo;
  }
  public String getLangType() {
    return langType;
  }
  public void setLangType(String langType) {
    this.langType = langType;
  }
  public String getOrderType() {
    return orderType;
  }
  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }
}
