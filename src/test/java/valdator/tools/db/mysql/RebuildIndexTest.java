package valdator.tools.db.mysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Needs a MariaDB/MySQL server: VALDATOR_DB_PORT (and VALDATOR_DB_HOST, _NAME, _USER, _PASSWORD,
 * defaults 127.0.0.1, valdator, valdator, valdator). `eval "$(bash .ci/mariadb start)"` starts one.
 */
public class RebuildIndexTest {

    private static String env(String name, String dflt) {
        String v = System.getenv(name);
        return v == null ? dflt : v;
    }

    private static String indexes(Statement st) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ResultSet rs = st.executeQuery("select index_name, non_unique, seq_in_index, column_name from information_schema.statistics"
                + " where table_schema = database() and table_name = 'ri_t' order by index_name, seq_in_index")) {
            while (rs.next()) sb.append(rs.getString(1)).append(rs.getInt(2)).append(rs.getString(4)).append(' ');
        }
        return sb.toString();
    }

    @Test(timeout = 30000)
    public void dropsOptimizesAndRecreatesEveryIndex() throws Exception {
        String port = System.getenv("VALDATOR_DB_PORT");
        String skip = "RebuildIndexTest skipped: no database server given (VALDATOR_DB_PORT; see .ci/mariadb)";
        if (port == null) System.err.println(skip);
        assumeTrue(skip, port != null);
        String[] args = {"com.mysql.cj.jdbc.Driver", env("VALDATOR_DB_HOST", "127.0.0.1"), port, env("VALDATOR_DB_NAME", "valdator"),
                env("VALDATOR_DB_USER", "valdator"), env("VALDATOR_DB_PASSWORD", "valdator"), "all"};
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + args[1] + ":" + port + "/" + args[3], args[4], args[5]);
                Statement st = c.createStatement()) {
            st.execute("drop table if exists ri_t");
            st.execute("create table ri_t (id int not null, a varchar(20), b int, primary key (id), unique key ua (a), key kab (a, b)) engine=InnoDB");
            st.execute("insert into ri_t values (1, 'x', 1), (2, 'y', 2)");
            String before = indexes(st);
            assertEquals("kab1a kab1b PRIMARY0id ua0a ", before);

            new RebuildIndex(args).rebuild();

            assertEquals(before, indexes(st));
            st.execute("drop table ri_t");
        }
    }

    @Test(timeout = 30000)
    public void keepsPrefixAndFulltextIndexesAndGetsPastAHyphenatedTable() throws Exception {
        String port = System.getenv("VALDATOR_DB_PORT");
        assumeTrue("no database server given (VALDATOR_DB_PORT)", port != null);
        String[] args = {"com.mysql.cj.jdbc.Driver", env("VALDATOR_DB_HOST", "127.0.0.1"), port, env("VALDATOR_DB_NAME", "valdator"),
                env("VALDATOR_DB_USER", "valdator"), env("VALDATOR_DB_PASSWORD", "valdator"), "all"};
        String query = "select group_concat(index_name, non_unique, column_name, ifnull(sub_part, ''), index_type"
                + " order by index_name, seq_in_index separator ' ') from information_schema.statistics"
                + " where table_schema = database() and table_name = 'ri_p'";
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + args[1] + ":" + port + "/" + args[3], args[4], args[5]);
                Statement st = c.createStatement()) {
            st.execute("drop table if exists ri_p, `ri-h`");
            st.execute("create table `ri-h` (a int, key ka (a))");
            st.execute("create table ri_p (id int not null primary key, t text, key kp (t(10)), fulltext key ft (t)) engine=InnoDB");
            try {
                new RebuildIndex(args).rebuild();

                try (ResultSet rs = st.executeQuery(query)) {
                    rs.next();
                    assertEquals("ft1tFULLTEXT kp1t10BTREE PRIMARY0idBTREE", rs.getString(1));
                }
            } finally {
                st.execute("drop table ri_p, `ri-h`");
            }
        }
    }

    @Test(timeout = 30000)
    public void reportsAnIndexItCannotCreateAgain() throws Exception {
        String port = System.getenv("VALDATOR_DB_PORT");
        assumeTrue("no database server given (VALDATOR_DB_PORT)", port != null);
        String[] args = {"com.mysql.cj.jdbc.Driver", env("VALDATOR_DB_HOST", "127.0.0.1"), port, env("VALDATOR_DB_NAME", "valdator"),
                env("VALDATOR_DB_USER", "valdator"), env("VALDATOR_DB_PASSWORD", "valdator"), "all"};
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + args[1] + ":" + port + "/" + args[3], args[4], args[5]);
                Statement st = c.createStatement()) {
            st.execute("drop table if exists ri_o");
            // the column name is a keyword, which the recreating statement does not quote
            st.execute("create table ri_o (id int, `order` int, key ko (`order`)) engine=InnoDB");
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                new RebuildIndex(args).rebuild();
            } finally {
                System.setErr(err);
                st.execute("drop table ri_o");
            }
            assertTrue(log.toString(), log.toString().contains("Error Create : alter table ri_o add  index ko(order)"));
        }
    }
}
