/*
 * Compares the configuration singletons with the properties files on the classpath: ConfigContext
 * and the ContextCfg constants with apiv10.properties, and SecurityConfigContext with
 * security.properties. A private loader reads each file on its own, so the expected values do not
 * come from the code under test. The last test repeats lookups and watches the process's open file
 * count to catch streams left open.
 */
package com.pritavel.yhb.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import org.junit.Test;

import com.sun.management.UnixOperatingSystemMXBean;

/**
 * Reads the settings files that ship in src/main/resources.
 */
public class SettingsTest {

	/**
	 * Loads a classpath resource into Properties; a missing resource gives a null stream, so load
	 * throws instead of returning an empty set.
	 */
	private static Properties load(String name) throws Exception {
		Properties properties = new Properties();
		InputStream in = SettingsTest.class.getClassLoader().getResourceAsStream(name);
		properties.load(in);
		in.close();
		return properties;
	}

	@Test
	public void configContextReadsApiv10() throws Exception {
		assertEquals(load("apiv10.properties").getProperty("MerId"),
				ConfigContext.getInstance().getProperty("MerId"));
		// An absent key yields the empty string rather than null.
		assertEquals("", ConfigContext.getInstance().getProperty("NoSuchKey"));
	}

	@Test
	public void securityConfigContextReadsKey() throws Exception {
		String key = SecurityConfigContext.getInstance().getProperty("Key");
		// Ensures that the Key entry is actually present and not merely equal on both sides.
		assertFalse(key.isEmpty());
		assertEquals(load("security.properties").getProperty("Key"), key);
	}

	@Test
	public void contextCfgHoldsTheBundlesValues() throws Exception {
		Properties apiv10 = load("apiv10.properties");
		// ContextCfg exposes each apiv10 entry as a constant, and each constant is checked against
		// its key.
		assertEquals(apiv10.getProperty("PayUrl"), ContextCfg.PAYURL);
		assertEquals(apiv10.getProperty("MemberUrl"), ContextCfg.MEMBERURL);
		assertEquals(apiv10.getProperty("MerId"), ContextCfg.MERID);
		assertEquals(apiv10.getProperty("IssuersId"), ContextCfg.ISSUERSID);
		assertEquals(apiv10.getProperty("CertPwd"), ContextCfg.CERTPWD);
		assertEquals(apiv10.getProperty("Path_Merc_Pfx"), ContextCfg.PATH_MERC_PFX);
		assertEquals(apiv10.getProperty("Path_Merc_Cer"), ContextCfg.PATH_MERC_CER);
		assertEquals(apiv10.getProperty("Path_Union_Cer"), ContextCfg.PATH_UNION_CER);
		assertEquals(apiv10.getProperty("HostName"), ContextCfg.HOST_NAME);
		assertEquals(apiv10.getProperty("Port"), ContextCfg.PORT);
		assertEquals(apiv10.getProperty("TelPayUrl"), ContextCfg.TELPAYURL);
		assertEquals(apiv10.getProperty("MemberStatusWsdlUrl"), ContextCfg.MEMBERSTATUSWSDLURL);
		assertEquals(apiv10.getProperty("TransactionLogWsdlUrl"), ContextCfg.TRANSACTIONLOGWSDLURL);
		assertEquals(apiv10.getProperty("AccountWsdlUrl"), ContextCfg.ACCOUNTWSDLURL);
	}

	@Test
	public void getPropertyClosesTheFiles() {
		// The cast needs a Unix-like JVM that reports descriptor counts; on other platforms it
		// throws ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 100; i++) {
			ConfigContext.getInstance().getProperty("MerId");
			SecurityConfigContext.getInstance().getProperty("Key");
		}
		// The loop makes 200 lookups, so leaking one descriptor per call would add about 200 open
		// files, far above the margin of 50 left for unrelated files.
		assertTrue(os.getOpenFileDescriptorCount() - open < 50);
	}
}
