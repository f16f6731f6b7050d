/*
 * Runs a throwaway TLS server on loopback with a freshly made key and points CertificateUtil at
 * it. The first test checks that the server certificate is written to a keystore file in the given
 * directory and that the trust-store property names that file. It also checks that a second run
 * changes neither the file nor the trusted count, and that the stored certificate still fails the
 * host name check for 127.0.0.1. The second test fakes a JDK whose cacerts already trust the
 * server and expects the trust store to point there. After each test the property, the server and
 * CertificateManager's static map are reset.
 */
package com.pritavel.yhb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.pritavel.yhb.KeyFiles;

public class CertificateTrustTest {

  /**
   * A folder per test, so each test makes its own server key and certificate directory.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private SSLServerSocket server;

  @After
  public void stopServer() throws Exception {
    // getAndSetTrustCert sets this JVM-wide property, and clearing it keeps one test's store out
    // of the next test.
    System.clearProperty("javax.net.ssl.trustStore");
    if (server != null) {
      server.close();
    }
    // CertificateManager keeps what it has trusted for the life of the JVM; each test starts anew.
    Field certs = CertificateManager.class.getDeclaredField("certs");
    certs.setAccessible(true);
    ((Map<?, ?>) certs.get(null)).clear();
  }

  /** Serves TLS on a free loopback port with a new key, until the test ends; returns that key's pfx. */
  private KeyStore startServer() throws Exception {
    KeyFiles.make(folder.getRoot(), "server", "secret123");
    KeyStore pfx = KeyStore.getInstance("PKCS12");
    FileInputStream in = new FileInputStream(new File(folder.getRoot(), "server.pfx"));
    pfx.load(in, "secret123".toCharArray());
    in.close();
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(pfx, "secret123".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), null, null);
    // Port 0 picks a free port and the socket is bound only to loopback; the tests read the chosen
    // port with getLocalPort.
    server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Thread thread = new Thread() {
      public void run() {
        // Accepts connections until stopServer closes the socket; accept then throws, and the
        // thread returns.
        while (!server.isClosed()) {
          try {
            SSLSocket socket = (SSLSocket) server.accept();
            try {
              // A failed handshake only drops that one connection, so the server keeps serving
              // later clients.
              socket.startHandshake();
            } catch (IOException e) {
              // the client refuses an untrusted certificate
            }
            socket.close();
          } catch (IOException e) {
            return;
          }
        }
      }
    };
    // A daemon thread, so a thread still blocked in accept cannot keep the JVM alive.
    thread.setDaemon(true);
    thread.start();
    return pfx;
  }

  @Test
  public void storesAndTrustsTheServersCertificate() throws Exception {
    KeyStore pfx = startServer();
    // The trailing separator matters because the stored file's name is appended to this string, as
    // the property check below shows.
    String dir = folder.newFolder("certs").getPath() + File.separator;
    // "changeit" is also the password with which the stored keystore is opened below.
    new CertificateUtil("localhost", server.getLocalPort(), "changeit", dir, "SSL").getAndSetTrustCert();

    File stored = new File(dir, "AIREPAYCERT_0");
    KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
    FileInputStream in = new FileInputStream(stored);
    ks.load(in, "changeit".toCharArray());
    in.close();
    Certificate serverCert = pfx.getCertificate("server");
    // getCertificateAlias returns null when no entry matches, so a non-null alias proves that the
    // server's certificate was stored.
    assertNotNull(ks.getCertificateAlias(serverCert));
    assertEquals(dir + "AIREPAYCERT_0", System.getProperty("javax.net.ssl.trustStore"));

    // A second call finds the certificate trusted already.
    byte[] bytes = Files.readAllBytes(stored.toPath());
    int size = CertificateManager.getInstance().getSize();
    new CertificateUtil("localhost", server.getLocalPort(), "changeit", dir, "SSL").getAndSetTrustCert();
    assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
    assertEquals(size, CertificateManager.getInstance().getSize());

    // The certificate names localhost, so HTTPS by another name is still refused.
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(ks);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, tmf.getTrustManagers(), null);
    HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.getLocalPort() + "/").openConnection();
    connection.setSSLSocketFactory(context.getSocketFactory());
    try {
      connection.connect();
      fail("connected although the host name is not the certificate's");
    } catch (IOException expected) {
      // The exception message doubles as the assertion message, so an unexpected failure shows its
      // cause.
      assertTrue(expected.getMessage(), expected.getMessage().contains("hostname"));
    }
  }

  @Test
  public void pointsTheTrustStoreAtCacertsWhenTheyTrustTheServer() throws Exception {
    KeyStore pfx = startServer();
    // A JDK whose cacerts trust the server, and no AIREPAYCERT_0 yet.
    File security = folder.newFolder("jdk", "lib", "security");
    KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
    // load(null, null) creates an empty keystore, so the server certificate is its only entry.
    cacerts.load(null, null);
    cacerts.setCertificateEntry("server", pfx.getCertificate("server"));
    FileOutputStream out = new FileOutputStream(new File(security, "cacerts"));
    cacerts.store(out, "changeit".toCharArray());
    out.close();
    String javaHome = System.getProperty("java.home");
    // With java.home swapped, the cacerts that CertificateUtil finds is the fake one; the finally
    // block restores the real value even if the call throws.
    System.setProperty("java.home", security.getParentFile().getParent());
    try {
      String dir = folder.newFolder("certs").getPath() + File.separator;
      new CertificateUtil("localhost", server.getLocalPort(), "changeit", dir, "SSL").getAndSetTrustCert();
    } finally {
      System.setProperty("java.home", javaHome);
    }
    // The property names the cacerts file rather than a file in the certs folder, because cacerts
    // already trusted the server.
    assertEquals(new File(security, "cacerts").getPath(), System.getProperty("javax.net.ssl.trustStore"));
  }
}
