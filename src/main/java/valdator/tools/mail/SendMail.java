/*
 * Sends one SMTP mail built from command-line arguments of the form -key=value. The constructor
 * parses the arguments into a table. send() checks that table with usage(), puts the SMTP host and
 * port into the system properties, opens a session and calls generateMessage(). generateMessage()
 * reads the addresses, subject, body file and attachment paths from the same table. The session
 * field is set by send() and read by generateMessage(), so the message can only be built after
 * send() has created it.
 */
package valdator.tools.mail;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 
 * The SendMail class sends a plain text mail, read from a file, with optional attachments
 *
 */
public class SendMail {
	/**
	 * Default host, replaced in send() when a -h argument is given.
	 */
	private String mailServerHost = "localhost";
	
	private int mailServerPort = 25;
	private String[] args = null;
	
	/**
	 * Maps each lower-cased key to its String value, or to a Vector of Strings when the key occurs
	 * more than once.
	 */
	private Hashtable parameters = null;
	
	private Session session = null;
	
	public SendMail( String[] args )
 {
		this.args = args;
		parameters = parseParameters(args);
	}

	public boolean send() throws Exception {
		boolean sent = false;
		if( usage(parameters) )
		{
			// These are the JVM-wide system properties, so the SMTP host and port put here are
			// visible to the whole process.
			Properties props = System.getProperties();
			if( parameters.containsKey("h") )
				mailServerHost = (String)parameters.get("h");
			
			if( parameters.containsKey("p") )
				mailServerPort = Integer.parseInt((String)parameters.get("p"));
			
			props.put( "mail.smtp.host", mailServerHost );
			props.put( "mail.smtp.port", ""+mailServerPort );
			session = Session.getDefaultInstance( props, null );
			// Debug mode makes JavaMail print the SMTP protocol exchange.
			session.setDebug( true );
			
			MimeMessage message = generateMessage();
			try
			{
				Transport.send( message );
				sent = true;
			}
			catch( MessagingException e )
			{
				// Transport failures are only printed here, and send() returns false.
				e.printStackTrace( System.err );
			}
		}
		return sent;
	}
	
	private MimeMessage generateMessage() throws Exception
 {
		MimeMessage message = new MimeMessage( session );
		
		message.setFrom( new InternetAddress( (String)parameters.get("f") ) );
		message.setRecipient( Message.RecipientType.TO, new InternetAddress( (String)parameters.get("t") ) );
		message.setSubject( (String)parameters.get("s") );
		
		/* Body */
		FileInputStream fis = new FileInputStream( (String)parameters.get("b") );
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		// Copies the body file in 1024-byte chunks until read returns -1 at end of file.
		while( true )
 {
			int read = fis.read( buffer );
			if( read < 0 )
				break;
			baos.write( buffer, 0, read );
		}
		fis.close();
		
		Multipart multiPart = new MimeMultipart();
		
		MimeBodyPart textBodyPart = new MimeBodyPart();
	  // The bytes are decoded with the platform default charset.
	  textBodyPart.setContent( new String( baos.toByteArray() ), "text/plain" );
	  multiPart.addBodyPart( textBodyPart );
		
	  /* Attachments */
	  Object o = parameters.get("a");
	  if( o != null )
	  {
		  Vector attachments = null;
		  // One -a argument is stored as a String and several as a Vector, so both cases become a
		  // Vector here.
		  if( o instanceof Vector )
		  {
			  attachments = (Vector)o;
		  }
		  else
		  {
			  attachments = new Vector();
			  attachments.addElement( o );
		  }
		  
		  if( attachments != null )
		  {
			  int attaLen = attachments.size();
			  for( int i=0; i<attaLen;i++ )
				  {
				  	MimeBodyPart attaBodyPart = new MimeBodyPart();
				  	FileDataSource fds = new FileDataSource( (String)attachments.elementAt(i) );
				  	attaBodyPart.setDataHandler( new DataHandler( fds ) );
				  	// The attachment is named after the last path component, e.g. /tmp/report.pdf
				  	// becomes report.pdf.
				  	attaBodyPart.setFileName( fds.getName() );
					multiPart.addBodyPart( attaBodyPart );
			  }
		  }
	  }
	  
		message.setContent( multiPart );
		
		return message;
	}
	
	public Hashtable parseParameters( String[] args )
 {
		Hashtable parameters = new Hashtable();
		
		int len = args.length;
		for( int i=0; i<len; i++ )
 {
			String arg = args[i];
			// Drops the first character, the dash, whatever it is.
			arg = arg.substring(1);
			
			int pos = arg.indexOf("=");
			// The key ends at the first '=', so "-S=a=b" gives key "s" and value "a=b". An
			// argument without '=' makes substring throw.
			String cmd = arg.substring( 0, pos ).toLowerCase();
			String val = arg.substring( pos+1 );
			
			if( parameters.containsKey(cmd) )
 {
				// repeated parameters are collected in a Vector
				Object o = parameters.get(cmd);
				Vector v = null;
				// On a second occurrence, the stored String is replaced by a Vector. For example,
				// -a=x -a=y gives [x, y].
				if( o instanceof String )
 {
					v = new Vector();
					v.addElement( o );
					parameters.remove( cmd );
					parameters.put( cmd, v );
				}
				else
				{
					v = (Vector)o;
				}
				
				v.addElement( val );
			}
			else
			{
				parameters.put( cmd, val );
			}
		}
		
		return parameters;
	}
		
	public boolean usage( Hashtable parameters )
 {
		boolean bRet = true;
		
		// Only t, f, s and b are required. The h, p and a keys are optional.
		if( !(parameters.containsKey("t") &&
					parameters.containsKey("f") &&
					parameters.containsKey("s") &&
					parameters.containsKey("b")) )
 {
			bRet = false;
			System.err.println("Usage: SendMail -t=receiver@domain.com -f=sender@domain.com -s=subject -b=/body.txt -a=/attachment1.file -a=/attachment2.file");
			System.err.println("");
			System.err.println("Parameters: ");
			System.err.println("-t       =   to address (receiver)");
			System.err.println("-f       =   from address (sender)");
			System.err.println("-s       =   subject");
			System.err.println("-b       =   points to a file with the body");
			System.err.println("[-a]     =   points to a file that should be attached, can be defined multiple times");
			System.err.println("[-h]     =   Sendmail host (normally localhost");
			System.err.println("[-p]     =   Sendmail port (normally 25)");
		}
		
		return bRet;
	}
	
	public static void main( String[] args )
 {
		try {
			SendMail sm = new SendMail( args );
			// Nothing more is printed on false, since usage() or send() has already written to
			// stderr.
			if( sm.send() )
				System.err.println("Mail sent...");
		}
		catch(Exception e)
 {
		  e.printStackTrace(System.err);	
		}
	}
}
