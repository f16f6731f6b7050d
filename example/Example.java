/*
 * Command-line walkthrough that prints one error message, reads a public key from a .cer file and
 * both keys from a password-protected .pfx, and prints each key's algorithm. It then trusts the
 * configured server's certificate and prints how many certificates are held.
 */
import java.security.PrivateKey;
import java.security.PublicKey;

import com.pritavel.yhb.error.ErrorManager;
import com.pritavel.yhb.security.CertUtils;
import com.pritavel.yhb.util.CertificateManager;
import com.pritavel.yhb.util.CertificateUtil;

/**
 * 调用示例: java -cp target/classes example/Example.java <pfx> <password> <cer>
 */
public class Example {

	public static void main(String[] args) throws Exception {
		System.out.println(ErrorManager.getInstance().getErrorMsg("100001"));

		// args[2] is the .cer path, while args[0] and args[1] are the .pfx path and its password,
		// so fewer than three arguments fail here with an index error.
		PublicKey cerKey = CertUtils.getPublicKeyByCer(args[2]);
		PublicKey pfxKey = CertUtils.getPublicKeyByPfx(args[0], args[1]);
		PrivateKey privateKey = CertUtils.getPrivateKeyByPfx(args[0], args[1]);
		System.out.println("cer public key: " + cerKey.getAlgorithm());
		System.out.println("pfx public key: " + pfxKey.getAlgorithm());
		System.out.println("pfx private key: " + privateKey.getAlgorithm());

		// 连接配置的HostName和Port,信任其证书
		new CertificateUtil().getAndSetTrustCert();
		System.out.println("trusted certificates: " + CertificateManager.getInstance().getSize());
	}
}
