/*
 * Reduces a node definition database to the nodes of chosen packages, then repackages the file as
 * a zip with an MD5 digest. main reads the options and builds the package list from -packages and
 * from the package elements of the buildset. It then calls readInNodeDef, trimToPackages and
 * packageInZip in that order; trimToPackages depends on the _database that readInNodeDef loads.
 * trimToPackages gathers node ids from node_def_package, filters the inheritance, definition,
 * config and match tables against that id set through the private trim helpers, and assembles a
 * new database.
 */
package drabetia.data;

import drabetia.DrabetiaException;
import drabetia.message.Message;
import drabetia.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.NodeList;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetFromVectorRows;
import sb.client.data.SbRecordSetRow;
import sb.logger.SbLogger;
import sb.logger.SbLoggerListenerImplVerbose;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbStringList;
import sb.util.SbUtilities;
import sb.util.SbZip;
import sb.xml.SbXMLDocumentFactory;

public class NodeDefTrimmer {

  /**
   * Set by readInNodeDef and null until then, so calling trimToPackages first fails and surfaces
   * as a DrabetiaException.
   */
  SbRecordSetDatabase _database;
  /**
   * One query table reused for every package: each iteration overwrites the single "name" key, so
   * every getAllRows call filters on that column alone.
   */
  Hashtable _htQuery = new Hashtable();
  String _sTrimBroadway;

  public NodeDefTrimmer( String trimBroadway ) {
    _sTrimBroadway = trimBroadway;
  }


  public void readInNodeDef( String infile ) throws SbException, IOException {
    File fileNodeDef = new File( infile );
    // The zip is expected beside the XML file; for example infile /b/nodedef/nodedefs.xml gives
    // /b/nodedef/nodedefs.zip, unpacked into /b/nodedef.
    String zipfile = fileNodeDef.getParentFile().getCanonicalPath() + "/nodedefs.zip";
    SbLogger.postMessage( "Opening nodedefs.zip: " + zipfile );
    SbUtilities.unzipFile( new FileInputStream( new File( zipfile ) ), fileNodeDef.getParentFile().getCanonicalPath(), false );
    // The database is read only after the archive has been unpacked into the same directory.
    _database = new SbRecordSetDatabase( new File( infile ) );
  }


  public void packageInZip( String infile ) throws SbException, IOException {
    SbLogger.postMessage( "Packaging as ZIP" );
    File fileNodeDef = new File( infile );
    String zipfile = fileNodeDef.getParentFile().getCanonicalPath() + "/nodedefs.zip";
    // A single entry spec that pairs the full file path with its bare name, separated by '|'.
    String[] sfile = { infile + "|" + fileNodeDef.getName() };
    new SbZip( zipfile, sfile, false );
    SbLogger.postMessage( "Creating MD5" );
    String md5File = fileNodeDef.getParentFile().getCanonicalPath() + "/nodedefs.md5";
    // The digest covers the file contents from getFileContents joined with "\n", not the raw bytes
    // on disk.
    String md5 = MD5.getMD5( new SbFile( infile ).getFileContents().toString( "\n" ) );
    SbFile sfileMd5 = new SbFile( md5File );
    sfileMd5.setFileContents( md5 );
    sfileMd5.writeFileOut();
  }


  /**
   * Writes to outfile a copy of the database holding only the nodes listed under the given
   * packages in node_def_package, with the package table emptied. Any failure is rethrown as
   * DrabetiaException.
   */
  public void trimToPackages( String[] thePackages, String outfile ) throws DrabetiaException {

    try {
      // A set, so a node listed in several packages is kept and counted once.
      Set setNodeIds = new HashSet();

      // Map the packages to a list of nodes
      for( int p = 0; p < thePackages.length; p++ ) {
        _htQuery.put( "name", thePackages[ p ] );
        // A package name with no rows adds nothing and logs a count of 0.
        Vector v = _database.getAllRows( "node_def_package", _htQuery );

        for( int i = 0; i < v.size(); i++ ) {
          SbRecordSetRow rowNodeInPackage = (SbRecordSetRow) v.elementAt( i );
          setNodeIds.add( rowNodeInPackage.getString( "node_id" ) );
        }
        SbLogger.postMessage( "Package '" + thePackages[ p ] + ": " + v.size() );
      }
      SbLogger.postMessage( "Total nodes: " + setNodeIds.size() );

      SbRecordSet rsSystemInfo = _database.getRecordSet( "system_info" );
      SbRecordSet rsNodeDef = _database.getRecordSet( "node_def" );
      SbRecordSet rsNodeDefConfig = _database.getRecordSet( "node_def_config" );
      SbRecordSet rsNodeInherant = _database.getRecordSet( "node_def_inherant" );
      SbRecordSet rsNodeMatches = _database.getRecordSet( "node_matches" );
      SbRecordSet rsNodeInPackage = _database.getRecordSet( "node_def_package" );

      // First trim the node_def_inherant
      int iStartSize;
      // Each pass replaces rsNodeInherant with its trimmed copy; the loop stops on the first pass
      // that leaves the size of setNodeIds unchanged.
      do {
        iStartSize = setNodeIds.size();
        rsNodeInherant = trimInherantNodes( rsNodeInherant, setNodeIds );
      }
      while( setNodeIds.size() > iStartSize );

      // Trim the other records sets
      SbRecordSet rsNodeDefTrimmed = trimNodes( rsNodeDef, setNodeIds );
      // Config rows are filtered by node_id, the same way as node_def.
      rsNodeDefConfig = trimNodes( rsNodeDefConfig, setNodeIds );
      rsNodeMatches = trimNodeMatches( rsNodeMatches, setNodeIds );

      // Now rebuild the data
      SbRecordSetDatabase dbTrimOut = new SbRecordSetDatabase();

      // Requires system_info to have at least one row; only row 0 is changed, for example version
      // 4.1 becomes 4.1_trimmed.
      SbRecordSetRow rowSystemInfo = rsSystemInfo.getRow( 0 );
      rowSystemInfo.setColumnValue( "created", SbUtilities.getDateStamp() );
      rowSystemInfo.setColumnValue( "version", rowSystemInfo.getString( "version" ) + "_trimmed" );

      dbTrimOut.addRecordSet( rsSystemInfo );
      dbTrimOut.addRecordSet( rsNodeDefTrimmed );
      dbTrimOut.addRecordSet( rsNodeDefConfig );
      dbTrimOut.addRecordSet( rsNodeInherant );
      dbTrimOut.addRecordSet( rsNodeMatches );

      // The package table is still written so the output keeps it, but with every row removed.
      rsNodeInPackage.deleteRowsAll();
      dbTrimOut.addRecordSet( rsNodeInPackage );

      dbTrimOut.writeDatabase( outfile );
    }
    catch( Exception ex ) {
      // Every failure, including a null _database or missing table, is reported under one message.
      throw new DrabetiaException( ex, "Error trimming packages" );
    }
  }

  /**
   * Keep only the inheritance rows whose parent and node are both in the node set
   * @throws SbException
   */
  private SbRecordSet trimInherantNodes( SbRecordSet rsNodeInherant, Set setNodeIds ) throws SbException {
    Vector v = new Vector();
    for( int i = 0; i < rsNodeInherant.getTotalRowCount(); i++ ) {
      SbRecordSetRow rowInherant = rsNodeInherant.getRow( i );
      String sParent = rowInherant.getString( "node_id_parent" );
      String sNodeId = rowInherant.getString( "node_id" );

      // Both ends must be in the set; a row whose parent lies outside it is dropped even when the
      // child is kept.
      if( setNodeIds.contains( sParent ) && setNodeIds.contains( sNodeId ) ) {
        v.add( rowInherant );
      }
    }

    // The name is copied onto the new set so that dbTrimOut carries it under the original table
    // name.
    SbRecordSet rsResults = new SbRecordSetFromVectorRows( rsNodeInherant, v );
    rsResults.getInfo().setName( rsNodeInherant.getInfo().getName() );
    return rsResults;
  }


  /**
   * Keep the match rows of nodes in the set, and drop unknown nodes from their match lists
   * @throws SbException
   */
  private SbRecordSet trimNodeMatches( SbRecordSet rsNodeMatches, Set setNodeIds ) throws SbException {
    Vector v = new Vector();
    for( int i = 0; i < rsNodeMatches.getTotalRowCount(); i++ ) {
      SbRecordSetRow rowMatches = rsNodeMatches.getRow( i );
        // A row survives only if its own node_id is in the set; its matches list is then filtered
        // separately.
        if (setNodeIds.contains(rowMatches.getString( "node_id" ) )) {
        SbStringList slMatches = new SbStringList( rowMatches.getString( "matches" ), "," );
            String sTemp = "";
            // Example: matches "n1,n2,n3" with set {n1,n3} gives "n1,n3"; if no match is in the
            // set, the row is still kept with an empty string.
            while (slMatches.isMore()) {
                String sMatchNode = slMatches.getNext();
                if (setNodeIds.contains(sMatchNode)) {
                    if (sTemp.length()>0) sTemp += ",";
                    sTemp += sMatchNode;
                }
            }
            // This writes to the row object that came from rsNodeMatches, before that row is added
            // to the result.
            rowMatches.setColumnValue("matches", sTemp);
            v.add(rowMatches);
        }
    }

    SbRecordSet rsResults = new SbRecordSetFromVectorRows( rsNodeMatches, v );
    rsResults.getInfo().setName( rsNodeMatches.getInfo().getName() );
    return rsResults;
  }

  /**
   * Trim the recordset to only contain nodes in the set
   * @throws SbException
   */
  private SbRecordSet trimNodes( SbRecordSet rs, Set setNodeIds ) throws SbException {
    Vector v = new Vector();
    for( int i = 0; i < rs.getTotalRowCount(); i++ ) {
      SbRecordSetRow rowNode = rs.getRow( i );
      if( setNodeIds.contains( rowNode.getString( "node_id" ) ) ) {
        v.add( rowNode );
      }
    }

    SbRecordSet rsResults = new SbRecordSetFromVectorRows( rs, v );
    rsResults.getInfo().setName( rs.getInfo().getName() );
    return rsResults;
  }


  public static void main( String[] args ) {
    try {
      SbLogger.addLogListener( new SbLoggerListenerImplVerbose() );

      SbUtilities.addOptions( args );

      if( (SbUtilities.getOption( "-help" ) != null) ) {
        System.out.println( "Usage: NodeDefTrimmer -broadway -trim -outfile -infile -packages -buildset" );
        // Asking for help exits with status 1, the same as a failure.
        System.exit( 1 );
      }

      String sTrimBroadway = SbUtilities.getOption( "-trim" );
      if (sTrimBroadway==null) {
        throw new DrabetiaException("Please specify the -trim option");
        }

      // Defaults are derived from the -trim directory; for example -trim /b gives
      // /b/nodedef/nodedefs.xml and /b/buildset.xml.
      String sInFile = SbUtilities.getOption( sTrimBroadway + "/nodedef/nodedefs.xml", "-infile" );
      // With no -outfile given, the trimmed database overwrites the input file.
      String sOutFile = SbUtilities.getOption( sInFile, "-outfile" );
      String sPackages = SbUtilities.getOption( "", "-packages" );
      String sBuildSet = SbUtilities.getOption( sTrimBroadway + "/buildset.xml", "-buildset" );

      if (sBuildSet!=null) {
        SbLogger.postMessage("Broadway to trim: " + sTrimBroadway);
        SbLogger.postMessage("Buildset: " + sBuildSet);
        NodeList nodelist = SbXMLDocumentFactory.create(new File(sBuildSet)).getElements("package");
        for (int i=0;i<nodelist.getLength();i++) {
          // Names are appended comma-separated after any -packages list; an element without a name
          // attribute throws here and ends in exit 1.
          String sName = nodelist.item(i).getAttributes().getNamedItem("name").getNodeValue();
          if (sPackages.length()>0) sPackages += ",";
          sPackages += sName;
          }

        }

      if( (sPackages == null) || (sPackages.length() == 0) ) {
        throw new DrabetiaException( "Please specify a '-packages' or -buildset option" );
      }
      // The comma list is split into the array that trimToPackages iterates.
      SbStringList s = new SbStringList( sPackages, "," );
      String[] sPackagesArray = s.getArray();

      NodeDefTrimmer trimmer = new NodeDefTrimmer( sTrimBroadway );
      trimmer.readInNodeDef( sInFile );

      trimmer.trimToPackages( sPackagesArray, sOutFile );

      // Zips sInFile, which holds the trimmed output only when -outfile was left at its default.
      trimmer.packageInZip( sInFile );


      Message.println( "NodeDef trim Complete!" );
      System.exit( 0 );
    }
    catch( Exception ex ) {
      // After logging, control falls through to exit with status 1.
      Message.println( ex, "Error trimming nodedef database" );
    }

    System.exit( 1 );
  }
}
