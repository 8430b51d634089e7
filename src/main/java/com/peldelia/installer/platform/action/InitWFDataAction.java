/*
 * Installer step that opens a JDBC connection from the database settings in the install context,
 * works out the web port of the configured application server, and inserts two service endpoint
 * rows. execute calls getConnection first and stops with an InstallException when it gets no
 * connection. It then looks up the port and runs both inserts. A port lookup failure or SQL error
 * is rethrown as an InstallException carrying the cause. rollback does nothing, so rows already
 * inserted stay in the table.
 */
package com.peldelia.installer.platform.action;

import com.peldelia.install.IContext;
import com.peldelia.install.InstallException;
import com.peldelia.install.action.IAction;
import com.peldelia.install.ext.util.DBConnectionUtil;
import com.peldelia.installer.platform.ApplicationServerHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

public class InitWFDataAction implements IAction {

    transient Logger logger = Logger.getLogger(getClass());

    public void execute(IContext context, Map parameters) throws InstallException {
        // getConnection reports failure by returning null instead of throwing, which is why the
        // null check follows.
        Connection connection = getConnection(context);
        logger.debug("Connection == null " + (connection == null));
        if (connection == null) {
            throw new InstallException("Could not connect to DB, init Data failed!");
        }
        String appName = context.getStringValue("DEFAULT_APP_NAME");
        String ip = context.getStringValue("USER_IP");
        String webPort = null;
        String asType = context.getStringValue("APP_SERVER_TYPE");
        // The server type is lower-cased before it is passed to
        // ApplicationServerHelper.getWebPort.
        asType = asType.toLowerCase();
        Map<String, Object> paras = context.getAll();
        try {
            // Every paragraph value in the context goes to the helper, so it can read whatever
            // server-specific keys it needs.
            webPort = ApplicationServerHelper.getWebPort( asType, paras );
        } catch (Exception e) {
            throw new InstallException(e.getMessage(), e);
        }
        //ServiceEndpointInfo
        String sql = "INSERT INTO EOS_SERVICE_ENDPOINT ( GLOBAL_ID, HOST, PORT, PROTROL, CONTEXT, TYPE, PRIORITY, EXTENSION2, SERVICE_NAME,  APP_NAME ) " +
                "VALUES ( '1', ?, ?, 'http', ?, 'service', '1', 'org.jnp.interfaces.NamingContextFactory', 'com.eos.workflow.*', ? )";
        // The second row differs from the first only in GLOBAL_ID, PRIORITY and SERVICE_NAME.
        String sql2 = "INSERT INTO EOS_SERVICE_ENDPOINT ( GLOBAL_ID, HOST, PORT, PROTROL, CONTEXT, TYPE, PRIORITY, EXTENSION2, SERVICE_NAME,  APP_NAME ) " +
                "VALUES ( '2', ?, ?, 'http', ?, 'service', '2', 'org.jnp.interfaces.NamingContextFactory', 'com.peldelia.bps.*', ? )";
        try {
            // both inserts take the same host, port and application name values
            for (String insert : new String[] { sql, sql2 }) {
                PreparedStatement s = connection.prepareStatement(insert);
                try {
                    s.setString(1, ip);
                    s.setString(2, webPort);
                    // Placeholders 3 and 4 are CONTEXT and APP_NAME, so the application name
                    // becomes both the web context and the application name of each endpoint.
                    s.setString(3, appName);
                    s.setString(4, appName);
                    s.execute();
                } finally {
                    // Closing in finally releases each statement even when its execute throws.
                    s.close();
                }
            }
        } catch (SQLException e) {
            throw new InstallException(e.getMessage(), e);
        }
    }

    /**
     * Reads the five DB_ settings and delegates to DBConnectionUtil. Any exception is logged and
     * swallowed, so the caller only sees null.
     */
    private Connection getConnection(IContext context) {
        Connection conn = null;

        String user = context.getStringValue("DB_USERNAME");
        String password = context.getStringValue("DB_PASSWORD");
        String url = context.getStringValue("DB_URL");
        String driver = context.getStringValue("DB_DRIVER");
        String userJdbcJars = context.getStringValue("DB_JDBC_LIBS");

        try {
            conn = DBConnectionUtil.getConnection(userJdbcJars, driver, url, user, password);
        } catch (Exception e) {
            logger.error(e);
        }
        return conn;
    }

    public void rollback(IContext context, Map parameters) throws InstallException {

    }
}
