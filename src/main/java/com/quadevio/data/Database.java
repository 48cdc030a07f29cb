/*
 * Wraps one JDBC connection whose driver, URL and credentials come from a properties file in the
 * data folder named by the "property" system property. Callers must construct it and call open()
 * before any query, and closeConnection() at the end. Most query methods build SQL text and run it
 * on a new Statement, returning a single string or lists of column strings. Several of them also
 * depend on the shared current table name, which open() sets and changeTable or setSqlTableName
 * replace; getPKName maps that table to its key column. Every SQL failure is logged and turned
 * into a sentinel string or an empty or partial list instead of being thrown.
 */
package com.quadevio.data;

import com.quadevio.Language;
import com.quadevio.PropertyReader;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Database {
	protected String dbType = "";
	/**
	 * The single connection used by every query; null until open() succeeds, so any query or
	 * closeConnection() before that throws NullPointerException.
	 */
	protected Connection con = null;
	/**
	 * Target table for getData, writeData, df_getDataByOrder and getPKName; open() resets it to
	 * the dbExecution property, discarding any earlier changeTable call.
	 */
	protected String sqlTableName = "";
	protected PropertyReader propertyReader = new PropertyReader();
	static final Logger logger = Logger.getLogger(Database.class);
	/**
	 * Keys passed to Language.get to obtain table and column names, and compared against the
	 * result of Language.getKey in getPKName.
	 */
	static final String CASOTESTE = "CasoTeste";
	static final String ID_CASO = "ID_Caso";
	static final String PASSO = "Passo";
	static final String ID_PASSO = "ID_Passo";
	static final String DADOS = "Dados";
	static final String ID_DADOS = "ID_Dados";
	static final String DADOS_DE_ENTRADA = "Dados_de_Entrada";
	static final String EXECUCAO = "Execucao";
	static final String ID_EXECUCAO = "ID_Execucao";
	static final String MODELODADOS = "ModeloDados";
	static final String ID_MODELO = "ID_Modelo";
	
	public Database() {
		// The path is the absolute data directory plus the file named by the system property; if
		// the property is unset, the literal text "null" is appended by string concatenation.
		propertyReader.getProperties(new File("data").getAbsoluteFile().toString() + "/" + System.getProperty("property"));
	}
	
	public void open() throws ClassNotFoundException, SQLException{
		// The driver class is loaded before DriverManager is asked for a connection, so the URL
		// can find a registered driver.
		sqlTableName = propertyReader.getProperty("dbExecution");
		Class.forName(propertyReader.getProperty("dbClassName"));
		con = DriverManager.getConnection(propertyReader.getProperty("dbStringConnection"),
				propertyReader.getProperty("dbUser"), propertyReader.getProperty("dbPassword"));
	}

	/**
	 * Runs the text through executeUpdate, so it suits INSERT, UPDATE, DELETE or DDL; a statement
	 * that returns rows makes the driver throw, which is only logged.
	 */
	public void executeQuery(String query) throws SQLException {
		try (Statement statement = con.createStatement()) {

			statement.executeUpdate(query);
		} catch (SQLException ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			logger.error(sw.toString());
		}
	}

		/**
		 * Returns column 1 of the first row only. Both an empty result and an SQL error give
		 * "DataNotFound", which differs from the "NoDataFound" used by getData.
		 */
		public String executeAndReturnFirstResult(String query) throws SQLException {
			
			String returnedValue = "";
			
			try (Statement statement = con.createStatement()) {
				try(ResultSet rs = statement.executeQuery(query)){
					if (rs.next()) {
						returnedValue = rs.getString(1);
					} else {
						returnedValue = "DataNotFound";
					}
				}
			} catch (SQLException ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				logger.error(sw.toString());
				returnedValue = "DataNotFound";
			}

			return returnedValue;
		}

		/**
		 * Despite its name, collects every row, not just the first, each as a list of all column
		 * values in column order and read by column name.
		 */
		public List<ArrayList<String>> executeAndReturnFirstRecord(String query) throws SQLException {
			
			ResultSetMetaData rsmd;
			int count = 1;
			List<ArrayList<String>> results = new ArrayList<ArrayList <String>>();
			ArrayList<String> records = new ArrayList<String>();
			
			try (Statement statement = con.createStatement()) {
				try(ResultSet rs = statement.executeQuery(query)){
					while (rs.next()){
						rsmd = rs.getMetaData();
						for (count = 1; count <= rsmd.getColumnCount(); count++){
							records.add(rs.getString(rsmd.getColumnName(count)));
						}
						results.add(records);
						count = 1;
						// A fresh list is needed for the next row; reusing the stored one would
						// make all entries in results share and accumulate the same values.
						records = new ArrayList<String>();
					}
				}
			} catch (SQLException ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				logger.error(sw.toString());
			}

			return results;
		}

		/**
		 * Reads column col of the row whose primary key equals row, in the current table. Example:
		 * row 5, col "X" on the execution table gives "Select X from <table> Where <pk> = 5".
		 */
		public String getData(int row, String col) throws IOException, SQLException {
			String colPK = getPKName();

			String queryString = "Select " + col + " from " + sqlTableName + " Where " + colPK + " = " + row;
			
			try (Statement statement = con.createStatement()) {
				try(ResultSet rs = statement.executeQuery(queryString)){
					if (rs.next()) {
						return rs.getString(1);
					} else
						return "NoDataFound";
				}
			}catch (SQLException ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				logger.error(sw.toString());
				return "NoDataFound";
			}
		}

		public List<String> executeAndReturnAllResults(String query) throws SQLException {
			List<String> results = new ArrayList<String>();
			
			try (Statement statement = con.createStatement()) {
				try(ResultSet rs = statement.executeQuery(query)){
					while (rs.next()){
						results.add(rs.getString(1));
					}
				}
			} catch (SQLException ex) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				logger.error(sw.toString());
			}
			return results;
		}

	/**
	 * Updates one column of the row with key row in the current table. Errors are logged and
	 * swallowed, so a failed update is silent to the caller.
	 */
	public void writeData(int row, String columnName, String output ) throws SQLException, IOException {
		String outputWithQuotes = "";
		String queryString = "";
		String colPK = getPKName();

		// Single quotes are doubled so the value stays inside the SQL string literal, e.g. It's
		// becomes It''s.
		if (output != null)
			outputWithQuotes = output.replace("'", "''");
		else
			outputWithQuotes = "NULL";
		queryString = "Update " + sqlTableName + " Set " + columnName + " = '" + outputWithQuotes + "' Where " + colPK
				+ "= ? ;commit";
		try (PreparedStatement ps = con.prepareStatement(queryString)) {
			// The row number is the only bound parameter and is passed as a string, e.g. 7 becomes
			// "7".
			ps.setString(1, String.valueOf(row));
			ps.execute();
		} catch (SQLException ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			logger.error(sw.toString());
		}
		
	}
	
	public void changeTable(String tableName){
		sqlTableName = tableName;
	}
	
	/**
	 * Chooses the primary key column from the logical key of the current table; any table not
	 * matched falls back to the execution table's key.
	 */
	public String getPKName() throws IOException {
		
		String PK = "";
		// Switching on a String throws NullPointerException if Language.getKey returns null.
		switch (Language.getKey(sqlTableName)) {
			case EXECUCAO:
				PK = Language.get(ID_EXECUCAO);
				break;
			case DADOS:
				PK = Language.get(ID_DADOS);
				break;
			case CASOTESTE:
				PK = Language.get(ID_CASO);
				break;
			case MODELODADOS:
				PK = Language.get(ID_MODELO);
				break;
			case PASSO:
				PK = Language.get(ID_PASSO);
				break;
			default:
				PK = Language.get(ID_EXECUCAO);
		}
		return PK;
	}

	/**
	 * Selects by position rather than by key: rows are numbered 1, 2, 3 in ascending primary key
	 * order and the one numbered row is read.
	 */
	public String df_getDataByOrder(int row, String columnName) throws SQLException, IOException {
		String queryString = "";
		String colPK = getPKName();

		// Example: keys 10, 20 and 40 get RowNum 1, 2 and 3, so row = 3 reads the record with key
		// 40. Row 0 or beyond the count matches nothing.
		queryString = "With Ordered As (Select ROW_NUMBER() OVER (Order By " + colPK + ") As RowNum, * From "
				+ sqlTableName + ") Select " + columnName + " From Ordered Where RowNum= " + row + ";";
		
		try (Statement statement = con.createStatement()){
			try(ResultSet rs = statement.executeQuery(queryString)){
				if (rs.next()) {
					return rs.getString(1);
				} else {
					return "NoDataFound";
				}
			}
		} catch (SQLException ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			logger.error(sw.toString());
		}
		// Reached only after an SQL error has been logged, so errors and missing rows both give
		// "NoDataFound".
		return "NoDataFound";
	}

	/**
	 * Uses execute, so any statement type is accepted; whatever it returns is discarded.
	 */
	public void executeStatement(String query) throws SQLException {
		
		try (Statement statement = con.createStatement()) {

			statement.execute(query);
		} catch (SQLException ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			logger.error(sw.toString());
		}
	}

	/**
	 * Runs the text as a callable statement, e.g. a stored procedure call, and returns each row of
	 * its first result set as column strings.
	 */
	public List<ArrayList<String>> executeStatementAndReturnResults(String query) throws SQLException {
		
		ResultSetMetaData rsmd;
		int count = 0;
		List<ArrayList<String>> results = new ArrayList<ArrayList <String>>();
		ArrayList<String> records = new ArrayList<String>();
		
		try (CallableStatement callableStatement = con.prepareCall(query)) {

			callableStatement.execute();
			// The call must produce a result set: if it yields only an update count, getResultSet
			// returns null. The set is closed together with the statement when the try block ends.
			ResultSet rs = callableStatement.getResultSet();
			
			while (rs.next()){
				rsmd = rs.getMetaData();
				// JDBC column indexes start at 1
				for (count = 1; count <= rsmd.getColumnCount(); count++){
					records.add(rs.getString(rsmd.getColumnName(count)));
				}
				results.add(records);
				count = 1;
				records = new ArrayList<String>();
			}
		} catch (SQLException ex) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			logger.error(sw.toString());
		}	
		return results;
	}	
	
	/**
	 * Joins the data table to the execution table on the data id and returns the input-data column
	 * for the given execution id, or "DataNotFound" via executeAndReturnFirstResult.
	 */
	public String getDataJson(int idExecucao) throws SQLException, IOException{
		return executeAndReturnFirstResult("Select " + Language.get(DADOS_DE_ENTRADA) + " From " + Language.get(DADOS) +
				" Inner Join " + Language.get(EXECUCAO) + " on " + Language.get(DADOS) + "." + Language.get(ID_DADOS) + " = "
				+ Language.get(EXECUCAO) + "." + Language.get(ID_DADOS) + " Where " + Language.get(ID_EXECUCAO) + 
				" = " + idExecucao);
	}
	
	/**
	 * Requires a prior successful open(); the connection cannot be reused afterwards without
	 * calling open() again.
	 */
	public void closeConnection() throws SQLException{
		con.close();
	}
	
	public String getSqlTableName() {
		return sqlTableName;
	}

	public void setSqlTableName(String sqlTableName) {
		this.sqlTableName = sqlTableName;
	}
}
