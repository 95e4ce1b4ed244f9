// Part of the stand-in for the school's backend, push service and file host, which can't be had (see SchoolServer).
package schoolserver;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.nio.file.Path;
import java.util.Collections;

/**
 * The school's file host: an FTP server (Apache FtpServer) with one user whose home is the
 * backend stand-in's file folder, so a file uploaded as {@code <dir>/<name>} is served over HTTP
 * at {@code /<dir>/<name>}. The school-code lookup names it in HostDetails.
 */
final class FileHost {

    private FileHost() {
    }

    static FtpServer start(String address, int port, Path home, String user, String password) throws FtpException {
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(address);
        listener.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(address);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser u = new BaseUser();
        u.setName(user);
        u.setPassword(password);
        u.setHomeDirectory(home.toString());
        u.setAuthorities(Collections.singletonList(new WritePermission()));
        userManager.save(u);

        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(userManager);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }
}
