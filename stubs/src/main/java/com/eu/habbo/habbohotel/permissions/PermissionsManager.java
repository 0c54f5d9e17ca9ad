// Stand-in for the emulator that hosts the plugins: the permissions table, one row a rank, one column a permission, '1' granted.
package com.eu.habbo.habbohotel.permissions;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionsManager {
    private final Map<Integer, Set<String>> granted = new ConcurrentHashMap<>();

    public void reload() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT * FROM permissions")) {
            ResultSetMetaData meta = set.getMetaData();
            this.granted.clear();
            while (set.next()) {
                Set<String> keys = new HashSet<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // Only '1' counts as granted here, while the host also reads '2' as granting a
                    // permission only in rooms the user owns.
                    if ("1".equals(set.getString(i))) keys.add(meta.getColumnLabel(i));
                }
                this.granted.put(set.getInt("id"), keys);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean hasPermission(int rank, String key) {
        Set<String> keys = this.granted.get(rank);
        return keys != null && keys.contains(key);
    }
}
