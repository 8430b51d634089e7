/*
 * On Windows only, builds a Start-menu program group for the installed product and fills it with
 * launcher and web-page shortcuts chosen by deploy flags in the install context. It first copies
 * the installer images into INSTALL_DIR/ico, because every icon path points there. It then names
 * the group and publishes its path under STARTMENU_PATH, SHORTCUT_GROUP and SHORTCUT_DIR. Server
 * start/stop launchers target command files in the install dir, while browser links use localhost
 * and the web port from ApplicationServerHelper. The private createShortcut helper picks URL or
 * executable shortcuts by whether a work directory is given.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.MainFrameController;
import com.peldelia.install.action.IAction;
import com.peldelia.install.ext.util.Win32RegKeyUtil;
import com.peldelia.install.io.FileUtils;
import com.peldelia.install.util.I18nUtil;
import com.peldelia.install.util.InstallerFileManager;
import com.peldelia.install.util.ShortCutUtil;
import com.peldelia.installer.platform.ApplicationServerHelper;

import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

@SuppressWarnings({"rawtypes","unused"})
public class CreateShortcut implements IAction {

    transient Logger logger = Logger.getLogger(this.getClass().getName());

    public static final String WLCLUSTER_CMD = "install_wlcluster.cmd";
    // Start and stop launcher targets, joined to INSTALL_DIR with the platform separator.
    public static final String STA_CMD = "startServer.cmd";
    public static final String STOP_CMD = "stopServer.cmd";

    @SuppressWarnings({"deprecation"})
    public void execute(IContext context, Map paramters) throws InstallException {

        // The OS name is lowercased; any name without "window", such as "linux", ends the action
        // before anything is copied or written to the context.
        String os = System.getProperty("os.name").toLowerCase();
        if (os.indexOf("window") < 0) { // 不是window系列的系统
            return;
        }

        String productName = context.getStringValue("product.name");
        String productVersion = context.getStringValue("product.version");
        String installDir = context.getStringValue("INSTALL_DIR");
        String keyword = null;
        // KEYWORD defaults to EOS; it appears in the group name and in the Studio icon file name,
        // e.g. EOSstudio.ico.
        if (null == paramters.get("KEYWORD")) {
            keyword = "EOS";
        } else {
            keyword = paramters.get("KEYWORD").toString();
        }


        String imageDir = InstallerFileManager.getImageDir();
        String iconDir = installDir + "/" + "ico";
        // The copy must succeed because every icon path below points into INSTALL_DIR/ico; a
        // failure is logged and rethrown as InstallException, stopping the action.
        try {
            File src = new File(imageDir);
            File dest = new File(iconDir);
            FileUtils.copy(src, dest, null, null);
        } catch (Exception e) {
            logger.error(e);
            throw new InstallException(e);
        }

        String userDir = System.getProperty("user.home");
        Registry registry = new Registry(userDir);
        // The number from getFirstUnusedFlag for this version goes into the group name, e.g.
        // product "Platform", version "7.0", keyword EOS and count 1 give "Platform 7.0(EOS Home
        // 1)".
        String install_count = String.valueOf(registry.getFirstUnusedFlag(productVersion));
        String groupName = productName + " " + productVersion + "(" + keyword + " Home " + install_count +
            ")";
        String programMenu = Win32RegKeyUtil.getStartMenuPath();
        // Without a Start-menu path no group can be made: the user gets a warning dialog and the
        // action returns normally, leaving the shortcut context keys unset.
        if (null == programMenu) {
            //Failed to get start menu path.
            MainFrameController.showMessageDialog(I18nUtil.getString("SHORTCUT.CREATE.ERROR"),
                                                  I18nUtil.getString("DIALOG.TITLE.WARNING"),
                                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        String programGroupPath = programMenu + "/" + groupName;

        // Stored for later steps; STARTMENU_PATH keeps a trailing slash.
        context.setValue("STARTMENU_PATH", programMenu + "/");
        context.setValue("SHORTCUT_GROUP", groupName);
        context.setValue("SHORTCUT_DIR", programGroupPath);

        logger.info("PROGRAM_GROUP_PATH = " + programGroupPath);

        // The group folder must exist before any link is written into it; the result of mkdirs is
        // not checked.
        new File(programGroupPath).mkdirs();

        String edition = context.getStringValue("EDITION");
        // The Studio shortcut is made only in the DE edition. It has a work dir, so it is an
        // executable shortcut, written to both the group and the install dir.
        if ("DE".equalsIgnoreCase(edition)) {
            createShortcut(programGroupPath, installDir, "/Studio.lnk",
                           installDir + File.separator + "ide/eclipse/eclipse.exe",
                           iconDir + "/" + keyword + "studio.ico",
                           installDir + File.separator + "ide/eclipse");
        }

        // APP_SERVER_TYPE must be set, since toLowerCase is called on it directly; the lowercased
        // type decides how the port is read from the full context map.
        String asType = context.getStringValue("APP_SERVER_TYPE").toLowerCase();
        String webPort = null;
        String workDir = installDir;

        //设置控制台快捷方式
        Map<String, Object> parameters = context.getAll();

        try {
            // Any exception from the port lookup becomes an InstallException that keeps its
            // message; a null port only skips the URL shortcuts.
            webPort = ApplicationServerHelper.getWebPort(asType, parameters);
        } catch (Exception e) {
            throw new InstallException(e.getMessage(), e);
        }

        // Start and stop launchers go only into the group (installDir is null) and run with the
        // install dir as their working directory.
        if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_DEFAULTAPP")) ||
            "true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_WORKSPACE")) ||
            "true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_GOVERNOR"))) {
            //设置启动/关闭应用服务器的快捷方式
            createShortcut(programGroupPath, null,
                           File.separator + I18nUtil.getString("SHORTCUT.START.SERVER") + ".lnk",
                           installDir + File.separator + STA_CMD, iconDir + "/" + "EOSserver.ico",
                           workDir);
            createShortcut(programGroupPath, null,
                           File.separator + I18nUtil.getString("SHORTCUT.STOP.SERVER") + ".lnk",
                           installDir + File.separator + STOP_CMD, iconDir + "/" + "Stop-Server.ico",
                           workDir);
        }

        // URL shortcuts pass a null workDir, so createShortcut makes .url links, each written to
        // the group and again to the install dir.
        if (null != webPort) {
            //设置Governor、Workspace的url快捷方式
            if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_GOVERNOR"))) {
                createShortcut(programGroupPath, installDir, "/Governor.url",
                               "http://localhost:" + webPort + "/governor/index.jsp",
                               iconDir + "/" + "Governor.ico", null);

            }
            if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_WORKSPACE"))) {
                createShortcut(programGroupPath, installDir, "/Workspace.url",
                               "http://localhost:" + webPort + "/workspace/frame/permission/login.jsp",
                               iconDir + "/" + "BPS-Admin.ico", null);
            }
            //设置CAP BPS的登陆页面快捷方式
            if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_BPS"))) {
                //bps

                String appName = context.getStringValue("DEFAULT_APP_NAME");
                // The BPS client link needs the BPS client and the default app deployed and CAP
                // not deployed; when CAP is deployed, the SEE link below points to the same login
                // URL.
                if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_BPSCLIENT")) &&
                    "true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_DEFAULTAPP")) &&
                    !"true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_CAP"))) {
                    if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_COFRAME"))) {
                        createShortcut(programGroupPath, installDir, "/BPS Work Client.url",
                                       "http://localhost:" + webPort + "/" + appName +
                                       "/coframe/auth/login/login.jsp",
                                       iconDir + "/" + "BPS-Client.ico", null);
                    } else {
                        createShortcut(programGroupPath, installDir, "/BPS Work Client.url",
                                       "http://localhost:" + webPort + "/" + appName +
                                       "/coframe/auth/login/login.jsp",
                                       iconDir + "/" + "BPS-Client.ico", null);
                    }
                }
            }

            //cap
                if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_CAP"))) {
                    String appName = context.getStringValue("DEFAULT_APP_NAME");
                    createShortcut(programGroupPath, installDir, "/SEE.url",
                                "http://localhost:" + webPort + "/" + appName + "/coframe/auth/login/login.jsp",
                                iconDir + "/" + "Governor.ico", null);
                    createShortcut(programGroupPath, installDir, "/SCE.url",
                                "http://localhost:" + webPort + "/" + appName + "/com.peldelia.cap.sce.index.flow",
                                iconDir + "/" + "Governor.ico", null);
                } else if ("true".equalsIgnoreCase(context.getStringValue("IS_DEPLOY_COFRAME"))) {
                    String appName = context.getStringValue("DEFAULT_APP_NAME");

                    createShortcut(programGroupPath, installDir, "/Coframe.url",
                                "http://localhost:" + webPort + "/" + appName + "/coframe/auth/login/login.jsp",
                                iconDir + "/" + "Governor.ico", null);
                }

        } else {
            logger.warn("Can not create url link because webPort is null");
        }

        // The uninstall launcher, DE edition only, runs uninstall.cmd with the uninstall folder as
        // its working directory.
        if ("DE".equalsIgnoreCase(edition)) {
            //设置卸载快捷方式
            createShortcut(programGroupPath, installDir,
                           "/" + I18nUtil.getString("SHORTCUT.UNINSTALL.EOS") + ".lnk",
                           installDir + "/uninstall/uninstall.cmd", iconDir + "/" + "Uninstall EOS.ico",
                           installDir + "/uninstall");
        }

    }

    // A null workDir gives a URL shortcut to targetPath; otherwise it gives an executable shortcut
    // started in workDir. link is appended to programGroupPath, and also to installDir when that
    // is non-null, so one call can write two copies.
    private static void createShortcut(String programGroupPath, String installDir, String link,
                                       String targetPath, String iconPath, String workDir) {
        if (workDir == null) {
            ShortCutUtil.createUrlShortcut(programGroupPath + link, targetPath, iconPath);
            if (installDir != null) {
                ShortCutUtil.createUrlShortcut(installDir + link, targetPath, iconPath);
            }
        } else {
            ShortCutUtil.createExeShortcut(programGroupPath + link, targetPath, iconPath, workDir);
            if (installDir != null) {
                ShortCutUtil.createExeShortcut(installDir + link, targetPath, iconPath, workDir);
            }
        }
    }

    // Nothing created by execute is removed on rollback.
    public void rollback(IContext context, Map parameters) throws InstallException {
    }
}
