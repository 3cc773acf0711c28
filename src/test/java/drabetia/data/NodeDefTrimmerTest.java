/*
 * Runs NodeDefTrimmer end to end in a child JVM against a temporary copy of example/broadway. It
 * checks the exit code, the console output and the record sets the program writes, read back
 * through SbRecordSetDatabase. One test trims to the buildset's packages twice, one widens the
 * trim with -packages and an -outfile, and two cover the usage and error exits.
 */
package drabetia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import drabetia.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetRow;
import sb.util.SbZip;
import sb.util.SbUtilities;

public class NodeDefTrimmerTest {
  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();
  String _sOut;

  /**
   * Runs the program in a child JVM, since main ends with System.exit, and returns its exit code.
   */
  int run( String... args ) throws Exception {
    // Starts the JVM this test runs on, with the same class path, so the child finds the program
    // and its libraries.
    List<String> cmd = new ArrayList<String>( Arrays.asList( System.getProperty( "java.home" ) + "/bin/java",
        "-cp", System.getProperty( "java.class.path" ), NodeDefTrimmer.class.getName() ) );
    cmd.addAll( Arrays.asList( args ) );
    Process p = new ProcessBuilder( cmd ).redirectErrorStream( true ).start();
    // All output is read before waitFor, so a child that fills the pipe cannot stall waiting for a
    // reader.
    _sOut = new String( p.getInputStream().readAllBytes() );
    return p.waitFor();
  }

  /**
   * A copy of the example broadway, its nodedefs.xml packed into nodedefs.zip as the trimmer packs it.
   */
  File copyExample() throws Exception {
    File dir = _tmp.newFolder( "broadway" );
    Path example = Path.of( "example/broadway" );
    Files.createDirectory( dir.toPath().resolve( "nodedef" ) );
    Files.copy( example.resolve( "buildset.xml" ), dir.toPath().resolve( "buildset.xml" ) );
    File xml = new File( dir, "nodedef/nodedefs.xml" );
    Files.copy( example.resolve( "nodedef/nodedefs.xml" ), xml.toPath() );
    new SbZip( dir + "/nodedef/nodedefs.zip", new String[] { xml + "|nodedefs.xml" }, false );
    // The loose XML is deleted, so any nodedefs.xml present after a run must have been written by
    // the program.
    xml.delete();
    return dir;
  }

  /**
   * Returns one column's values over all rows of a record set as a list string, for example
   * "[start, fetch]"; the empty filter matches every row.
   */
  static String column( File file, String sRecordSet, String sColumn ) throws Exception {
    List<String> values = new ArrayList<String>();
    for( Object row : new SbRecordSetDatabase( file ).getAllRows( sRecordSet, new Hashtable() ) ) {
      values.add( ( (SbRecordSetRow) row ).getString( sColumn ) );
    }
    return values.toString();
  }

  @Test
  public void trimsTheBroadwayToItsBuildsetPackages() throws Exception {
    File dir = copyExample();
    assertEquals( _sOut, 0, run( "-trim=" + dir ) );
    assertTrue( _sOut, _sOut.contains( "Package 'core: 2\nPackage 'web: 1\nTotal nodes: 3\n" ) );
    assertTrue( _sOut, _sOut.endsWith( "NodeDef trim Complete!\n" ) );

    File xml = new File( dir, "nodedef/nodedefs.xml" );
    assertEquals( "[start, stop, fetch]", column( xml, "node_def", "node_id" ) );
    assertEquals( "[start, fetch]", column( xml, "node_def_config", "node_id" ) );
    assertEquals( "[stop]", column( xml, "node_def_inherant", "node_id" ) );
    assertEquals( "[stop,fetch, ]", column( xml, "node_matches", "matches" ) );
    assertEquals( "[]", column( xml, "node_def_package", "node_id" ) );
    assertEquals( "[3.1_trimmed]", column( xml, "system_info", "version" ) );
    // The replaced file is kept with the suffix _Old and still holds all five nodes.
    assertEquals( "[start, stop, fetch, report, mail]", column( new File( xml + "_Old" ), "node_def", "node_id" ) );

    String sTrimmed = Files.readString( xml.toPath() );
    File unzipped = _tmp.newFolder( "unzipped" );
    // The rebuilt zip must hold exactly the trimmed XML, and nodedefs.md5 must hold its MD5 hex
    // plus a newline.
    SbUtilities.unzipFile( new FileInputStream( new File( dir, "nodedef/nodedefs.zip" ) ), unzipped.getPath(), false );
    assertEquals( sTrimmed, Files.readString( unzipped.toPath().resolve( "nodedefs.xml" ) ) );
    assertEquals( MD5.getMD5( sTrimmed ) + "\n", Files.readString( dir.toPath().resolve( "nodedef/nodedefs.md5" ) ) );

    // The zip now holds the trimmed file, whose package table is empty.
    assertEquals( _sOut, 0, run( "-trim=" + dir ) );
    // The second run trims the already trimmed database, so _trimmed is appended once more.
    assertEquals( "[3.1_trimmed_trimmed]", column( xml, "system_info", "version" ) );
  }

  @Test
  public void addsPackagesAndWritesTheOutfile() throws Exception {
    File dir = copyExample();
    File outfile = new File( dir, "trimmed.xml" );
    assertEquals( _sOut, 0, run( "-trim=" + dir, "-packages=reports", "-outfile=" + outfile ) );
    assertEquals( "[start, stop, fetch, report, mail]", column( outfile, "node_def", "node_id" ) );
    assertEquals( "[start, start, report]", column( outfile, "node_def_inherant", "node_id_parent" ) );
    // With -outfile set, the nodedefs.xml left in the folder still lists all five nodes in
    // node_def_package.
    assertEquals( "[start, stop, fetch, report, mail]", column( new File( dir, "nodedef/nodedefs.xml" ), "node_def_package", "node_id" ) );
  }

  @Test
  public void printsTheUsageAndExitsWithOne() throws Exception {
    // Running with no arguments, or with a -help option even beside -trim, gives the usage and
    // exits with 1.
    assertEquals( 1, run() );
    assertTrue( _sOut, _sOut.startsWith( "Usage: NodeDefTrimmer " ) );
    assertEquals( 1, run( "-help=yes", "-trim=x" ) );
    assertTrue( _sOut, _sOut.startsWith( "Usage: NodeDefTrimmer " ) );
  }

  @Test
  public void reportsEachErrorAndExitsWithOne() throws Exception {
    // Each failure prints "Error trimming nodedef database (" followed by the exception's class
    // and message.
    assertEquals( 1, run( "-infile=a/nodedefs.xml" ) );
    assertTrue( _sOut, _sOut.contains( "Error trimming nodedef database (drabetia.DrabetiaException: Please specify the -trim option" ) );

    File dir = _tmp.newFolder( "empty" );
    Files.writeString( dir.toPath().resolve( "buildset.xml" ), "<buildset/>" );
    assertEquals( 1, run( "-trim=" + dir ) );
    assertTrue( _sOut, _sOut.contains( "Please specify a '-packages' or -buildset option" ) );

    // Once a package is given, the missing nodedef files show up as a FileNotFoundException.
    assertEquals( 1, run( "-trim=" + dir, "-packages=core" ) );
    assertTrue( _sOut, _sOut.contains( "Error trimming nodedef database (java.io.FileNotFoundException" ) );

    // A trim folder that does not exist fails when its buildset.xml cannot be read as XML.
    assertEquals( 1, run( "-trim=" + new File( dir, "missing" ), "-packages=core" ) );
    assertTrue( _sOut, _sOut.contains( "Error trimming nodedef database (sb.util.SbException: Error reading XML file" ) );
  }
}
