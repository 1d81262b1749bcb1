/*
 * Writes a sample converter input to a fixed path: a header row with UserName but no Verband
 * column, then 10000 CreateNewUser rows named X0 to X9999.
 */
package valdator.tools.csvtoxml.test;

import java.io.File;
import java.io.FileOutputStream;

public class CreateUserCSV
{

	public static void main(String[] args)
	{
		try
		{
			File f = new File("c:\\temp\\big.csv");
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);

			fos.write(("NewUserKeywords;UserName;Password;DirectoryUserDescription;EmailAddresses;"
					+ "GivenName;FamilyName;Language;MandatorIdentifier;DestinationFolder;"
					+ "AddToGroup\n").getBytes());
			
			for (int i = 0; i < 10000; i++)
			{
				String userName = "X" + i;
				
				// The empty MandatorIdentifier field produces ";;", which exercises the
				// converter's empty-field handling.
				fos.write(("CreateNewUser;" + userName + ";" +
						userName + ";Beschreibung " + userName + ";" +
						userName + ";X;" + i + ";de;;/valdator/roi/Administration/User/d4wdemo/test;" +
						"EFRMitglied,PRMKunden\n").getBytes());
			}

			fos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}

	}

}
