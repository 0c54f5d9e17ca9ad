// Stand-in for the emulator that hosts the plugins: the MariaDB DataSource and the host's tables.
package com.eu.habbo.database;

import com.eu.habbo.core.ConfigurationManager;
import org.mariadb.jdbc.MariaDbDataSource;

import javax.sql.DataSource;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

public class Database {
    private final MariaDbDataSource dataSource;

    public Database(ConfigurationManager config) throws SQLException {
        // Each getConnection of this data source opens a new, unpooled connection, whereas the
        // emulator's Database hands out connections from a pool.
        this.dataSource = new MariaDbDataSource("jdbc:mariadb://" + config.getValue("db.hostname", "127.0.0.1") + ":"
                + config.getValue("db.port", "3306") + "/" + config.getValue("db.database", "test"));
        this.dataSource.setUser(config.getValue("db.username", "root"));
        this.dataSource.setPassword(config.getValue("db.password", ""));
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }

    /** Runs each statement of a class path resource, split on ';'. */
    public void runScript(String resource) throws SQLException {
        try (InputStream in = Database.class.getResourceAsStream(resource);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
             Connection connection = this.dataSource.getConnection();
             Statement statement = connection.createStatement()) {
            while (scanner.hasNext()) {
                String sql = scanner.next().trim();
                if (!sql.isEmpty()) statement.execute(sql);
            }
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
    }
}
