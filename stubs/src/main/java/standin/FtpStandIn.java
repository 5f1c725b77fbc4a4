/*
 * Stand-in for the FTP servers of the network, which can't be had here: Apache FtpServer on
 * 127.0.0.1, one user with write rights whose home is a local folder.
 * Run: FtpStandIn <port> <home folder> <user> <password>.
 */
package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {

	/** Starts the server; stop() it when done. */
	public static FtpServer start(int port, File home, String user, String password) throws FtpException {
		home.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(home.getAbsolutePath());
		account.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(account);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	public static void main(String[] args) throws FtpException {
		start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		System.out.println("FTP stand-in on 127.0.0.1:" + args[0] + ", home " + args[1]);
	}
}
