/*
 * Writes a ZIP archive in its constructor from a list of paths, walking directories recursively so
 * each entry keeps its path relative to the listed directory. A path may name its entry after '|',
 * names can be forced to lower case, and backslashes become '/'. Any I/O error surfaces as
 * SbException.
 */
package sb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sf.dorvovel.ZipEntry;
import net.sf.dorvovel.ZipOutputStream;

public class SbZip
{
    String  _sZipName;    
    boolean _bForceLowercase = false;
    long    _iSizeUncompressed;

    public SbZip (String sFileName, String[] asFiles, boolean bForceLowercase)
        throws SbException
    {
        _bForceLowercase = bForceLowercase;
        _sZipName = sFileName;         
        ZipOutputStream  zOut = null;
        
        try 
        {
            File f = new File (sFileName);
            f.getCanonicalPath ();   
            zOut = new ZipOutputStream (new FileOutputStream (f));                             
            processFiles (zOut, "", asFiles);
            zOut.close ();
        }
        catch (Exception e) 
        {
            throw new SbException (e, "Error while building ZIP file");
        }
        finally {
            // Closing in the try finishes the archive and reports a failure; this close only
            // releases the stream after an error, and absorbs one when it was never opened.
            try { zOut.close(); } catch (Exception f) {}            
        }            
    }

    /**
     * A directory adds its name and separator to the prefix and recurses over its children's
     * canonical paths, so a listed "docs" holding "a.txt" yields "docs/a.txt", while a listed file
     * "x/y.txt" yields just "y.txt".
     */
    private void processFiles (ZipOutputStream zOut, String sCurrentDir, String[] asFiles)
        throws IOException
    {
        for (int i = 0; i < asFiles.length; i++)
        {
            File f = new File (asFiles[i]);
            if (f.isDirectory ())
            {
                // Recursively step down into the directories...
                File   files[] = f.listFiles ();
                String sPaths  [] = new String [files.length];
                
                for (int j = 0; j < files.length; j++)
                    sPaths[j] = files[j].getCanonicalPath ();                                            
                
                // Build the new sub-dir path...
                String sSubDir = sCurrentDir + f.getName () + System.getProperty("file.separator", "/");              
                processFiles (zOut, sSubDir, sPaths);
            }
            else add (zOut, sCurrentDir, f); // Add the file to the archive...
        }
    }
    
    /**
     * For "C:\in\a.txt|b/a.txt" the file read is C:\in\a.txt and the entry is the prefix plus
     * "b/a.txt"; without '|', getToken gives "" and the plain file name is used.
     */
    protected void add (ZipOutputStream zOut, String sCurrentDir, File f)
        throws IOException
    {
        ZipEntry ze;
        String sName, sFileName;            
        
        // A path may carry an entry name after '|': "file|name"
        sFileName = f.getPath ();
        sName = SbUtilities.getToken (sFileName, 2);            
        if (null == sName || sName.length () == 0)          sName = f.getName ();
        else                        sFileName = SbUtilities.getToken (sFileName, 1);

        sName = sCurrentDir + sName;
        if (_bForceLowercase)
            sName = sName.toLowerCase ();        
        // Done after lower-casing, so separators added by processFiles also take the ZIP '/' form.
        sName = SbUtilities.replaceSubString (sName, "\\", "/");        
        ze = new ZipEntry (sName);
        _iSizeUncompressed += ze.getSize ();
        zOut.putNextEntry(ze);        
        // If opening or reading fails, the entry stays open and the exception reaches the
        // constructor.
        FileInputStream sIn = new FileInputStream (sFileName);
        int iRead;
        byte[] abBuf = new byte [1024 * 10];

        try {
            do  {
                iRead = sIn.read(abBuf);            
                if (iRead < 0) break;            
                zOut.write (abBuf, 0, iRead);
            } while (true);
        }
        finally { sIn.close (); }
        zOut.closeEntry();                            
    }    
}
