/*
 * Connects to a MySQL database over JDBC and, for each table that `SHOW TABLES` lists, optimizes
 * and analyzes it, printing its status before and after. When the seventh argument is "all", each
 * table's index definitions are first read into three Hashtables and the indexes are dropped.
 * After `OPTIMIZE` and `ANALYZE` the indexes are rebuilt from those maps. A single connection
 * field, opened in `rebuild`, is shared by every helper, so `rebuild` must run first. A `FLUSH
 * TABLES` runs before and after the whole pass.
 */
package valdator.tools.db.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the seven positional command-line values and the open connection for one run; `main`
 * builds it and calls `rebuild` once.
 */
public class RebuildIndex {
	
	private String dbDriverName = null;
	
	private String dbserver = null;

	private String dbport = null;
	
	private String dbname = null;
	
	private String user = null;
	
	private String password = null;
	
	/**
	 * Only the exact, case-sensitive value "all" enables dropping and recreating indexes; any
	 * other value still gets `OPTIMIZE` and `ANALYZE`.
	 */
	private String optimizeFlag = null;
	
	/**
	 * Set in `rebuild` and used by every helper without a null check, so helpers called before
	 * `rebuild` would fail.
	 */
	private Connection conn = null;
	
	
	/**
	 * Expects at least seven elements, which `main` checks; extra arguments are ignored.
	 */
	public RebuildIndex(String[] myArgs) {
		dbDriverName = myArgs[0];
		dbserver	 = myArgs[1];
		dbport		 = myArgs[2];
		dbname 		 = myArgs[3];
		user 		 = myArgs[4];
		password 	 = myArgs[5];
		optimizeFlag = myArgs[6];
	}
	
	public void rebuild() throws Exception {
		Class.forName(dbDriverName).newInstance();
		String cs = "jdbc:mysql://" + dbserver + ":" + dbport + "/" + dbname +  "?user=" + user + "&password=" + password;
		this.conn = DriverManager.getConnection(cs);
		
		// A failing flush propagates out of `rebuild`, so no table is touched and `main` exits
		// with 1.
		this.flushTables();
		
		long globalStartTime = System.currentTimeMillis();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement("show tables");
			rs = pstmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					String tablename = rs.getString(1);
					System.out.println("-------- Starte Table optimierung (" + tablename + ")-----\n\n");
					
					// The returned engine doubles as a filter: a table whose status has no row or
					// a null Engine skips optimization entirely.
					String type = this.printTableStatus(tablename);					
					try {
						if (type != null) {
							String tableType = "";
							if (type != null) {
								if (type.equalsIgnoreCase("InnoDB")) {
									tableType = " TYPE=innodb";
								}
							}
							
							
							PreparedStatement pstmtAlter = null;
							try {
								Hashtable index = new Hashtable();
								Hashtable unique = new Hashtable();
								Hashtable dropIndex = new Hashtable();
								// From here until `createAllIndexFromTable`, the dropped index
								// definitions exist only in these three local maps.
								this.dropAllIndexFromTable(tablename, index, unique, dropIndex);
								
								String optimize = "";
								long startTime = 0;
								try {
									// If the `LOCAL` form throws, its statement is closed and the
									// plain form is tried; a second failure is only printed and
									// processing goes on to `ANALYZE`.
									optimize = "OPTIMIZE LOCAL TABLE " + tablename;
									pstmtAlter = conn.prepareStatement(optimize);
									startTime = System.currentTimeMillis();
									pstmtAlter.execute();
									System.out.println(optimize + " :  time optimize : " + (System.currentTimeMillis() - startTime));
								} catch (Exception e) {
									System.err.println("Optimize LOCAL geht nicht , versuch ohne LOCAL : " + e.getMessage());
									try {
										if (pstmtAlter != null) {
											pstmtAlter.close();
											pstmtAlter = null;
										}
									} catch (Exception ei) {} 

									try {
										optimize = "OPTIMIZE TABLE " + tablename;
										pstmtAlter = conn.prepareStatement(optimize);
										startTime = System.currentTimeMillis();
										pstmtAlter.execute();
										System.out.println(optimize + " :  time optimize : " + (System.currentTimeMillis() - startTime));
									} catch (Exception ei) {
										System.err.println("Error Optimize : " + ei.getMessage());
									}
								}
								// Closed here so the same variable can hold the `ANALYZE`
								// statement without leaking the `OPTIMIZE` one.
								if (pstmtAlter != null) {
									pstmtAlter.close();
									pstmtAlter = null;
								}
								
								String analyze = "";
								try {
									analyze = "analyze LOCAL TABLE " + tablename;
									pstmtAlter = conn.prepareStatement(analyze);
									startTime = System.currentTimeMillis();
									pstmtAlter.execute();
									System.out.println(analyze +" : time analyze : " + (System.currentTimeMillis() - startTime));
								} catch (Exception e) {
									System.err.println("Analyze LOCAL geht nicht , versuch ohne LOCAL : " + e.getMessage());
									try {
										if (pstmtAlter != null) {
											pstmtAlter.close();
											pstmtAlter = null;
										}
									} catch (Exception ei) {} 

									try {
										analyze = "analyze TABLE " + tablename;
										pstmtAlter = conn.prepareStatement(analyze);
										startTime = System.currentTimeMillis();
										pstmtAlter.execute();
										System.out.println(analyze +" : time analyze : " + (System.currentTimeMillis() - startTime));
									} catch (Exception ei) {
										System.err.println("Error Analyze : " + ei.getMessage());
									}
								}
								// Runs whether or not `OPTIMIZE` and `ANALYZE` succeeded, since
								// both only report their failures.
								this.createAllIndexFromTable(tablename, index, unique, dropIndex);							
							} finally {
								if (pstmtAlter != null) {
									try {
										pstmtAlter.close();
										pstmtAlter = null;
									} catch (Exception e) {
									}
								}
							}					
							
							// Printed a second time so row counts, data and index lengths can be
							// compared with the values shown before the work.
							this.printTableStatus(tablename);
							System.out.println("-------- Table optimierung ENDE (" + tablename + ")------\n");
						}
					} finally {
					}
				}
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (Exception ei) {
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (Exception ei) {
				}
			}
			// Inside `finally`, so it prints even when a table fails; integer division truncates,
			// e.g. 1999 ms prints 1 sec.
			System.out.println("optimize complet, time  : " + ((System.currentTimeMillis() - globalStartTime)/1000) + " sec");
		}		
		
		// Reached only when the table loop ends without an exception.
		this.flushTables();		
		
	}
	
	/**
	 * Runs `FLUSH TABLES`; any exception from prepare or execute reaches the caller after the
	 * statement is closed.
	 */
	private void flushTables() throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs  = null;
		try {
			System.out.println("flusch tables");
			pstmt = conn.prepareStatement("flush tables");
			pstmt.execute();
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (Exception ei) {
				}
			}

			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (Exception ei) {
				}
			}
		}		
	}
	
	/**
	 * The table name is bound as a LIKE pattern with its wildcards escaped. Only the first returned
	 * row is printed and its Engine is returned.
	 */
	private String printTableStatus(String tablename) throws Exception {
		String typeE = null;
		PreparedStatement pstmtStatusE = null;
		ResultSet rsStatusE = null;
		try {
			pstmtStatusE = conn.prepareStatement("show table status like ?");
			pstmtStatusE.setString(1, tablename.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%"));
			rsStatusE = pstmtStatusE.executeQuery();
			if (rsStatusE != null) {
				if (rsStatusE.next()) {
					String name = rsStatusE.getString("Name");
					String rowFormat = rsStatusE.getString("Row_format");
					String Max_data_length = rsStatusE.getString("Max_data_length");
					String Data_free = rsStatusE.getString("Data_free");
					String Auto_increment = rsStatusE.getString("Auto_increment");
					String Check_time = rsStatusE.getString("Check_time");
					String Create_time = rsStatusE.getString("Create_time");
					String Update_time = rsStatusE.getString("Update_time");
					String Create_options = rsStatusE.getString("Create_options");
					
					typeE = rsStatusE.getString("Engine");
					String rowsE = rsStatusE.getString("Rows");
					String avg_row_lengthE = rsStatusE.getString("Avg_row_length");
					String data_lengthE = rsStatusE.getString("Data_length");
					String index_lengthE = rsStatusE.getString("Index_length");
					String comment = rsStatusE.getString("Comment");
					System.out.println(
							"Status\n" +
							"  Name            : " + name + "\n" +
							"  Row_Format      : " + rowFormat + "\n" +
							"  Max_data_length : " + Max_data_length + "\n" +
							"  Data_free       : " + Data_free + "\n" +
							"  Auto_increment  : " + Auto_increment + "\n" +
							"  Check_time      : " + Check_time + "\n" +
							"  Create_time     : " + Create_time + "\n" +
							"  Update_time     : " + Update_time + "\n" +
							"  Create_options  : " + Create_options + "\n" +
							"  type            : " + typeE + "\n" +
							"  rows            : " + rowsE + "\n" +
							"  avg_row_length  : " + avg_row_lengthE + "\n" +
							"  data_length     : " + data_lengthE + "\n" +
							"  index_length    : " + index_lengthE + "\n" +
							"  Comment         : " + comment + "\n"
							);
				}
			}
		} finally {
			if (rsStatusE != null) {
				try {
					rsStatusE.close();
					rsStatusE = null;
				} catch (Exception e) {
				}
			}
			if (pstmtStatusE != null) {
				try {
					pstmtStatusE.close();
					pstmtStatusE = null;
				} catch (Exception e) {
				}
			}
		}		
		// Null when the `LIKE` pattern matched no row or the Engine column was null.
		return typeE;
	}
	
	/**
	 * Has effect only when the flag is "all". Fills index with key name mapped to (Seq_in_index
	 * string mapped to column, with its prefix length if any), dropIndex with key name mapped to
	 * its Index_type, and unique with key name mapped to the Non_unique value of that
	 * index's first row. For example, idx on (a,b) gives {"idx" -> {"1"->"a","2"->"b"}}, unique
	 * {"idx" -> "1"}.
	 */
	private void dropAllIndexFromTable(String tablename, Hashtable index, Hashtable unique, Hashtable dropIndex) throws Exception {
		if (!optimizeFlag.equals("all"))
			return;
		
		System.out.println("dropAllIndexFromTable " + tablename);
		PreparedStatement pstmt = null;
		ResultSet rs  = null;
		try {
			// A backtick inside the name is doubled so the name stays one quoted identifier, e.g.
			// a`b becomes `a``b`.
			pstmt = conn.prepareStatement("show index from `" + tablename.replace("`", "``") + "`");
			rs = pstmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					String Key_name = rs.getString("Key_name");
					String Column_name = rs.getString("Column_name");
					String Seq_in_index = rs.getString("Seq_in_index");
					String Non_unique = rs.getString("Non_unique");
					String Sub_part = rs.getString("Sub_part");
					String Index_type = rs.getString("Index_type");

					// Only the first row of each key records the index type and the uniqueness;
					// later rows of the same key add columns only.
					if (!dropIndex.containsKey(Key_name)) {
						dropIndex.put(Key_name, Index_type == null ? "" : Index_type);
					}

					if (!index.containsKey(Key_name)) {
						index.put(Key_name, new Hashtable());
						unique.put(Key_name, Non_unique);
					}
					Hashtable columnHash = (Hashtable) index.get(Key_name);
					// A prefix length is kept as part of the column text, e.g. column name with
					// Sub_part 10 becomes "name(10)"; for SPATIAL indexes the prefix is left out.
					columnHash.put(Seq_in_index, (Sub_part == null || "SPATIAL".equalsIgnoreCase(Index_type)) ? Column_name : Column_name + "(" + Sub_part + ")");
				}
			}
			
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (Exception ei) {
				}
			}

			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (Exception ei) {
				}
			}
		}		
		
		try {
			// `Hashtable.keys()` has no defined order, so indexes are dropped in no particular
			// sequence.
			Enumeration enumD = dropIndex.keys();
			while (enumD.hasMoreElements()) {
				String dIndex = (String) enumD.nextElement();
				String dropStmt = "";
				// MySQL reports the primary key under the name PRIMARY, which needs its own `DROP
				// PRIMARY KEY` form.
				if (dIndex.equalsIgnoreCase("PRIMARY")) {
					dropStmt = "alter table " + tablename + " drop primary key";
				} else {
					dropStmt = "alter table " + tablename + " drop index " + dIndex;
				}
				try {
					pstmt = conn.prepareStatement(dropStmt);
					long t1 = System.currentTimeMillis();
					pstmt.execute();
					System.out.println(dropStmt + " (Time : " + (System.currentTimeMillis() - t1) + ")");
				} catch (Exception e) {
				}				
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) { 
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Rebuilds every index recorded by `dropAllIndexFromTable` from the same three maps, so it
	 * must receive exactly the maps that call filled. For example, a unique idx on (a,b) becomes
	 * "alter table t add  unique  index idx(a,b)".
	 */
	private void createAllIndexFromTable(String tablename, Hashtable index, Hashtable unique, Hashtable dropIndex) throws Exception {
		if (!optimizeFlag.equals("all"))
			return;
				
		System.out.println("createAllIndexFromTable " + tablename);
		PreparedStatement pstmt = null;
		try {			

			Enumeration enumCreate = index.keys();
			while (enumCreate.hasMoreElements()) {
				String cIndex = (String) enumCreate.nextElement();
				String Non_unique = (String) unique.get(cIndex);
				String uniqueString = "";
				// In `SHOW INDEX` output, Non_unique "0" marks a unique index.
				if (Non_unique.equalsIgnoreCase("0")) {
					uniqueString = " unique ";
				}
				String indexType = (String) dropIndex.get(cIndex);
				// FULLTEXT or SPATIAL replaces the unique keyword, because the type word itself
				// takes that place in the statement.
				if ("FULLTEXT".equalsIgnoreCase(indexType) || "SPATIAL".equalsIgnoreCase(indexType)) {
					uniqueString = " " + indexType + " ";
				}
				
				String createStmt = "";
				if (cIndex.equalsIgnoreCase("PRIMARY")) {
					createStmt = "alter table " + tablename + " add primary key (";
				} else {
					createStmt = "alter table " + tablename + " add " + uniqueString + " index " + cIndex + "(";
				}
				
				// columns are keyed by their 1-based position in the index
				Hashtable allColumns = (Hashtable) index.get(cIndex);
				String delim = "";
				// Positions are read from 1 upward and the loop stops at the first missing one, so
				// only a gap-free sequence is added in full.
				for (int pos = 1; true; pos++) {
					if (!allColumns.containsKey("" + pos))
						break;
					
					createStmt = createStmt + delim + ((String) allColumns.get("" + pos));
					delim = ",";
				}
				createStmt = createStmt + ")";
				
				// A failed create is reported and the next index is taken; the table is left without
				// that index.
				try {
					pstmt = conn.prepareStatement(createStmt);					
					long t1 = System.currentTimeMillis();
					pstmt.execute();
					System.out.println(createStmt + " (Time : " + (System.currentTimeMillis() - t1) + ")");
				} catch (Exception e) {
					System.err.println("Error Create : " + createStmt + " : " + e.getMessage());
				}
				pstmt.close();
				pstmt = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (Exception e) {
				}
			}			
		}
	}
	
	
	/**
	 * Drops and recreates one table's indexes with no `OPTIMIZE` or `ANALYZE` between, under the
	 * same "all" flag gate.
	 */
	private void rebuildIndex(String tablename) throws Exception {
		
		Hashtable index = new Hashtable();
		Hashtable unique = new Hashtable();
		Hashtable dropIndex = new Hashtable();
		this.dropAllIndexFromTable(tablename, index, unique, dropIndex);
		this.createAllIndexFromTable(tablename, index, unique, dropIndex);
	}	
	
	public static void main(String[] args) {
		// The exit code is 3 on success and 1 on a usage error or any exception out of `rebuild`.
		int flag = 3;
		try {
			// Fewer than seven arguments prints usage and builds no connection.
			if (args != null && args.length >= 7) {
				RebuildIndex rebuildIndex = new RebuildIndex(args);
				rebuildIndex.rebuild();

			} else {
				System.err.println("Usage: valdator.tools.db.mysql.RebuildIndex DriverName server port dbname user password <table|all>\n"+
								   "Sample: \n" +
								   "valdator.tools.db.mysql.RebuildIndex com.mysql.jdbc.Driver roihost 3306 roi root <password> all");					
				flag = 1;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			flag = 1;
		} finally {
			// Printed from `finally`, so the status line appears on every path before
			// `System.exit`.
			System.out.println("Ende Programm (" + flag + ", 3 = o.k., 1 = n.o.k)");
		}
		System.exit(flag);
	}
}
