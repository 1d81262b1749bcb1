/*
 * Collects a subject, body and to, cc, bcc and from addresses, then sends them by running the mail
 * command through ProcessWrapper, with the body written in UTF-8 to its input. Recipients live in
 * sets, so duplicates collapse and their order in the command is unspecified. A non-zero exit
 * status becomes an IOException holding the command's stdout and stderr.
 */
package com.belbelio.io;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Email {
	private String subject;
	private StringBuilder body = new StringBuilder();
	private Set<String> to;
	private Set<String> cc;
	private Set<String> bcc;
	private String from;
	
	/**
	 * Takes the subject from arg[0] and the recipient from arg[2]; arg[1] is never read, and from
	 * is null, so no -a option is passed.
	 */
	public static void main(String[] arg) throws IOException {
		System.out.println("sending mail to "+arg[2]);
		Email email = new Email(arg[0], "body", null, arg[2]);
		email.addBCC("bcc@mail.example");
		email.send();
	}
	
	public Email() {
		subject = "";
		to = new HashSet<String>();
		cc = new HashSet<String>();
		bcc = new HashSet<String>();
	}
	
	public Email(String subject, String body, String from, String address) {
		this();
		this.body.append(body);
		this.subject = subject; 
		if (address != null) {
			this.to.add(address);
		}
		this.from = from;
	}
	
	/**
	 * Unlike to, cc must not be null, since Arrays.asList rejects a null array.
	 */
	public Email(String subject, String body, String from, String[] addresses, String[] cc) {
		this(subject, body, from, addresses);
		this.cc.addAll(Arrays.asList(cc));
	}
	
	public Email(String subject, String body, String from, String[] to) {
		this();
		this.body.append(body);
		this.subject = subject;
		if (to != null) {
			this.to.addAll(Arrays.asList(to));
		}
		this.from = from;
	}
	
	/**
	 * Returns the live builder, so appending to it changes what send writes.
	 */
	public StringBuilder getBody() {
		return body;
	}
	
	public void setBody(String s) {
		body.setLength(0);
		body.append(s);
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void addTo(String... addresses) {
		this.to.addAll(Arrays.asList(addresses));
	}
	
	public void addCC(String... addresses) {
		this.cc.addAll(Arrays.asList(addresses));
	}
	
	public void addBCC(String... addresses) {
		this.bcc.addAll(Arrays.asList(addresses));
	}
	
	public void send() throws IOException {
		String escapedSubject = subject.replaceAll("\"", "\\\"");
		// With bcc {a, b}, from me and to {x}, the command becomes mail -s subject -b a,b -a
		// From:me x; recipients come last as plain arguments.
		List<String> args = new ArrayList<String>(Arrays.asList("mail", "-s", escapedSubject));
		if (!bcc.isEmpty()) {
			args.add("-b");
			String bccs = "";
			for(String addr : bcc) {
				if (!bccs.equals("")) {
					bccs=bccs+",";
				}
				bccs+=addr;
			}
			args.add(bccs);
		}
		if (!cc.isEmpty()) {
			args.add("-c");
			String ccs = "";
			for(String addr : cc) {
				if (!ccs.equals("")) {
					ccs=ccs+",";
				}
				ccs+=addr;
			}
			args.add(ccs);
		}
		if (from != null) {
			args.add("-a");
			args.add("From:"+from);
		}
		args.addAll(to);
		ProcessWrapper pw = new ProcessWrapper(args.toArray(new String[args.size()]));
		OutputStreamWriter sw = new OutputStreamWriter(pw.getStdIn(), Charset.forName("UTF-8"));
		sw.write(body.toString());
		sw.close();
		if (pw.waitForExit() == 0) {
			// success
		} else {
			throw new IOException("Failed to send email:\nstdout from mail command:\n"+pw.getStdOut()+"\nstderr from mail command\n"+pw.getStdErr());
		}	
	}
}
