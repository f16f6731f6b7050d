/*
 * Reads string settings from security.properties on the classpath in the same way ConfigContext
 * reads apiv10.properties. getInstance lazily creates one shared object, and getProperty reloads
 * the file on every call. A read error is printed and leaves an empty Properties, so lookups
 * return empty strings.
 */
package com.pritavel.yhb.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Properties;

public final class SecurityConfigContext {

	private static SecurityConfigContext configContext = null;
	private static List abilityConfigList = null;

	private SecurityConfigContext() {
	}

	public static SecurityConfigContext getInstance() {
		if (configContext == null) {
			configContext = new SecurityConfigContext();
		}
		return configContext;
	}

	private Properties getProperties() {
		URL resource = this.getClass().getClassLoader().getResource(
				"security.properties");
		// Only the path part of the resource URL is used, so the file must be reachable as a plain
		// disk file.
		File file = new File(resource.getFile());

		if (!file.exists()) {
			System.out.println("读取配置文件出错");
		}
		Properties properties = new Properties();

		try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
			properties.load(in);
		} catch (FileNotFoundException e) {
			System.out.println("读取配置文件出错"); 
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("读取配置文件出错");
			e.printStackTrace();
		}
		return properties;
	}

	public String getProperty(String key) {
		Properties properties = getProperties();
		String ret = "";
		if (properties != null) {
			// A missing key maps to "" rather than null.
			ret = getProperties().getProperty(key)==null?"":getProperties().getProperty(key);
		}
		return ret;
	}
	
	public static void main(String[] args) {
		System.out.println(getInstance().getProperty("Key"));
  	}
}
