/*
 * Builds a trust store for one TLS server. For each candidate keystore file not yet recorded, it
 * loads the store and handshakes with host:port through a trust manager that keeps the server's
 * chain. On success it points javax.net.ssl.trustStore at that file and stops. On SSLException it
 * adds each chain certificate to the keystore, writes one numbered file per certificate and points
 * the trust store at each file in turn. File names and results live in static state that all
 * callers share.
 */
package com.pritavel.yhb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 根据连接的远程服务器地址端口主机名,此类会自动到该远程主机取证书链的各证书,成功后自动添加到受信任列表里.
 * 
 * startHandshake()会处理服务器的证书
 */
public class CertificateManager {
  private static CertificateManager INSTANCE;
  /**
   * Maps a certificate file name to dir + name once that name has been handled; getAndSetTrustCert
   * skips any name already found here.
   */
  private static Map certs = new HashMap();
  /**
   * Same name as the file written for chain index 0, so a chain saved on an earlier run is tried
   * first.
   */
  private static final String DEFAULT_FILE_NAME = "AIREPAYCERT_0";
  /**
   * Names are visited in order. Because the loop rereads size(), names that the failure path
   * appends are visited in the same call, and they are then skipped because they are already in
   * certs.
   */
  private static List file_names;
  
  // 初始化本地主机证书文件名列表(用于遍历查找本地存储的本地主机证书有没有与服务器证书匹配的,有也不用到服务器取证书)
  static {
    file_names = new ArrayList();
    file_names.add(DEFAULT_FILE_NAME);
  }
  
  private CertificateManager() {
  }
  
  public synchronized static CertificateManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new CertificateManager();
    }
    return INSTANCE;
  }
  
  /**
   * 通过和cacerts密码连接远程服务器，并由远程服务器返回平台证书。 通过调用setTrustStore函数，加载本地信任证书列表。
   */
  public void getAndSetTrustCert(String host, int port, String password, String dir, String protocol) throws Exception {
	  System.out.println("&~ 已进入getAndSetTrustCert() ------------------");
	  // The password must open the keystore and is also used to store new files. The dir is joined
	  // both through File(dir, name) and by plain concatenation, so it should end with a path
	  // separator. The method returns after the first successful handshake, and it skips a name
	  // whose failed handshake captured no chain.
	  for (int i = 0; i < file_names.size(); i++) {
	      String file_name = (String) file_names.get(i);
	      
	      System.out.println("file_name: " + i + ": " + file_name);

        if (!certs.containsKey(file_name)) {

          File file = new File(dir, file_name);

          file = makeSureFile(file);
          KeyStore ks = getKeyStore(file, password);
          SSLContext context = SSLContext.getInstance(protocol);
          TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
              .getDefaultAlgorithm());
          tmf.init(ks);

          X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
          SavingTrustManager tm = new SavingTrustManager(defaultTrustManager);

          context.init(null, new TrustManager[]{
            tm
          }, null);

          SSLSocketFactory factory = context.getSocketFactory();
          SSLSocket socket = (SSLSocket) factory.createSocket(host, port);
          // Ten-second read timeout for the handshake. A timeout or any other non-SSL I/O error
          // goes straight to the caller.
          socket.setSoTimeout(10000);
          try {
            // 开始SSL会话（SSL握手）
            socket.startHandshake();
            
            // 握手完成且无异常，说明本地信任库已信任服务器证书
            
            if (socket != null) {
              socket.close();
              socket = null;
            }

            X509Certificate[] chain = tm.getChain(); // 从SavingTrustManager变量得到服务器证书链

            if (chain != null) {
            	System.out.println("服务器返回证书个数: " + chain.length);
            }

            if (!file_names.contains(file_name)) {
              file_names.add(file_name); // 记录本地当前可用的证书的文件名
            }
            
            verifyHostname();

            setTrustStore(file.getPath()); // 本地证书文件不存在时,握手用的是JDK的cacerts

            certs.put(file_name, dir + file_name);
          
          	System.out.println("没异常,可正常通信,直接设为信任了.信任证书为: " + file_name); 
            
            return; // 已信任,退出该方法
          } catch (SSLException ssle) {
          	System.out.println("startHandshake() error,so make the server's cert to our trust store.");
            
            if (socket != null) {
              socket.close();
              socket = null;
            }

            // The chain is captured even though the handshake failed; if it is null, the loop
            // moves on to the next file name.
            X509Certificate[] chain = tm.getChain();
            if (chain == null) {
              continue;
            }

            String tempFileName  = "AIREPAYCERT_";
            // Example: with a two-certificate chain, AIREPAYCERT_0 is written with the loaded
            // entries plus host-1, then AIREPAYCERT_1 with host-1 and host-2, because the same ks
            // keeps collecting entries. The trust store property ends on the last file written.
            for (int j = 0; j < chain.length; j++) {
              tempFileName = "AIREPAYCERT_" + j;

              if (!certs.containsKey(tempFileName)) {
                
                if (!file_names.contains(tempFileName)) {
                  file_names.add(tempFileName); // 记录本地当前可用的证书的文件名
                }
                
                X509Certificate cert = chain[j];

                String alias = host + "-" + (j + 1);
                ks.setCertificateEntry(alias, cert);

                OutputStream out = new FileOutputStream(dir + tempFileName);
                ks.store(out, password.toCharArray());
                out.close();
                
                verifyHostname();                    

                setTrustStore(dir + tempFileName);

                if (!certs.containsKey(tempFileName)) {
                  certs.put(tempFileName, dir + tempFileName);
                }
                
                System.out.println("已添加到证书列表里.证书: " + tempFileName);
                
              }
            }
          }
        } else {
          System.out.println("Server's cert " + file_name + " is alread trusted.");
        }
      }
  }

  private static void setTrustStore(String file) {
    System.setProperty("javax.net.ssl.trustStore", file);
  }

  /**
   * Tries the given file, then java.home/lib/security/jssecacerts, then cacerts there. The last
   * choice is returned even if it is also missing, and getKeyStore then fails to open it.
   */
  private File makeSureFile(File file) {
    if (!file.isFile()) {
      char SEP = File.separatorChar;
      File dir = new File(System.getProperty("java.home") + SEP + "lib" + SEP + "security");
      file = new File(dir, "jssecacerts");
      if (!file.isFile()) {
        file = new File(dir, "cacerts");
      }
    }
    return file;
  }
  
  // 设置默认主机名校验器: 主机名与证书不符时HttpsURLConnection才询问它,一律拒绝
  private void verifyHostname() {
    
    // Replaces the JVM-wide default used by HttpsURLConnection objects created afterwards, and
    // each call installs a new instance.
    HostnameVerifier hv = new HostnameVerifier() {
        public boolean verify(String urlHostName, SSLSession session) {
        	return false;
        }
    };
    HttpsURLConnection.setDefaultHostnameVerifier(hv);
  }
  
  /**
   * Uses the platform default keystore type, so a wrong password or a file of another type makes
   * load throw.
   */
  private KeyStore getKeyStore(File file, String password) throws Exception {
    InputStream in = new FileInputStream(file);
    KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
    char[] passphrase = password.toCharArray();
    
    ks.load(in, passphrase);
    
    in.close();
    
    return ks;
  }
  
  /**
   * Counts file names recorded as handled, not individual certificates.
   */
  public int getSize() {
    return certs.size();
  }

  private static final char[] HEXDIGITS = "0123456789abcdef".toCharArray();

  private static String toHexString(byte[] bytes) {
    StringBuffer sb = new StringBuffer(bytes.length * 3);
    for (int i = 0; i < bytes.length; i++) {
      int b = bytes[i] & 0xff;
      sb.append(HEXDIGITS[b >> 4]);
      sb.append(HEXDIGITS[b & 15]);
      sb.append(' ');
    }
    return sb.toString();
  }
}
