/*
 * Parses a result string into an OrderResult; the variant that takes a data format may throw
 * PayException.
 */
package com.pritavel.yhb.trans;

import com.pritavel.yhb.exception.PayException;
import com.pritavel.yhb.trans.base.OrderResult;

public interface PayResult {
  public OrderResult getOrderResult(String szResult);
  public OrderResult getOrderResultBySecurity(String szResult,String dataFormat) throws PayException;
}
