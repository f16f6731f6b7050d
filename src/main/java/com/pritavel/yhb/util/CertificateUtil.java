/*
 * Holds connection settings for CertificateManager in static fields, seeded by the static block
 * and overwritten by every constructor. Each shorter constructor fills the missing arguments from
 * ContextCfg or from the current static values, so the last instance built decides what
 * getAndSetTrustCert uses.
 */
package com.pritavel.yhb.util;

import com.pritavel.yhb.resource.ContextCfg;

public class CertificateUtil {

  private static String host;
  private static int port;
  private static String password;
  private static String dir;
  private static String protocol;

  public CertificateUtil() {
    // Replaces the static block's localhost and 9443 with the ContextCfg host and port.
    this(ContextCfg.HOST_NAME); // 调用有参构造方法
  }

  public CertificateUtil(String host) {
    // Throws NumberFormatException if ContextCfg.PORT is not a decimal integer.
    this(host, Integer.parseInt(ContextCfg.PORT)); // 调用有参构造方法
  }

  public CertificateUtil(String host, int port) {
    this(host, port, password); // 调用有参构造方法
  }

  public CertificateUtil(String host, int port, String password) {
    this(host, port, password, dir); // 调用有参构造方法
  }

  public CertificateUtil(String host, int port, String password, String dir) {
    this(host, port, password, dir, protocol); // 调用有参构造方法
  }

  public CertificateUtil(String host, int port, String password, String dir, String protocol) {
    CertificateUtil.host = host;
    CertificateUtil.port = port;
    CertificateUtil.password = password;
    CertificateUtil.dir = dir;
    CertificateUtil.protocol = protocol;
  }

  public void getAndSetTrustCert() throws Exception {
    CertificateManager.getInstance().getAndSetTrustCert(host, port, password, dir, protocol);
  }

  static {
    host = "localhost";
    port = 9443;

    password = "changeit";
    dir = PathUtil.getClassesPath(CertificateUtil.class);
    protocol = "SSL";

  }
}
