/*
 * Static helpers shared across the program: splitting delimited strings, centring windows on the
 * screen, loading bundled resources as streams or text, a process-wide option table filled from
 * "key=value" strings, loose conversion of objects to numbers, booleans, strings and dates,
 * substring replacement, and ZIP extraction. The option table, the resource-loader class and the
 * date formats live in static fields created on first use. getResource with no ClassLoader
 * therefore depends on getResourceAsStream having run first, and the date formats read the
 * "DefaultDateFormat" option only once. Several conversions swallow errors and fall back to 0, "",
 * false or null instead of throwing.
 */
package sb.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

import sb.sqlseries.SbImageAnchor;

public final class SbUtilities implements SbTestImpl
{
    /**
     * Prefix put before every name given to getResourceAsStream and the one-argument getResource;
     * being relative, Class.getResourceAsStream resolves it under the package of the loader class.
     */
    final static String PATH_TO_RESOURCES = "resources/";
    /**
     * Class whose getResourceAsStream performs the lookups; it is set only by getResourceAsStream
     * and then reused by getResource.
     */
    static Class clsImageLoader;
    /**
     * Cache of date patterns built once by getDateFormats; index 0 comes from the
     * DefaultDateFormat option.
     */
    static DateFormat[] _adfDate;

    /**
     * Uses "|" as the separator, so getToken("x|y", 2) gives "y".
     */
    static public String getToken (String sStr, int iToken)
    {
		return getToken (sStr, iToken, "|");
	}

    /**
     * Returns the iToken-th field, counting from 1, split on the first character of sDelim.
     * For example, getToken("a|b|c", 2) gives "b" and getToken("a||c", 2) gives "". A missing
     * field, a null input or an empty separator gives "".
     */
    static public String getToken (String sStr, int iToken, String sDelim)
    {
		String   sToken;

		try {
	        char     cToken = sDelim.charAt (0);
	        char[] acInput = sStr.toCharArray ();
		    int iLen = acInput.length;
		    int iTokenCurrent = 0, iTokenStart = 0, iTokenEnd  = 0, i;

		    iTokenStart = i = 0;
		    sToken = "";

		    // Runs one step past the last character so the end of the string closes the final
		    // field, as a separator would.
		    while (i < iLen + 1 )           {
			    if (i == iLen || (acInput[i] == cToken))         {
			        iTokenCurrent++;
			        // Fields are counted from 1, so an iToken of 0 or less never matches and the
			        // result stays "".
			        iTokenEnd   = i;         if (iToken == iTokenCurrent) {
				        sToken = sStr.substring (iTokenStart, iTokenEnd);
				        break;
				    }
			        iTokenStart = i+1;
			    }
			    i++;
		    }
        }
        catch (Exception e) {
            sToken = "";
        }
	    return (sToken);
	}


	/**
	 * Centres winChild on the screen; a null window is left alone.
	 */
	public static void centerWindow (Window winChild)
    {
		Frame frameParent = null;
		Dimension d;		
		if (null == winChild) return;

		d = null;        

		if (null == frameParent)            d = Toolkit.getDefaultToolkit().getScreenSize ();
		else                                d = frameParent.getSize ();
		
		Dimension dlg  = winChild.getSize ();
		d.height /= 2;         d.width  /= 2;
		dlg.height /= 2;       dlg.width /= 2;
		// Both sizes are halved, so for a 1920x1080 screen and an 800x600 window the corner goes
		// to (960-400, 540-300) = (560, 240). The window needs its real size first, such as after
		// pack, or a zero size puts its corner at the screen centre.
		winChild.setLocation (d.width - dlg.width, d.height - dlg.height );
	}


    /**
     * Opens resources/<sResource> through the loader class, creating and caching that class on the
     * first call. Any failure, a missing resource included, reaches the caller as an SbException
     * wrapping the cause.
     */
    public static InputStream getResourceAsStream (String sResource)
        throws SbException
    {
		try
		{
			sResource = PATH_TO_RESOURCES + sResource;
			if (clsImageLoader == null)
				clsImageLoader = new SbImageAnchor ().getClass ();

	        SbMessage.debugln ("Getting resource as stream: " + sResource);
			InputStream is = clsImageLoader.getResourceAsStream (sResource);

			if (is == null)
				throw new SbException (sResource + " not found.");

			return is;

        }
        catch (Throwable e)	{
            throw new SbException (e, "Error getting resource");
        }
    }
    

	/**
	 * Reads resources/<sResource> as text through the cached loader class.
	 */
	public static String getResource (String sResource)
        throws SbException
    {
		return getResource (sResource, PATH_TO_RESOURCES, null);
	}

	/**
	 * Reads the whole resource at sPath + sResource into a String using the platform default
	 * charset. With a ClassLoader the name is taken from the class path root; without one,
	 * clsImageLoader must already be set by getResourceAsStream, or the null class fails and an
	 * SbException results. An empty resource gives null rather than "".
	 */
	public static String getResource (String sResource, String sPath, ClassLoader cl)
        throws SbException
    {
		Class                   cls;        
		InputStream             is= null;
        BufferedInputStream     buf;
        ByteArrayOutputStream   bOut;
		byte[]                  abBuf;
		byte[]                  ab;
        int                     n;

		try
		{
			sResource = sPath + sResource;

			cls = null;

			if (null != cl)
			{
                System.out.println ("Getting resource '" + sResource + "' from '" + cl);
				is = cl.getResourceAsStream (sResource);
			}
			else
			{
				cls = clsImageLoader;
				is = cls.getResourceAsStream (sResource);
			}

	        SbMessage.debugln ("Getting resource: " + sResource);

			if (is == null)
				throw new SbException (sResource + " not found.");

			buf  = new BufferedInputStream (is);
			bOut = new ByteArrayOutputStream (1024 * 5);
            abBuf = new byte [1024 * 5];

			// Copies in 5 KB chunks until read reports no more data.
			while ( (n = buf.read (abBuf)) > 0)
			    bOut.write (abBuf, 0, n );

			buf.close ();	        		        
			bOut.flush ();

			ab = bOut.toByteArray ();
			if (ab.length == 0)
			{
                SbMessage.println ("warning: " + sResource + " is zero-length");
			    return (null);
            }

        }
        catch (Throwable e)	{
            // Every failure, a missing resource included, is reported with this one message.
            throw new SbException (e, "Could not open properties file");
        }
		return (new String (ab));
	}


    /**
     * Shared option table, created on the first addOption; keys are stored lower-cased so lookups
     * ignore case, and a later value for the same key replaces the earlier one.
     */
    static Hashtable htParameters;
	/**
	 * Splits each "key=value" at its first '=', so "a=b=c" sets a to "b=c". An entry without '='
	 * makes substring throw and is skipped silently; a null array is reported by the outer catch.
	 */
	public static void addOptions (String[] as)
    {
		int i, j;
		String s, sSub;

        try
        {
    		for (i = 0; i < as.length; i++)
    		{
                try             {
                    j     = as[i].indexOf ("=");
                    s     = as[i].substring (0, j);
                    sSub  = as[i].substring (j + 1);
                    addOption (s, sSub);
                }
                catch (Exception e) {}
            }
    	}
        catch (Exception f)
        {
            SbMessage.println (f, "Exception while setting option");
        }
	}

	public static void addOption (String sOption, String sValue)
    {
        try             
        {
            // The table is created even when nothing is stored afterwards; Hashtable accepts no
            // nulls, hence the check that follows.
            if (null == htParameters)                htParameters = new Hashtable ();
            if (null == sOption || null == sValue )  return;
            htParameters.put (sOption.toLowerCase (), sValue);
        }
        catch (Exception e) {}
    }

	/**
	 * Default first, key second. Returns sDefValue when no option was ever added, or when the key
	 * is absent or maps to an empty string; a null key gives "" once the table exists.
	 */
	public static String getOption (String sDefValue, String sPartialOption)
    {
        String sValue;        

        sValue = "";
        try
        {
            if (null == htParameters)       sValue = sDefValue;
            else 
            {		        
        		sValue = (String) htParameters.get (sPartialOption.toLowerCase ());
        		if ((null == sValue) || sValue.equals ("")) sValue = sDefValue;        		
            }            
        }        
	    catch (Exception e) {}
		return (sValue);
	}

	/**
	 * Unlike the two-argument form, a missing key yields null; "" comes back only when no option
	 * table exists yet or the key is null.
	 */
	public static String getOption (String sPartialOption)
    {
        String sValue;
        sValue = "";
	    try             {
    		sValue = (String) htParameters.get (sPartialOption.toLowerCase ());
        }
        catch (Exception e) {}
		return (sValue);
	}

	/**
	 * Current time in the fixed Date.toString layout, in the local time zone.
	 */
	public static String getDateStamp ()
    {
    	return (new Date (System.currentTimeMillis ()).toString ());
	}

    
    /**
     * Numbers convert directly and "" gives 0.0; any other object is cast to String, so a
     * non-numeric string or an unrelated type throws to the caller.
     */
    public static double getDouble (Object o)
    {
        double d = 0.0;
        if (null == o)          return (0.0);

        if (o instanceof Number)            d  = ((Number) o).doubleValue ();
        else 
        {
            String s = (String) o;
            if (!s.equals(""))            d = new Double (s).doubleValue ();
        }
            
        return (d);
    }

    public static Integer getIntegerObject (Object o)
    {
        return (new Integer (getInt (o)));
    }            

    public static Double getDoubleObject (Object o)
    {
        return (new Double (getDouble (o)));
    }            

    /**
     * Only exact lower-case "true" and "false" are matched as words; other values go through
     * getInt, so "2.6" rounds to 3 and is true, while "TRUE" or "yes" fail to parse, give 0 and
     * are false. Null is false.
     */
    public static boolean getBoolean (Object o)
    {
        if (o instanceof String)
        {
            if (o.equals("true"))   return (true);
            if (o.equals("false"))    return (false);
        }
        if (getInt (o) == 0)           return (false);
        return (true);
    }        

    public static Boolean getBooleanObject (Object o)
    {
        return (new Boolean (getBoolean (o)));
    }    

    /**
     * Strings are parsed as double and rounded half up ("2.5" gives 3, "-2.5" gives -2), whereas
     * Numbers are truncated by intValue (2.9 gives 2). Booleans map to 1 or 0; other types and
     * unparsable strings give 0.
     */
    public static int getInt (Object o)
    {
        int i = 0;
        try {
            if (null == o)              return (0);
            if (o instanceof String)
            {
                if ((null == o) || o.equals(""))  return (0);
                // A rounded value beyond the int range narrows to Integer.MAX_VALUE or
                // Integer.MIN_VALUE.
                i  = (int) roundToClosestDollar (new Double ( (String) o));
            }
            else if (o instanceof Number)
                i = ((Number) o).intValue ();
                
            if (o instanceof Boolean)
            {
                if (((Boolean) o).booleanValue ()) i = 1;
                else i = 0;
            }
        }
        catch (Exception e)    {}      
        return (i);      
    }

    /**
     * Writes each entry of the archive under sLocalPath, creating directories as needed, and
     * overwrites existing files unless bAsk lets the user decline. Any error, including an entry
     * that would land outside sLocalPath, stops extraction and surfaces as SbException; files
     * already written stay.
     */
    public static void unzipFile (InputStream is, String sLocalPath, boolean bAsk)
        throws SbException
    {
        try
        {
		    ZipInputStream zin = new ZipInputStream (is);
		    ZipEntry       ze = null;
		    
		    String         sFullPath, sPath;		    
		    byte[]         abBuf = new byte [4096];
            int            n = 0;
            // Canonical base with a trailing separator, so a sibling such as "out2" cannot pass a
            // prefix test meant for "out".
            String         sBase = new File (sLocalPath + "/").getCanonicalPath ();
            if (!sBase.endsWith (File.separator))   sBase += File.separator;
            
		    while ((ze = zin.getNextEntry()) != null)
		    {
		        sFullPath = sLocalPath + "/" + ze.getName ();
                
                File f  = new File (sFullPath);		        
                String sTarget = f.getCanonicalPath ();
                // Rejects entries whose resolved path, once ".." segments are resolved, leaves the
                // base; the second test admits an entry naming the base directory itself.
                if (!sTarget.startsWith (sBase) && !(sTarget + File.separator).equals (sBase))
                    throw new SbException ("Entry is outside the target directory: " + ze.getName ());
                if (ze.isDirectory())
                { if (!f.mkdirs()) {}  }
                else
                {
                    if (f.getParent () != null) new File (f.getParent()).mkdirs ();                    
                    f = new File (sFullPath);

                    // Keep the existing file unless the user agrees to replace it
                    if (true == f.exists() && true == bAsk) {
                        // Any answer other than yes keeps the existing file and skips the entry.
                        if (JOptionPane.YES_OPTION != SbMessage.askYesNoQuestion(
                            "The file '" + f.getName() + "' exists.  Would you like to replace it with a newer one?"))
                            continue;
                    }

		            FileOutputStream fout = new FileOutputStream (sFullPath);
		            BufferedOutputStream bout = new BufferedOutputStream (fout, abBuf.length);                    

        			try {
        			    // ZipInputStream reports -1 at the end of the current entry, so this
        			    // copies one file only.
        			    while ( (n = zin.read (abBuf, 0, abBuf.length)) != -1) 
        			        bout.write (abBuf, 0, n);
    		        	    
		                bout.flush ();            
        			}
    		        finally { bout.close (); }
                }
            }		    
		    zin.close ();		            
	    }
	    catch (Exception e)   {	
	        throw new SbException (
                e, 
                "Error processing ZIP file: " + e.getMessage());  }
        finally {
            // The archive's stream is released on every path, not only after the last entry.
            try { is.close (); } catch (Exception f) {}
        }
	}

    
    /**
     * Replaces every occurrence, scanning left to right and resuming after each inserted
     * replacement so its text is not searched again. Swapping "a" for "aa" in "aba" gives "aabaa"
     * in two passes rather than looping on the new text. Equal arguments return the input
     * unchanged.
     */
    public static String replaceSubString (String sInputText, String sSubStringToSwap, String sSubStringReplacement)
    {
        int     iPos, iPosLastReplacement;        
        boolean bDoLoop;

        String  sTextStart;

        if (sSubStringToSwap.equals (sSubStringReplacement))        return (sInputText);                

        bDoLoop              = true;
        iPosLastReplacement  = 0;

        while (bDoLoop)
        {
            iPos = sInputText.indexOf (sSubStringToSwap, iPosLastReplacement);
            if (iPos == -1) break;
            
            // Index just past the inserted text in the rebuilt string.
            iPosLastReplacement = iPos + sSubStringReplacement.length ();
            
            //
            // Put the pieces back together, but replacing the sub-string...            
            //        
            sTextStart = sInputText.substring (0, iPos);            
            sInputText = sInputText.substring (iPos + sSubStringToSwap.length ());
            sInputText = sTextStart + sSubStringReplacement + sInputText;
        } 
        return (sInputText);
    }

            

    /**
     * Built once and cached, so the DefaultDateFormat option is read only on the first call and
     * later option changes have no effect. An invalid pattern makes SimpleDateFormat throw and
     * falls back to "dd-MMM-yy". The array order is the order getDate tries.
     */
    private static DateFormat[] getDateFormats ()
    {
        if (null == _adfDate)
        {
            String         sPreferredDate;            
            String         sFormat = "dd-MMM-yy HH:mm:ss";            
            DateFormat     dfInitialDate;
        
            sPreferredDate = SbUtilities.getOption(sFormat, "DefaultDateFormat");            
            dfInitialDate = null;
            
            try   { dfInitialDate = new SimpleDateFormat (sPreferredDate); }
            catch (Exception e)   {
                dfInitialDate = new SimpleDateFormat("dd-MMM-yy");
                SbMessage.println(e, "Default date format failed to initialized: " + sPreferredDate);                                                 
            }                
                
            _adfDate = new DateFormat[]
                {
                    dfInitialDate,
                    new SimpleDateFormat("dd-MMM-yyyy"),
                    new SimpleDateFormat("MM-dd-yy"),
                    new SimpleDateFormat("MM-dd-yyyy"),                
                    new SimpleDateFormat("MM/dd/yyyy"),
                    new SimpleDateFormat("MM/dd/yy")                
                };
        }
        return (_adfDate);
    }

    private static DateFormat getDateFormat (int iFormat)
    {
        return (getDateFormats ()[iFormat]); 
    }

   
    /**
     * Formats Dates with format 0 and other objects with toString; null gives "", and a failure is
     * logged and also gives "".
     */
    public static String getStringValue (Object o)
    {
        String sValue = "";
        if (null != o)
        {
            try
            {
                if (o instanceof java.util.Date) 
                {    
                   // Try to format it...
                   sValue = getDateFormat (0).format (o);                                      
                   // Replace a two-digit year with the full year
                   if (sValue.charAt(sValue.length()-3)=='-' ||
                       sValue.charAt(sValue.length()-3)=='/')
                       {
                            // format has just set the format's calendar to this date, so its year
                            // is the date's own. With the default pattern, which ends in seconds,
                            // the third-last character is ':' and no replacement happens; with the
                            // "dd-MMM-yy" fallback the two-digit year becomes four digits.
                            int iYear = getDateFormat(0).getCalendar().get(Calendar.YEAR);
                            sValue = sValue.substring (0, sValue.length()-2) + iYear;
                       }                                              
                }                
                else    sValue = o.toString();                                
            } catch (Exception e) { 
                SbMessage.println(e, "Exception converting to string: " + e.getMessage());
            }
        }            
        return (sValue);
    }

    /**
     * Dates pass through and null or "" gives null; any other non-String type throws
     * ClassCastException to the caller, because the cast comes before the try.
     */
    public static Date getDate (Object o)
    {
        if (o instanceof Date)            return ((Date) o);
        String sInput = (String) o;

        if ((null == sInput) || sInput.equals (""))       return (null);

        try {            
            // Shorten a trailing four-digit year to two digits: 11-01-2002 to 11-01-02
            if ( sInput.charAt (sInput.length () - 5) == '-')
            {    
                String sT = sInput.substring (sInput.length () - 2);                                
                sInput = sInput.substring (0, sInput.length () - 4) + sT;
            }
            
            // One ParsePosition serves every attempt; a failed parse leaves its index at 0, so
            // each format starts at the beginning. The first format that parses wins, and parse
            // may accept a leading part of the text. Input shorter than five characters makes
            // charAt throw, which is logged and gives null.
            ParsePosition     pp  = new ParsePosition (0);             
            Date            dt  = null;
            DateFormat[]     adf = getDateFormats ();

            for (int i = 0; i < adf.length; i++)
            {
                dt = adf[i].parse(sInput, pp);
                if (dt != null)  return (dt);
            }
                                                                
            return (dt);            
        }
        catch (Exception e) {
            //
            // If a parse error does occur, print out a decent error...            
            //
            SbMessage.println (e, "There was an error parsing date: " + sInput);
        }
        return (null);
    }    

    /**
     * Rounds half up with Math.round and returns the result as a double; only a String or a Double
     * is accepted, any other input makes DblNum null and the call throws.
     */
    public static double roundToClosestDollar (Object iNum)
    {
        double dVal;
        Double DblNum;
        DblNum = null;
        
        dVal = 0.0;
        if (iNum instanceof String)
            DblNum = new Double ((String) iNum);
        else if ( iNum instanceof Double)
            DblNum = (Double) iNum;            
                                        
        dVal = Math.round (DblNum.doubleValue ());
        return (dVal);
    }
    
    /**
     * Returns t unless it is null or empty, then the fallback s: ifNullOrEmpty("x", "") gives "x".
     */
    public static String ifNullOrEmpty (String s, String t)
	{
		if (null == t || t.length() == 0)             return (s);
		return (t);
	}
}
