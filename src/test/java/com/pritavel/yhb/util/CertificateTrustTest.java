package com.pritavel.yhb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.pritavel.yhb.KeyFiles;

public class CertificateTrustTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private SSLServerSocket server;

  @After
  public void stopServer() throws IOException {
    System.clearProperty("javax.net.ssl.trustStore");
    if (server != null) {
      server.close();
    }
  }

  /** Serves TLS on a free loopback port with the key in pfx, until the test ends. */
  private void startServer(KeyStore pfx) throws Exception {
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(pfx, "secret123".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf.getKeyManagers(), null, null);
    server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Thread thread = new Thread() {
      public void run() {
        while (!server.isClosed()) {
          try {
            SSLSocket socket = (SSLSocket) server.accept();
            try {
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
    thread.setDaemon(true);
    thread.start();
  }

  @Test
  public void storesAndTrustsTheServersCertificate() throws Exception {
    KeyFiles.make(folder.getRoot(), "server", "secret123");
    KeyStore pfx = KeyStore.getInstance("PKCS12");
    FileInputStream in = new FileInputStream(new File(folder.getRoot(), "server.pfx"));
    pfx.load(in, "secret123".toCharArray());
    in.close();
    startServer(pfx);

    String dir = folder.newFolder("certs").getPath() + File.separator;
    new CertificateUtil("localhost", server.getLocalPort(), "changeit", dir, "SSL").getAndSetTrustCert();

    File stored = new File(dir, "AIREPAYCERT_0");
    KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
    in = new FileInputStream(stored);
    ks.load(in, "changeit".toCharArray());
    in.close();
    Certificate serverCert = pfx.getCertificate("server");
    assertNotNull(ks.getCertificateAlias(serverCert));
    assertEquals(dir + "AIREPAYCERT_0", System.getProperty("javax.net.ssl.trustStore"));

    // A second call finds the certificate trusted already.
    byte[] bytes = Files.readAllBytes(stored.toPath());
    int size = CertificateManager.getInstance().getSize();
    new CertificateUtil("localhost", server.getLocalPort(), "changeit", dir, "SSL").getAndSetTrustCert();
    assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
    assertEquals(size, CertificateManager.getInstance().getSize());
  }
}
