/*
 * Empty result type with no fields or methods, so it carries no data.
 */
package com.pritavel.yhb.trans.base;

public class OrderResult {
}
