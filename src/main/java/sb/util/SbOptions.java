/*
 * A shared holder, created lazily, for application properties loaded from an ini file under a home
 * folder, together with that folder's URL. Construction reads the file and then stores the home
 * URL both in a field and as the "sbhome" property. getNewInstance replaces the shared instance
 * outright.
 */
package sb.util;

import java.io.File;
import java.net.URL;

public class SbOptions
	implements SbTestImpl
{
	private static SbOptions __instance = null;
	URL _urlSbHome;
	SbProperties _properties;

	//
	//
	//*************************************************************************
	//
	//
	public static SbOptions getNewInstance() throws SbException
	{
		// Any earlier instance, along with properties set on it, is dropped.
		__instance = new SbOptions();
		return __instance;
	}

	//
	//
	//*************************************************************************
	//
	//
	public static SbOptions getInstance()
	{
		if (__instance == null)
		{
			try
			{
				return getNewInstance();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return __instance;
	}

	//
	//
	//*************************************************************************
	//
	//
	protected SbOptions()
	{
		try
		{
			// load up the defaults
			String sbHome = getSbHomeDefault();
			// A missing file is allowed; SbProperties.load only logs it.
			_properties = new SbProperties(new File(sbHome + "/sqlseries.ini"));
			setSbHomeURL(new URL("file:" + sbHome + "/"));

		} catch (Throwable t)
		{
			// Any failure leaves empty properties and no home URL, and if setSbHomeURL was the
			// step that failed, the properties already loaded are replaced too.
			SbMessage.println(t, "Error creating default SbOptions object");
			_properties = new SbProperties();
		}
	}

	//
	//
	//*************************************************************************
	//
	//
	public static String getSbHomeDefault()
	{
		String sbHome = null;

		try
		{
			// With user.home "/home/u" this gives "/home/u/.sbhome"; if reading the property
			// throws, the fallback is relative to the working directory.
			sbHome = System.getProperty("user.home") + "/.sbhome";
		} catch (Exception e)
		{
			sbHome = "./" + ".sbhome";
		}

		return sbHome;
	}

	public void setSbHomeURL(URL urlSbHome)
	{
		_urlSbHome = urlSbHome;
		// The property holds the URL's text, such as "file:/home/u/.sbhome/".
		setSbHome(urlSbHome.toString());
	}
	public void setSbHome(String sSbHome)
	{
		setProperty("sbhome", sSbHome);
	}

	//
	//
	//*************************************************************************
	//
	//
	public String getProperty(String sName, String sDefault)
	{
		return _properties.getProperty(sName, sDefault);
	}

	public void setProperty(String sName, String sValue)
	{
		_properties.setProperty(sName, sValue);
	}

}
