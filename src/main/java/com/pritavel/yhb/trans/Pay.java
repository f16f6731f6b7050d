/*
 * Turns an Order into plain, encrypted and signed string forms.
 */
package com.pritavel.yhb.trans;

import com.pritavel.yhb.trans.base.Order;

public interface Pay {
  public String getOrderInfo(Order order);
  public String getEncryptOrderInfo(Order order);
  public String getSignOrderInfo(Order order);
}
