package com.dalnodex.stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.Closeable;
import java.io.File;
import java.util.Collections;

/**
 * Stands in for the cloud FTP server the app uploads its database to (CInit.UploadCloud and
 * UploadFTP): an embedded Apache FtpServer on 127.0.0.1 at the port the app names (21), with the
 * user and password the app logs in with and the folder private/Transporter/ it changes to, under
 * the given root folder. The app's host name reaches it through stubs/hosts (the test JVM's
 * jdk.net.hosts.file). With refuse=true it greets every client with 530 and hangs up, as a server
 * that does not take the upload.
 */
public class CloudFtpServer implements Closeable
{
	public static final int PORT = 21;
	public static final String USER = "FTP_USER_PLACEHOLDER", PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

	private final FtpServer mServer;
	/** Where the uploads land. */
	public final File mTransporter;

	public CloudFtpServer(File root, boolean refuse) throws FtpException
	{
		mTransporter = new File(root, "private/Transporter");
		mTransporter.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(PORT);
		factory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager manager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		manager.save(user);
		factory.setUserManager(manager);
		if (refuse)
			factory.getFtplets().put("refuse", new DefaultFtplet()
			{
				@Override
				public FtpletResult onConnect(FtpSession session) throws FtpException
				{
					session.write(new DefaultFtpReply(530, "Access denied"));
					return FtpletResult.DISCONNECT;
				}
			});
		mServer = factory.createServer();
		mServer.start();
	}

	@Override
	public void close()
	{
		mServer.stop();
	}
}
