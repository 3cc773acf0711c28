/*
 * Reads a text file into an SbStringList of lines and writes such a list back out, with each
 * element ended by "\n". The file name given to the constructor is used by both writeFileOut and
 * readFileIn(), while readFileIn(String) reads any path but keeps the lines in the same list.
 * getFileContents reads the file on first use and returns the stored list after that.
 */
package sb.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class SbFile
{
	String sInFile;
	SbStringList hslContents = null;

	//
	//
	//*************************************************************************
	//
	//
	public SbFile()
	{
	}

	public SbFile(String sInFile)
	{
		this();
		this.sInFile = sInFile;
	}

	//
	//
	//*************************************************************************
	//
	//
	public void setFileContents(String sContents)
	{
		hslContents = new SbStringList();
		// The whole string becomes one element, so writeFileOut writes it followed by a single
		// newline even if it holds line breaks of its own.
		hslContents.addElement(sContents);

	}

	public void writeFileOut() throws SbException
	{

		FileWriter fw = null;
		try
		{

			fw = new FileWriter(sInFile);

			// create a buffered writer for this file
			BufferedWriter bw = new BufferedWriter(fw);
			String sContents = null;
			// Resets the list's shared cursor so writing starts at the first element, whatever
			// earlier iteration left behind.
			hslContents.setHead();
			while (hslContents.isMore())
			{
				sContents = hslContents.getNext();
				bw.write(sContents + "\n");
			}

			// Only the buffered writer is flushed here; closing fw in the finally block closes the
			// file.
			bw.flush();

		} catch (Exception e)
		{
			throw new SbException(e, "Error while reading in file: " + sInFile);
		} finally
		{
			try
			{
				fw.close();
			} catch (Exception e)
			{
			} // do nothing
		}

	}

	public SbStringList getFileContents() throws SbException
	{
		if (hslContents == null)
		{
			// Later calls return the stored lines, so reading the file again after a change needs
			// a direct readFileIn call.
			return readFileIn();
		}

		return hslContents;
	}

	//
	//
	//*************************************************************************
	//
	//
	public SbStringList readFileIn() throws SbException
	{
		readFileIn(sInFile);
		// After a successful read hslContents is non-null, so getFileContents returns the list
		// without reading again.
		return getFileContents();
	}

	//
	//
	//*************************************************************************
	//
	//
	public boolean readFileIn(String sFileName) throws SbException
	{
		FileReader fr = null;

		try
		{
			// create a filereader for this file
			fr = new FileReader(sFileName);

			// create a buffered reader for this file
			BufferedReader br = new BufferedReader(fr);
			String sContents = "";
			// A fresh list replaces earlier contents, and readLine removes the line terminators.
			hslContents = new SbStringList();

			while ((sContents = br.readLine()) != null)
			{
				hslContents.addElement(sContents);
			}

		} catch (Exception e)
		{
			// A failure partway through leaves the lines read so far in hslContents.
			throw new SbException(e, "Error while reading in file: " + sFileName);

		} finally
		{
			try
			{
				fr.close();
			} catch (Exception e)
			{
			} // do nothing
		}

		// Returns true on every normal exit, since failures are thrown instead.
		return true;
	}
}
