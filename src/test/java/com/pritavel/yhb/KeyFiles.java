package com.pritavel.yhb;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes key files for the tests with the JDK's keytool.
 */
public final class KeyFiles {

	/**
	 * Writes name.pfx (PKCS12, one RSA key under the given password) and name.cer (its certificate)
	 * into dir.
	 */
	public static void make(File dir, String name, String password) throws Exception {
		String pfx = new File(dir, name + ".pfx").getPath();
		keytool(dir, "-genkeypair", "-alias", name, "-keyalg", "RSA", "-dname", "CN=localhost",
				"-storetype", "PKCS12", "-keystore", pfx, "-storepass", password, "-keypass", password);
		keytool(dir, "-exportcert", "-alias", name, "-keystore", pfx, "-storepass", password,
				"-file", new File(dir, name + ".cer").getPath());
	}

	private static void keytool(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, "keytool.log")).start();
		assertEquals("keytool failed, see " + dir + "/keytool.log", 0, process.waitFor());
	}
}
