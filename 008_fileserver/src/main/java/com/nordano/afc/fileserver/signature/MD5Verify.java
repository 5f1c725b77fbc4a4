/*
 * Computes the MD5 digest of the data and compares it byte by byte with the expected digest,
 * returning false on any length or content mismatch.
 */
package com.nordano.afc.fileserver.signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 对文件进行MD5验证
 *
 */
public class MD5Verify {
	
	public boolean verify(byte[] data,byte[] md5Values)
		throws NoSuchAlgorithmException
	{
		// 使用md5的摘要算法
		MessageDigest md5disgest =MessageDigest.getInstance("MD5");
		md5disgest.update(data);
		// 原始文件生成的摘要
		byte[] md5src =  md5disgest.digest();
		
		if(md5Values.length !=md5src.length)
		{
			// 长度不一致
			return false;
		}
		else
		{
			boolean flag =true;
			// Every byte is compared even after a mismatch, because the flag only ever moves from
			// true to false.
			for(int i=0;i<md5Values.length;i++)
			{
				if(md5src[i] != md5Values[i])
				{
					flag =false;
				}
			}
			return flag;
		}
	}

}
