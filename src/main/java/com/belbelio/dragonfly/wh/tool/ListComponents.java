/*
 * Prints a warehouse's components in one of four forms: an indented plain-text tree, an HTML tree
 * page, an XML serialisation, or a flat listing with variants and optional file lists. Callers set
 * the root, matches, CNVR, output file and mode flags through the setters, then call execute.
 * execute first reconciles the mode flags. It then gathers components either through
 * findMatchingComponents for an explicit CNVR, or by reading every CNVR and filtering by variant
 * matches. Finally it hands the sorted set to the chosen renderer; the tree renderers recurse
 * through mandatory and optional links from each top-level product.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.IWarehouse;
import com.belbelio.dragonfly.wh.primitives.Link;
import com.belbelio.dragonfly.wh.primitives.Matching;
import com.belbelio.dragonfly.wh.primitives.TraversalMode;
import com.belbelio.io.Files;
import com.belbelio.io.Paths;
import com.belbelio.util.misc.SIFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ListComponents extends AbstractExecutableTool
{
    /**
     * Defaults to standard output; setOutputFile replaces it, and both setOutputFile and execute
     * close the stream only when it is not System.out.
     */
    PrintStream output = System.out;
    IWarehouse root;

    boolean tree = false;
    boolean xml  = false;
    boolean verbose = false;
    boolean subcomponents = false;
    boolean showFiles = false;
    boolean showFileDetails = false;
    private File outputFile;
    private boolean html;
	/**
	 * Set of variant maps; setMatches and setMatch turn a null argument into a set holding one
	 * empty map, which stands for matching everything.
	 */
	protected Set<Map<String, String>> matches;
	private CNVR cnvr = null;
	/**
	 * Numbers HTML nodes for the img<n> and node<n> element ids; it starts at 0, so the first node
	 * written is the one the page's onload toggleNode(0) opens.
	 */
	private int id;
	
	private void displayTree(IWarehouse w, Set cs)
	{
	    displayTree(w, cs, 0, false, false);
	}

	/**
	 * Prints each component, then its files if requested, then recurses into its mandatory and
	 * then its optional children at level+1. In text mode the level sets indentation: level 0
	 * prints no prefix or marker, and level 2 prints one " |    " (the loop runs from 1 to
	 * level-1) followed by " m--- " or " o--- ".
	 */
	private void displayTree(IWarehouse w, Set cs, int level, boolean optional, boolean optional_parent) 
	{
        Iterator i=cs.iterator();
        while (i.hasNext()) 
        {
        	Component c = (Component) i.next();
			
			if (!html)
			{
				for (int j=1;j<level;j++) output.print(" |    ");
			
	            if (level != 0) output.print(" "+(optional?"o":"m")+"--- ");
				output.println(c);
			}
			else
			{
				// The clickable span shows the CNVR as c:n:v:r, then a "node" span is opened for
				// the variants; it is closed only after the children are written, so HTML nesting
				// follows the component tree.
				int node = id++;
				output.print("<span class=\"");
				output.print(optional?"optional":"mandatory");
				output.print("\" onclick=\"toggleNode(");
				output.print(node);
				output.println(")\">");
				output.print("    <img src=\"closed.gif\" id=\"img");
				output.print(node);
				output.print("\">&nbsp;");
				output.print(c.cnvr.c);
				output.print(":");
				output.print(c.cnvr.n);
				output.print(":");
				output.print(c.cnvr.v);
				output.print(":");
				output.print(c.cnvr.r);
				output.println("<br>");
				output.println("</span>");
				output.print("<span class=\"node\" id=\"node");
				output.print(node);
				output.println("\">");
				
				output.print("<span class=\"variety");
				output.print("\">");
				output.print(c.variants);
				output.print("<br></span>");
			}
			
            if (showFiles)
            {
                // File paths are printed relative to the component's CNVR path.
                File base = new File(c.cnvr.getPath());
                try
                {
                    for (IFile f : root.getIFiles(c, false)) {
                        // This loop starts at 0 rather than 1, so file lines get one more prefix
                        // than their component's marker line. An IOException while listing ends
                        // that component's file list but not the tree. A RuntimeException from
                        // IFile2String still propagates.
                        for (int j=0;j<level;j++) output.print(" |    ");
                        output.println("    "+IFile2String(c, base, f));
                    }
                }
                catch (IOException e) {}
            }
			
			// Both sets start empty, so a failed lookup is reported on stderr and that branch
			// simply shows no children. TreeSet keeps siblings sorted.
			Set m_children = new TreeSet();
			Set o_children = new TreeSet();
			try {
                m_children = w.getOperations().reachable(c, Link.MANDATORY, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML); // forgive broken xml
            } catch (IOException ioe) {
                System.err.println("ERROR looking up mandatory children of "+c+": "+ioe);
            }
			try {
            	o_children = w.getOperations().reachable(c, Link.OPTIONAL, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML); // forgive broken xml
            } catch (IOException ioe) {
                System.err.println("ERROR looking up optional children of "+c+": "+ioe);
            }
			
			displayTree(w, m_children, level+1, false, optional_parent || optional);
			displayTree(w, o_children, level+1, true, optional_parent || optional);
			
			if (html)
			{
				output.println("</span>");
			}
        }
	}
	

	/**
	 * Flag reconciliation runs in order. For example, with xml and html both true, tree is first
	 * cleared and then set again, and the tree branch is tested before the xml branch, so an HTML
	 * page is produced. Tree and XML modes then force subcomponents so no component is dropped as
	 * a non-product. When no CNVR is set, execute reads matches, so setMatches or setMatch is
	 * expected to have been called.
	 */
	public void execute() 
	throws IOException, ToolException
	{
	    if (xml) tree = false;
		if (html) { tree = true; showFiles = false; }
	    
		if (tree || xml) subcomponents = true;
		
	    Set cs;
	    // With an explicit CNVR the warehouse does the matching; otherwise every CNVR is read and
	    // filtered below.
	    if (cnvr != null) 
	    {
	            cs = new TreeSet(root.findMatchingComponents(cnvr, matches, TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML)); // force allowing broken xml
	    }
	    else
	    {
	        if (verbose) System.err.println("Reading warehouse:");

	        if (verbose) System.err.print("    reading cnvrs...");
	        System.err.flush();
	        Set cnvrs = root.getCNVRs();
	        if (verbose) System.err.println("done");
	    
	        if (verbose) System.err.print("    reading components...");
	        System.err.flush();
	        cs = new TreeSet(root.getOperations().getComponents(
	            cnvrs,TraversalMode.HERE_FORGIVING_ALLOW_BROKEN_XML));

	        Iterator i = cs.iterator();
	        while (i.hasNext()) 
	        {
	            Component c = (Component) i.next();
	            // Removal goes through the iterator while iterating. A component is dropped when
	            // its variants fail the match set, or, unless subcomponents is set, when it is not
	            // a marketing product.
	            if (!Matching.matches(matches, c.variants) ||                   // filter by variant
	                (!subcomponents && !root.getOperations().isComponentMarketingProduct(c)))   // filter to show only marketing key components 
	            {
	                i.remove();
	            }
	        }
	        
            if (verbose) System.err.println("done");
	    }
        
        
        if (tree)
        {
        	// make a tree out of the cs Set
			Set mproducts;
			
			// With an explicit CNVR every matched component is a tree root. Otherwise only
			// marketing products from the unfiltered set become roots, and other components appear
			// only as linked children beneath them.
			if (cnvr != null)
			{
	            mproducts = cs;
			}
			else
			{
				mproducts = new TreeSet();
				Iterator i = cs.iterator();
				while (i.hasNext()) 
				{
					Component c = (Component) i.next();
					if (root.getOperations().isComponentMarketingProduct(c))
					{
						mproducts.add(c);
					}
				}
			}
		
			if (html)
			{
				output.println("<html>");
					output.println("<head>");
						output.print("<title>Components of ");
						output.print(cnvr);
						output.println("</title>");
						
				output.println("<link type=\"text/css\" rel=\"stylesheet\" href=\"tree.css\"/>");
				output.println("<script language=\"javascript\" src=\"tree.js\"></script>");
				
					output.println("</head>");
					output.println("<body onload=\"toggleNode(0)\">");
				
				output.print("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
				output.print("<td><h4>Tree(s) of components:</h4></td>");
				output.print("<td align=\"right\" valign=\"top\"><a href=\"javascript:expandAll()\">Expand all</a>&nbsp;/&nbsp;");
				output.println("<a href=\"javascript:collapseAll()\">Collapse all</a></td></table>");
			}
			
			displayTree(root, mproducts);
			
			if (html)
			{
				// Making legend:
				output.print("<p>Legend: ");
				output.print("<span class=\"mandatory\">mandatory component</span>, ");
				output.print("<span class=\"optional\">optional component</span>, ");
				output.println("<span class=\"variety\">component's variety</span>");
					output.println("</body>");
				output.println("</html>");
				
			
				// The page refers to closed.gif, tree.css and tree.js by relative name, so they
				// are copied next to the output file. When writing to standard output they are not
				// copied.
				if (outputFile != null)
				{
					File parent = outputFile.getParentFile();
					extract("closed.gif", parent);
					extract("open.gif", parent);
					extract("tree.css", parent);
					extract("tree.js", parent);
				}
			}
        }
        else if (xml) 
        {
            // Writes the bytes returned for the whole filtered set directly to the stream.
            output.write(root.getOperations().getSerialisedProducts(cs));
        }
        else
        {
            if (subcomponents) {
                output.println("Components present in warehouse "+root+":");
            } else if (cnvr != null || !(matches.size() == 1 && matches.contains(new HashMap<String, String>()))) { 
                output.println("Products present in warehouse "+root+" (filtered by CNVR & variants):");
            } else {
                output.println("All products present in warehouse "+root+":");
            }

            // just reading individual components
            Iterator i = cs.iterator();
            while (i.hasNext()) 
            {
                Component c = (Component) i.next();
		        // One line per component: "c n v r", followed by a -v key "value" pair for each
		        // variant.
		        output.print("    "+c.cnvr.c+" "+c.cnvr.n+" "+c.cnvr.v+" "+c.cnvr.r);
                for (String k : c.variants.keySet()) {
                    output.print(" -v "+k+" \""+c.variants.get(k)+"\"");
                }
                output.println();
                if (showFiles)
                {
                    File base = new File(c.cnvr.getPath());
                    for (IFile f : root.getIFiles(c, false))
                    {
                        output.println("        "+IFile2String(c, base, f));
                    }
                }
            }
        }
        if (output != System.out) output.close();
    }

    /**
     * Returns the path relative to base. With details, the path is prefixed by d, l or - for
     * directory, symbolic link or other, then x if the component XML marks it executable, then the
     * size in fixed-width SI form, e.g. "-x <size> bin/run". An IOException here is rethrown
     * unchecked and aborts execute.
     */
    private String IFile2String(Component c, File base, IFile f) {
        String path = Paths.getRelativeTo(base, f.getPath()).getPath();
        if (showFileDetails) {
            boolean executable;
            try {
                executable = root.getOperations().isExecutableInXML(c, f.getPath(), false);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return (f.isDirectory()?"d":f.isSymbolicLink()?"l":"-")+(executable?"x":"-")+" "+SIFormat.formatFixedWidth(f.length(), 1, true)+" "+path;
        } else {
            return path;
        }
    }

	public void setMatches(Set matches) 
	{
	    this.matches = matches;
	    
        // a null matches set is turned into a set with a single empty map
        // with the convention that this matches everything
        if (this.matches == null) {
            this.matches = new HashSet();
            this.matches.add(new HashMap());
        }
	}
	/**
	 * Replaces any earlier match set with a set of just this map; a null map becomes the match-all
	 * empty map.
	 */
	public void setMatch(Map<String, String> match) 
	{
	    matches = new HashSet();
	    matches.add((match == null) ? new HashMap() : match);
	}
    public void setCNVR(CNVR cnvr) 
    {
        this.cnvr = cnvr;
    }

	public void setXML(boolean xml) 
	{
        this.xml = xml;
    }
    public void setHTML(boolean html) 
    {
        this.html = html;
    }
    public void setTree(boolean tree) 
    {
        this.tree = tree;
    }
	public void setShowFiles(boolean showFiles) 
	{
        this.showFiles = showFiles;
    }
    public void setShowFileDetails(boolean showFileDetails) 
    {
        this.showFileDetails = showFileDetails;
    }
    public void setSubcomponents(boolean sc) 
    {
        this.subcomponents = sc;
    }
    public void setVerbose(boolean verbose) 
    {
        this.verbose = verbose;
    }
    public void setRoot(IWarehouse root) 
    {
        this.root = root;
    }
    /**
     * The file is opened, and created or truncated, as soon as this is called rather than at
     * execute; any earlier non-standard-output stream is closed first.
     */
    public void setOutputFile(File outputFile) 
    throws IOException
    {
    	this.outputFile = outputFile;
        if (output != System.out) output.close();
        output = new PrintStream(new FileOutputStream(outputFile));
    }
    
    /**
     * Loads the resource relative to this class's package and copies it into destination under the
     * same name.
     */
    private void extract(String resource, File destination) 
    throws IOException
    {
	    URL url = getClass().getResource(resource);
	    File target = new File(destination, resource);
	    Files.copy(url.openStream(), target);
    }
}
