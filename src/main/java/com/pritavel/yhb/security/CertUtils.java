/*
 * Loads keys from certificate files. getPublicKeyByCer parses one X.509 certificate file. The two
 * Pfx methods open a PKCS12 keystore, pick its first alias and read the certificate or private key
 * stored under it. Checked exceptions become GetKeyException, and the Pfx methods use message
 * texts identical to ErrorManager entries 100000 to 100006. Each method closes its stream in a
 * finally block.
 */
package com.pritavel.yhb.security;

import com.pritavel.yhb.exception.GetKeyException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class CertUtils {

	/**
	 * 根据证书,获取公钥
	 * 
	 * @param path
	 *            证书路径
	 * @return 公钥
	 * @throws GetKeyException
	 */
	public static PublicKey getPublicKeyByCer(String path) throws GetKeyException {
		PublicKey publicKey = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// The X.509 factory parses the certificate from the stream; a parse failure arrives as
			// CertificateException and maps to the certificate-error message.
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(fis);
			publicKey = cert.getPublicKey();
		} catch (FileNotFoundException e) {
			throw new GetKeyException("证书文件不存在", e);
		} catch (CertificateException e) {
			throw new GetKeyException("证书错误", e);
		}finally{
			// If close fails here, its GetKeyException replaces any exception already thrown in
			// the try block.
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
			} catch (IOException e) {
				throw new GetKeyException("读写证书文件错误", e);
			}
		}
		return publicKey;
	}

	/**
	 * 根据证书,获取公钥
	 * @param path
	 * @param pwd
	 * @return
	 * @throws GetKeyException
	 */
	public static PublicKey getPublicKeyByPfx(String path, String pwd) throws GetKeyException  {
		PublicKey publicKey = null;
		FileInputStream fis = null;
		try {
			// The keystore type is requested before the file is opened, so an unsupported type
			// raises KeyStoreException (100000) without opening the file.
			KeyStore ks = KeyStore.getInstance("PKCS12");
            fis = new FileInputStream(path);
			char[] nPassword = null;
			// A null or blank password becomes a null char array. For example, "  " trims to ""
			// and so gives null; KeyStore.load then skips its integrity check.
			if ((pwd == null) || pwd.trim().equals("")) {
				nPassword = null;
			} else {
				nPassword = pwd.toCharArray();
			}

			ks.load(fis, nPassword);
			Enumeration enums = ks.aliases();
			String keyAlias = null;
			// Only the first alias the keystore reports is used, and any further entries are
			// ignored.
			if (enums.hasMoreElements()) {
				keyAlias = (String) enums.nextElement();
			}
            Certificate cert = ks.getCertificate(keyAlias);
            publicKey = cert.getPublicKey();
        } catch (KeyStoreException e) {
            throw new GetKeyException("Error Number:-100000, Error Description: ER_GET_KEY_ERROR(获取KeyStore失败)", e);
        } catch (FileNotFoundException e) {
             // FileNotFoundException is a subclass of IOException and is caught first, so a
             // missing file gets 100001 instead of 100004.
             throw new GetKeyException("Error Number:-100001, Error Description: ER_GET_KEY_ERROR(证书文件不存在)", e);
        } catch (CertificateException e) {
             throw new GetKeyException("Error Number:-100002, Error Description: ER_GET_KEY_ERROR(证书错误)", e);
        } catch (NoSuchAlgorithmException e) {
             throw new GetKeyException("Error Number:-100003, Error Description: ER_GET_KEY_ERROR(无效算法错误)", e);
        } catch (IOException e) {
             throw new GetKeyException("Error Number:-100004, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)", e);
        } finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
            } catch (IOException e) {
            	 // Code 100006 is kept for a failure while closing, as distinct from 100004 for a
            	 // failure while reading.
            	 throw new GetKeyException("Error Number:-100006, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)", e);
            }
		}
		return publicKey;
	}

	
	/**
	 * 根据证书,获取私钥
	 * 
	 * @param path
	 *            证书路径
	 * @param pwd
	 *            商户密钥
	 */
	public static PrivateKey getPrivateKeyByPfx(String path, String pwd) throws GetKeyException {
		PrivateKey privateKey = null;
		FileInputStream fis = null;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
            fis = new FileInputStream(path);
			char[] nPassword = null;
			// The same char array serves as the store password in load and as the entry password
			// in getKey.
			if ((pwd == null) || pwd.trim().equals("")) {
				nPassword = null;
			} else {
				nPassword = pwd.toCharArray();
			}

			ks.load(fis, nPassword);
			Enumeration enums = ks.aliases();
			String keyAlias = null;
			if (enums.hasMoreElements()) {
				keyAlias = (String) enums.nextElement();
			}
			// The recovered key is cast to PrivateKey; a wrong entry password raises
			// UnrecoverableKeyException, which maps to 100005.
			privateKey = (PrivateKey) ks.getKey(keyAlias, nPassword);
        } catch (KeyStoreException e) {
            throw new GetKeyException("Error Number:-100000, Error Description: ER_GET_KEY_ERROR(获取KeyStore失败)", e);
        } catch (FileNotFoundException e) {
             throw new GetKeyException("Error Number:-100001, Error Description: ER_GET_KEY_ERROR(证书文件不存在)", e);
        } catch (CertificateException e) {
             throw new GetKeyException("Error Number:-100002, Error Description: ER_GET_KEY_ERROR(证书错误)", e);
        } catch (NoSuchAlgorithmException e) {
             throw new GetKeyException("Error Number:-100003, Error Description: ER_GET_KEY_ERROR(无效算法错误)", e);
        } catch (IOException e) {
             throw new GetKeyException("Error Number:-100004, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)", e);
        } catch (UnrecoverableKeyException e) {
             throw new GetKeyException("Error Number:-100005, Error Description: ER_GET_KEY_ERROR(无权读取证书密钥错误)", e);
        }finally {
			try {
				if (fis != null) {
					fis.close();
					fis = null;
				}
            } catch (IOException e) {
            	 throw new GetKeyException("Error Number:-100006, Error Description: ER_GET_KEY_ERROR(读写证书文件错误)", e);
            }
		}
		return privateKey;
	}

	public static void main(String[] args) throws Exception {
		// Loads a private key from a fixed local path and discards the result.
		CertUtils.getPrivateKeyByPfx("c:/key/merctest.pfx", "<PFX_PASSWORD>");
	}
}
