/*
 * Checks a signature over a byte array. The public key is read from an X.509 certificate and used
 * to RSA-decrypt the signature. The trailing bytes of the decrypted block must then equal the MD5
 * digest of the data. Certificate parsing and decryption errors surface as the declared exceptions
 * rather than as a false result.
 */
package com.nordano.afc.fileserver.signature;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 使用公钥和签名验证文件是否被改动
 * 
 * 公钥封装成.cer证书（包含公钥）
 *
 */
public class SignatrueVerify {
	
	/**
	 * @param cetificate 证书或者说解密钥
	 * @param data 原始文件
	 * @param signature 对文件加密后生成的MD5摘要padding后的能够被公钥解密
	 * @return 验证结果,true为有效,否则文件被修改
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException 
	 * @throws CertificateException 
	 * @throws InvalidKeyException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 */
	public boolean verify(byte[] cetificate, byte[] data, byte[] signature)
		throws NoSuchAlgorithmException, NoSuchPaddingException, CertificateException
		, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
	{
		ByteArrayInputStream x509stream= new ByteArrayInputStream(cetificate);
		
		// 读取.cer中的证书
		CertificateFactory factory = CertificateFactory.getInstance("X.509");

		X509Certificate crl = (X509Certificate) factory.generateCertificate(x509stream);
		
		// 使用md5的摘要算法
		MessageDigest md5disgest =MessageDigest.getInstance("MD5");
		md5disgest.update(data);
		// 原始文件生成的摘要
		byte[] md5src =  md5disgest.digest();
		
		// 使用RSA算法根据公钥解密签名
		Cipher cipher = Cipher.getInstance("RSA");
		// The cipher takes the certificate's public key, so the signature must have been produced
		// with the matching private key.
		cipher.init(Cipher.DECRYPT_MODE,crl);
		cipher.update(signature);
		byte[] md5decode = cipher.doFinal();
		
		// The decrypted block must be strictly longer than the 16-byte digest, and only its last
		// 16 bytes are compared, so the leading padding bytes are ignored. For example, a 34-byte
		// result gives offset 18, and bytes 18 to 33 are checked against the digest.
		if(md5decode.length -md5src.length >0)
		{
			// 解密结果末尾为摘要，前面为padding
			int offset =md5decode.length -md5src.length;
			boolean flag =true;
			for(int i=0;i<md5src.length;i++)
			{
				if(md5src[i] != md5decode[offset+i])
				{
					flag =false;
				}
			}
			return flag;
		}
		else
		{
			return false;
		}
	}
	
}
