package com.sellanex.abclittlepreschool.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sellanex.abclittlepreschool.R;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Works on the school's file host (FTP) that the school-code lookup names: prefs ftp_host_name
 * ("host" or "host:port"), ftp_username and ftp_password, written by Login.
 * Profile pictures go to R.string.profilepic_path + file name, relative to the FTP root, so the
 * backend serves them at backend_path + profilepic_path + name; uploadFile stores the screens'
 * attachments in the folders they name. A user's folder is
 * R.string.ftp_directory_prefix + user name.
 * The calls block; they are made from AsyncTasks, and from Login on the UI thread (SplashScreen
 * permits that through StrictMode).
 */
public class FileUploader {

    private static final String TAG = "FileUploader";

    /** true after the last uploadProfilePic stored the file */
    public boolean flag = false;

    private Context context;
    private SharedPreferences sPref;

    public FileUploader(Context context) {
        this.context = context;
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    private FTPClient connect() throws IOException {
        String host = sPref.getString("ftp_host_name", "");
        int port = FTP.DEFAULT_PORT;
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1).trim());
            host = host.substring(0, colon);
        }
        FTPClient ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(15000);
        ftpClient.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
                || !ftpClient.login(sPref.getString("ftp_username", ""), sPref.getString("ftp_password", ""))) {
            disconnect(ftpClient);
            throw new IOException("FTP login failed: " + ftpClient.getReplyString());
        }
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        return ftpClient;
    }

    private void disconnect(FTPClient ftpClient) {
        try {
            if (ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (IOException e) {
            Log.e(TAG, " " + e.getMessage());
        }
    }

    /** Makes each folder of the path in turn; true when the whole path exists afterwards. */
    private boolean makeDirectories(FTPClient ftpClient, String path) throws IOException {
        String dir = "";
        for (String part : path.split("/")) {
            if (part.length() == 0)
                continue;
            dir = dir.length() == 0 ? part : dir + "/" + part;
            ftpClient.makeDirectory(dir);
        }
        String home = ftpClient.printWorkingDirectory();
        boolean exists = ftpClient.changeWorkingDirectory(dir);
        ftpClient.changeWorkingDirectory(home);
        return exists;
    }

    /** Creates the user's folder once, and records it in pref folder_created. */
    public void createDirectory(String userName) {
        FTPClient ftpClient = null;
        try {
            ftpClient = connect();
            if (makeDirectories(ftpClient, context.getResources().getString(R.string.ftp_directory_prefix) + userName)) {
                sPref.edit().putString("folder_created", context.getResources().getString(R.string.bool_true)).commit();
            }
        } catch (Exception e) {
            Log.e(TAG, "createDirectory " + e.getMessage());
        } finally {
            if (ftpClient != null)
                disconnect(ftpClient);
        }
    }

    /**
     * Stores a local file as dir + name (dir relative to the FTP root, ending in "/", made when
     * missing); true when the host stored it. Throws when the host can't be reached or refuses the login.
     */
    public boolean uploadFile(File file, String dir, String name) throws IOException {
        FTPClient ftpClient = connect();
        InputStream in = null;
        try {
            makeDirectories(ftpClient, dir);
            in = new FileInputStream(file);
            return ftpClient.storeFile(dir + name, in);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Log.e(TAG, " " + e.getMessage());
            }
            disconnect(ftpClient);
        }
    }

    /** Uploads the picture under its own file name; flag tells whether it was stored. */
    public void uploadProfilePic(File file) {
        flag = false;
        try {
            flag = uploadFile(file, context.getResources().getString(R.string.profilepic_path), file.getName());
        } catch (Exception e) {
            Log.e(TAG, "uploadProfilePic " + e.getMessage());
        }
    }

    /** Removes an old picture; a failure leaves it in place. */
    public void deleteProfilePic(String fileName) {
        FTPClient ftpClient = null;
        try {
            ftpClient = connect();
            ftpClient.deleteFile(context.getResources().getString(R.string.profilepic_path) + fileName);
        } catch (Exception e) {
            Log.e(TAG, "deleteProfilePic " + e.getMessage());
        } finally {
            if (ftpClient != null)
                disconnect(ftpClient);
        }
    }
}
