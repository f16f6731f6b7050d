/*
 * Builds one RSA key pair for the whole class in a temporary folder, then checks CertUtils. The
 * .cer and the .pfx must yield the same public key, and the .pfx private key must sign data that
 * the .cer key verifies. Missing files, non-certificate files and wrong passwords must each raise
 * GetKeyException with its own message.
 */
package com.pritavel.yhb.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.pritavel.yhb.KeyFiles;
import com.pritavel.yhb.exception.GetKeyException;

public class CertUtilsTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set once by makeKeys; the tests only read these paths.
	 */
	private static String pfx;
	private static String cer;

	@BeforeClass
	public static void makeKeys() throws Exception {
		KeyFiles.make(folder.getRoot(), "merc", "secret123");
		pfx = new File(folder.getRoot(), "merc.pfx").getPath();
		cer = new File(folder.getRoot(), "merc.cer").getPath();
	}

	@Test
	public void readsTheKeysOfCerAndPfx() throws Exception {
		PublicKey cerKey = CertUtils.getPublicKeyByCer(cer);
		// Equal public keys show that both files hold the same key.
		assertEquals(cerKey, CertUtils.getPublicKeyByPfx(pfx, "secret123"));

		// The private key must be the pair of the certificate's public key.
		PrivateKey privateKey = CertUtils.getPrivateKeyByPfx(pfx, "secret123");
		// Signing the bytes 1, 2, 3 with the private key and verifying with the certificate key
		// succeeds only if the two keys form a pair.
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(privateKey);
		signature.update(new byte[] {1, 2, 3});
		byte[] signed = signature.sign();
		signature.initVerify(cerKey);
		signature.update(new byte[] {1, 2, 3});
		assertTrue(signature.verify(signed));
	}

	/**
	 * Lets lambdas that throw the checked GetKeyException be passed to failure.
	 */
	private interface KeyCall {
		Object call() throws GetKeyException;
	}

	/** Returns the message of the GetKeyException that the call throws. */
	private static String failure(KeyCall call) {
		try {
			call.call();
		} catch (GetKeyException e) {
			return e.getMessage();
		}
		// Reached only when no exception was thrown; the return after fail exists only to satisfy
		// the compiler.
		fail("no GetKeyException");
		return null;
	}

	@Test
	public void missingFileIsReported() {
		final String missing = new File(folder.getRoot(), "missing").getPath();
		// The .cer reader reports a missing file with a fixed message, while the .pfx readers
		// report it with a numbered error text.
		assertEquals("证书文件不存在", failure(() -> CertUtils.getPublicKeyByCer(missing)));
		assertTrue(failure(() -> CertUtils.getPublicKeyByPfx(missing, "secret123")).startsWith("Error Number:-100001,"));
		assertTrue(failure(() -> CertUtils.getPrivateKeyByPfx(missing, "secret123")).startsWith("Error Number:-100001,"));
	}

	@Test
	public void fileThatIsNoCertificateIsReported() throws Exception {
		// The file exists but holds plain text, so it cannot be parsed as a certificate.
		File junk = folder.newFile("junk.cer");
		FileOutputStream out = new FileOutputStream(junk);
		out.write("no certificate".getBytes("UTF-8"));
		out.close();
		assertEquals("证书错误", failure(() -> CertUtils.getPublicKeyByCer(junk.getPath())));
	}

	@Test
	public void wrongPasswordIsReported() {
		// A wrong password gives a different error number than a missing file, so the prefix tells
		// the two cases apart.
		assertTrue(failure(() -> CertUtils.getPublicKeyByPfx(pfx, "wrong")).startsWith("Error Number:-100004,"));
		assertTrue(failure(() -> CertUtils.getPrivateKeyByPfx(pfx, "wrong")).startsWith("Error Number:-100004,"));
	}
}
