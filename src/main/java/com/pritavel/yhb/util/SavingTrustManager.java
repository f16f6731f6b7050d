/*
 * Wraps another X509TrustManager and hands every trust decision to it, while keeping the last
 * chain a server presented. A caller can therefore read the server's certificates after a
 * handshake, even after a failed one.
 */
package com.pritavel.yhb.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 记录服务器握手时出示的证书链,是否信任仍由被包装的X509TrustManager决定
 */
public class SavingTrustManager implements X509TrustManager {
  private final X509TrustManager tm;
  private X509Certificate[] chain;

  public SavingTrustManager(X509TrustManager tm) {
    this.tm = tm;
  }

  /**
   * Null until checkServerTrusted has run; it returns the array that was passed in, not a copy.
   */
  public X509Certificate[] getChain() {
    return chain;
  }

  public X509Certificate[] getAcceptedIssuers() {
    return tm.getAcceptedIssuers();
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    tm.checkClientTrusted(chain, authType);
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // The chain is saved before delegating, so getChain still returns it when the wrapped manager
    // rejects it with CertificateException.
    this.chain = chain;
    tm.checkServerTrusted(chain, authType);
  }
}
