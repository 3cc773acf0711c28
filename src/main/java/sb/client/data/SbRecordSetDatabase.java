/*
 * Loads named record sets from an XML document into a map, serves them by key, and writes them all
 * back to a file as XML. initialize(File) records the source file's path and timestamp, then
 * parses it. initialize(SbXMLDocument) clears the map and builds one row-based record set per
 * SbRecordSet element, keyed by its ID. getRecordSet and getAllRows read from that map.
 * writeDatabase keeps the previous file under an "_Old" suffix, writes the getXML output, and then
 * notifies the ActionListeners held in _dbListeners.
 */
package sb.client.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;
import sb.xml.SbXMLDocument;
import sb.xml.SbXMLDocumentFactory;

public class SbRecordSetDatabase implements SbTestImpl
{
	/**
	 * Keyed by getID when loaded from XML but by the info name when added through addRecordSet; a
	 * later put under the same key replaces the earlier set.
	 */
	HashMap<String,SbRecordSet> _hmRecordSets = new HashMap<String,SbRecordSet>();
	String _sFileName;
	String _sName;
	/**
	 * Taken from File.lastModified when loading, which gives 0 if the file does not exist.
	 */
	long _lLastModified;
	File _fileSource;
	List<ActionListener> _dbListeners = new ArrayList<ActionListener>();

	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSetDatabase()
	{
	}
	public SbRecordSetDatabase(File fileSource) throws SbException
	{
		// Any parse or I/O failure surfaces here as an SbException.
		initialize(fileSource);
	}


	//
	//
	//*************************************************************************
	//
	//

	protected void fireDataBaseChangedEvent()
	{
		Iterator<ActionListener> iterListeners = _dbListeners.iterator();
		// One event, with id 1 and command "changed", is shared by every listener, and listeners
		// are called synchronously in list order.
		ActionEvent ev =
			new ActionEvent(
				this,
				1,
				"changed");

		while (iterListeners.hasNext())
		{
			iterListeners.next().actionPerformed(ev);
		}
	}

	public void writeDatabase(String sFileName) throws SbException
	{
		FileWriter fsWriter = null;
		try
		{
			// The backup name is the target path plus "_Old", so "db.xml" is kept as "db.xml_Old".
			String sNewName = sFileName + "_Old";
			File fileNew = new File(sNewName);
			// if the new exists, delete it
			if (fileNew.exists())
			{
				// The earlier backup is removed first so that renameTo has a free name; the
				// results of delete and renameTo are not checked, and the FileWriter below
				// truncates whatever is left at sFileName.
				fileNew.delete();
			}

			// Now rename the old file
			File file = new File(sFileName);
			file.renameTo(fileNew);

			// now write the file back out
			fsWriter = new FileWriter(file);

			// Get xml
			fsWriter.write(getXML());

			fsWriter.flush();
			fsWriter.close();

			// Listeners hear of the change only after the write, flush and close finish without an
			// exception.
			fireDataBaseChangedEvent();
		} catch (Exception e)
		{
			// Every failure, including one from getXML, is wrapped with the target file name.
			throw new SbException(e, "Error writing database: " + sFileName);
		} finally
		{
			try
			{
				fsWriter.close();
			} catch (Exception e)
			{
			} // do nothing
		}

	}
	/**
	 * Keyed by getInfo().getName(), not by getID as initialize uses, so the two ways of adding can
	 * store one set under different keys.
	 */
	public void addRecordSet(SbRecordSet recordSet) throws SbException
	{
		// Add it to the rs collection
		_hmRecordSets.put(recordSet.getInfo().getName(), recordSet);

	}
	public void initialize(File fp) throws SbException
	{
		try
		{
			// Path and timestamp are stored before parsing, so they already point at the new file
			// even if parsing then throws.
			_lLastModified = fp.lastModified();
			_fileSource = fp;
			_sFileName = fp.getAbsolutePath();
			SbXMLDocument docXMLOptions = SbXMLDocumentFactory.create(fp);
			initialize(docXMLOptions);

		} catch (Exception e)
		{
			throw new SbException(e, "Error initializing database object");
		}
	}
	protected void initialize(SbXMLDocument docXMLOptions)
		throws SbException
	{
		// This is when it is initialized
		NodeList nlRecords;

		// The database name comes from the name attribute of the SbDatabase element.
		_sName = docXMLOptions.getElementAttribute("SbDatabase", "name");
		// Clearing first makes a reload replace the earlier sets rather than merge with them.
		_hmRecordSets.clear();
		nlRecords = docXMLOptions.getElements("SbRecordSet");
		if (nlRecords.getLength() > 0)
		{
			// Load up the meta data options
			int iEle;
			for (iEle = 0; iEle < nlRecords.getLength(); iEle++)
			{
				Element eleTemp = (Element) nlRecords.item(iEle);
				SbRecordSet rsByRow =
					new SbRecordSetByRow(eleTemp);
				String sID = rsByRow.getID();
				// If two elements share an ID, the later one wins.
				_hmRecordSets.put(sID, rsByRow);
			}

		} else
		{
			// A document with no record sets shows a message box instead of throwing, and the map
			// is left empty.
			SbMessage.showMessageBox(
				"No recordsets in meta data XML");
		}

	}

	//
	//
	//*************************************************************************
	//
	//
	public SbRecordSet getRecordSet(String sID)
		throws SbException
	{

		SbRecordSet recordSet =
			_hmRecordSets.get(sID);

		if (recordSet == null)
		{
			// A missing key throws with type -1 rather than returning null.
			throw new SbException(
				"No such recordset: " + sID,
				-1);
		}

		return recordSet;
	}


	//
	//
	//*************************************************************************
	//
	//
	public Vector getAllRows(
		String sRecordSet,
		Hashtable htData)
		throws SbException
	{
		// Filtering by htData is left entirely to the record set's own getAllRows.
		return getRecordSet(sRecordSet).getAllRows(htData);
	}


	//
	//
	//*************************************************************************
	//
	//
	public String getXML()
		throws SbException
	{
		// Each record set's XML is written in HashMap iteration order, which is unspecified, and
		// the root tag is written without the name attribute that initialize reads.
		SbStringList hsl = new SbStringList();
		hsl.addElement("<SbDatabase>");

		// Loop through each of the recordsets and write out as XML
		for (SbRecordSet recordSet: _hmRecordSets.values())
		{
			hsl.addElement(SbRecordSetToXML.toXML(recordSet));
		}

		hsl.addElement("</SbDatabase>");

		// toString appends the delimiter after every element, so the output ends with a newline.
		return hsl.toString("\n");
	}


}
