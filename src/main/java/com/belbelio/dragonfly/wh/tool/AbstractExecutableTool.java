/*
 * Sends everything a tool prints through a fork that copies each byte into an in-memory buffer and
 * also to a chosen destination, and it rejects CNVR values that appear on a fixed list or match a
 * hard-coded Utilities/BinPath rule. Subclasses print through out, and getOutput returns all
 * captured text, even if setOutputStream has changed the destination in between. The list is built
 * once, when the class is initialized, and stored in known_bad. The set check turns each
 * HostedComponent or Component into its CNVR, runs the single-CNVR check on each one, and gathers
 * the failures into a single ToolException.
 */
package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.HostedComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Simple abstract {@link com.belbelio.dragonfly.wh.tool.ExecutableTool ExecutableTool} that
 * provides some (protected) common functionality and helper classes to derived
 * (concrete) tools
 * @see com.belbelio.dragonfly.wh.tool.ExecutableTool
 */
public abstract class AbstractExecutableTool implements ExecutableTool {

    //output destination: default to a forked stream to System.out and a buffer
    private ByteArrayOutputStream outCopy = new ByteArrayOutputStream();
    /**
     * By default the destination is System.out, and outCopy receives the same bytes, so output is
     * both shown and kept.
     */
    protected PrintStream out = new PrintStream(new ForkedOutputStream(outCopy,System.out));

    /**
     * Later writes go to ps through a new fork, but that fork still feeds the same outCopy, so
     * getOutput keeps text written before and after the switch. The old PrintStream is not closed.
     * Code that still holds the earlier out keeps writing through it to the old destination and
     * the buffer. A null ps is allowed by the fork, which then writes only to the buffer.
     */
    public void setOutputStream(PrintStream ps) {
        // Wrapping ps again, instead of using it directly, is what keeps the capture going after
        // the switch.
        out = new PrintStream(new ForkedOutputStream(outCopy,ps));
    }

    /**
     * Decodes the whole buffer with the platform default charset. Nothing is ever removed from
     * outCopy, so each call returns everything captured since the tool was built.
     */
    public String getOutput() {
        return outCopy.toString();
    }

    //pre-calculated set of known bad components
    private static Set known_bad = getKnownBadCNVRs();

    //apply the known bad filter to a single CNVR
    protected static void checkCNVRisNotKnownBad(CNVR _cnvr) throws ToolException {

        //default to being known good, unless on the pre-calculated list
        boolean knownGood = !known_bad.contains(_cnvr);

        //check specifics
        if (_cnvr.c.equals("Utilities") && _cnvr.n.equals("BinPath")) {
            //__Deleted
            if (_cnvr.v.equals("__Deleted"))
                knownGood = false;
            //1.0/0
            if (_cnvr.v.equals("1.0") && _cnvr.r.equals("0"))
                knownGood = false;
            //1.0/0_tmp
            if (_cnvr.v.equals("1.0") && _cnvr.r.equals("0_tmp"))
                knownGood = false;
            //1.0/1
            if (_cnvr.v.equals("1.0") && _cnvr.r.equals("1"))
                knownGood = false;
            //1.0/2
            if (_cnvr.v.equals("1.0") && _cnvr.r.equals("2"))
                knownGood = false;
        }

        // Being on the list or matching any one of the five patterns is enough to reject. For
        // example, Utilities/BinPath at version __Deleted fails for every release, while
        // Utilities/BinPath/1.0/3 passes. The fields c and n must not be null. For
        // Utilities/BinPath, v must not be null either, and r is only read when v is 1.0.
        if (!knownGood) {
            // The message includes the CNVR's string form. The set version below catches this
            // exception to count failures, so it must stay a ToolException.
            throw new ToolException
            ("CNVR "+_cnvr+
             " is known to be corrupt and can cause defects with already released products (see e.g. DE368276); refusing to continue");
        }
    }

    //apply the known bad filter to a Set of CNVRs. the items in this set may not be
    //CNVR objects; specifically the set may include Components, HostedComponents or
    //simple CNVRs. the following rules apply:
    //- if a single known bad item is seen an appropriate exception will be thrown
    //- if more than one known bad item is seen a list will be reported
    //- if no known bad items are seen, nothing happens
    protected static void checkCNVRisNotKnownBad(Set _cnvrs) throws ToolException {

        // sb gathers one indented line per rejected item. te keeps the last exception caught, so
        // that a single failure can be rethrown with its own message.
        StringBuffer sb = new StringBuffer();
        int bad = 0;
        ToolException te = null;
        for (Object o:_cnvrs) {
            CNVR c = null;
            // The three instanceof tests run one after another. If an object passes more than one,
            // the last test that matches decides which CNVR is checked. An object of none of these
            // types leaves c null.
            if (o instanceof HostedComponent) {
                c = ((HostedComponent)o).component.cnvr;
            }
            if (o instanceof Component) {
                c = ((Component)o).cnvr;
            }
            if (o instanceof CNVR) {
                c = (CNVR)o;
            }
            // Each item's exception is caught and not passed on, so every element is checked
            // before anything is thrown. Example: a set holding Utilities/BinPath/1.0/0 and
            // RVD/Flash/3.0/7 gives bad == 2 and one combined exception that names both.
            try {
                checkCNVRisNotKnownBad(c);
            }
            catch (ToolException t) {
                // The same item's string form goes into sb as a line with four leading spaces.
                bad++;
                te = t;
                sb.append("    "+c+"\n");
            }
        }
        // With exactly one failure the caller gets that item's own message. An empty set, or one
        // with no failures, passes both tests and returns normally.
        if (bad == 1)
            throw te;
        // Two or more failures are reported together under a different message, one line per item,
        // in the set's iteration order, which a HashSet-backed caller does not fix.
        if (bad > 1) {
            throw new ToolException
            ("The following CNVRs are known to cause problems when interacting with "+
             "older versions of the installer (see e.g. DE368276, DE381546); refusing "+
             "to continue:\n"+sb.toString());
        }
    }

    //pre-calculate the set of known bad components
    private static Set getKnownBadCNVRs() {
        
        // Entries are built from slash-separated strings. A lookup in known_bad finds an entry
        // only when CNVR's equals and hashCode match it. Several strings are added more than once.
        // A HashSet keeps one element for equal values, so if those repeats are equal CNVRs they
        // do not change the set.
        HashSet bad = new HashSet<CNVR>();
        
        //add known-bads, in no particular order
        bad.add(new CNVR("Documentation/DynaText/4.1.1/release"));
        // The order of the add calls makes no difference, because only membership is used.
        bad.add(new CNVR("Documentation/HyperHelp/5.2.0/release"));
        bad.add(new CNVR("Documentation/RVI/1.5/release"));
        bad.add(new CNVR("RVD/Tools/RVI/1.5/39"));
        bad.add(new CNVR("RVI/Product/1.5/60"));
        bad.add(new CNVR("RVI/RVConfig/1.5/99"));
        bad.add(new CNVR("RVI/RVIConfigIP/1.5/99"));
        bad.add(new CNVR("RVI/RVIUpdate/1.5/99"));
        bad.add(new CNVR("Utilities/BinPath/1.0/0"));
        bad.add(new CNVR("Utilities/BinPath/1.0/1"));
        bad.add(new CNVR("Utilities/LibraryPath/1.0/release"));
        bad.add(new CNVR("Utilities/arm_usb_drv/RVI/1.2/17"));
        bad.add(new CNVR("Utilities/qt-lib/3.1.2/1.0"));
        bad.add(new CNVR("Utilities/stdc++/2.10.0/1"));
        bad.add(new CNVR("Utilities/stlport-lib/4.5.3/1.3"));
        bad.add(new CNVR("Utilities/xml_stl/1.0/200"));
        bad.add(new CNVR("Utilities/xwinhelp-lib/1.0/1"));
        bad.add(new CNVR("Utilities/zthread-lib/1.5.1/1.2"));
        //Documentation
        bad.add(new CNVR("Documentation/CodeWarrior/1.0/release"));
        bad.add(new CNVR("Documentation/DynaText/4.1.1/release"));
        bad.add(new CNVR("Documentation/FLEXlm/4.0/release"));
        bad.add(new CNVR("Documentation/HyperHelp/5.2.0/release"));
        bad.add(new CNVR("Documentation/RVCT/3.0/release"));
        bad.add(new CNVR("Documentation/RVD/3.0/release"));
        bad.add(new CNVR("Documentation/RVDS/3.0/release"));
        bad.add(new CNVR("Documentation/RVISS/1.4.2/release"));
        bad.add(new CNVR("Documentation/RogueWave/1.0/release"));
        bad.add(new CNVR("Documentation/Specifications/2.0/release"));
        //RDI
        bad.add(new CNVR("RDI/AXD/1.3.1/125"));
        bad.add(new CNVR("RDI/Contents/1.3.1/125"));
        bad.add(new CNVR("RDI/Targets/ADI/1.0/7"));
        bad.add(new CNVR("RDI/Targets/RVARMulator/1.4.1/274"));
        bad.add(new CNVR("RDI/Targets/RealMonitor/1.0.1/1341"));
        bad.add(new CNVR("RDI/Targets/Remote_A/1.3.1/125"));
        bad.add(new CNVR("RDI/armperip/1.3/50"));
        bad.add(new CNVR("RDI/armsd/1.3.1/66"));
        bad.add(new CNVR("RDI/rdimsvr/1.3.1/113"));
        //RVARMulator
        bad.add(new CNVR("RVARMulator/ARMulator/1.4.1/274"));
        bad.add(new CNVR("RVARMulator/ExtensionKit/1.4.1/262"));
        bad.add(new CNVR("RVARMulator/MPCore/ARMulator/1.4.1/14"));
        bad.add(new CNVR("RVARMulator/v6ARMulator/1.4.1/262"));
        //RVD
        bad.add(new CNVR("RVD/Core/3.0/464"));
        bad.add(new CNVR("RVD/Flash/3.0/7"));
        bad.add(new CNVR("RVD/IMP/RVMSG/1.5/106"));
        bad.add(new CNVR("RVD/IMP/RVMSG/4.1/106"));
        bad.add(new CNVR("RVD/Tools/Oak-TeakLite/1.0/7"));
        bad.add(new CNVR("RVD/Tools/RVCT/3.0/3"));
        bad.add(new CNVR("RVD/Tools/RVI-ME_ROCK/1.1.18/13"));
        bad.add(new CNVR("RVD/Trace/Onchip/RVMSG/rvmoct/1.0/21"));
        bad.add(new CNVR("RVD/Trace/TPA/TPACMD/RVT/1.1/54"));
        //RVI-ME
        bad.add(new CNVR("RVI-ME/Contents/1.1/205"));
        bad.add(new CNVR("RVI-ME/Core/1.1/169"));
        bad.add(new CNVR("RVI-ME/RVConfig/1.1/8"));
        //Utilities
        bad.add(new CNVR("Utilities/BinPath/1.0/0"));
        bad.add(new CNVR("Utilities/BinPath/1.0/1"));
        bad.add(new CNVR("Utilities/FTDI/D2XX/1.04.01_RVI-ME/7"));
        bad.add(new CNVR("Utilities/LibraryPath/1.0/release"));
        bad.add(new CNVR("Utilities/LicenseWizard/4.1/11"));
        bad.add(new CNVR("Utilities/msdlls/1.1/release"));
        bad.add(new CNVR("Utilities/msdlls/7.1/release_2"));
        bad.add(new CNVR("Utilities/stdc++/3.4.3/1"));
        bad.add(new CNVR("Utilities/stlport-lib/4.5.3/1.3"));
        bad.add(new CNVR("Utilities/xml_stl-lib/1.0/1"));
        bad.add(new CNVR("Utilities/xml_stl/1.0/200"));
        bad.add(new CNVR("Utilities/xml_stl/2.1/16"));
        bad.add(new CNVR("Utilities/zthread-lib/1.5.1/1.2"));
        //Documentation
        bad.add(new CNVR("Documentation/CodeWarrior/1.0/release"));
        bad.add(new CNVR("Documentation/DynaText/4.1.1/release"));
        bad.add(new CNVR("Documentation/FLEXlm/4.0/release"));
        bad.add(new CNVR("Documentation/HyperHelp/5.2.0/release"));
        bad.add(new CNVR("Documentation/RVCT/3.0/release"));
        bad.add(new CNVR("Documentation/RVD/3.0/release"));
        bad.add(new CNVR("Documentation/RVDS/3.0/release"));
        bad.add(new CNVR("Documentation/RVISS/1.4.2/release"));
        bad.add(new CNVR("Documentation/RogueWave/1.0/release"));
        bad.add(new CNVR("Documentation/Specifications/2.0/release"));
        //RDI
        bad.add(new CNVR("RDI/AXD/1.3.1/129"));
        bad.add(new CNVR("RDI/Contents/1.3.1/129"));
        bad.add(new CNVR("RDI/Targets/ADI/1.0/7"));
        bad.add(new CNVR("RDI/Targets/RVARMulator/1.4.1/286"));
        bad.add(new CNVR("RDI/Targets/RealMonitor/1.0.1/1341"));
        bad.add(new CNVR("RDI/Targets/Remote_A/1.3.1/129"));
        bad.add(new CNVR("RDI/armperip/1.3/50"));
        bad.add(new CNVR("RDI/armsd/1.3.1/66"));
        bad.add(new CNVR("RDI/rdimsvr/1.3.1/129"));
        //RVARMulator
        bad.add(new CNVR("RVARMulator/ARMulator/1.4.1/286"));
        bad.add(new CNVR("RVARMulator/ExtensionKit/1.4.1/286"));
        bad.add(new CNVR("RVARMulator/MPCore/ARMulator/1.4.1/18"));
        //RVD
        bad.add(new CNVR("RVD/Core/3.0/635"));
        bad.add(new CNVR("RVD/Flash/3.0/7"));
        bad.add(new CNVR("RVD/IMP/RVMSG/5.0/28"));
        bad.add(new CNVR("RVD/Tools/Oak-TeakLite/1.0/7"));
        bad.add(new CNVR("RVD/Tools/RVCT/3.0/3"));
        bad.add(new CNVR("RVD/Tools/RVI-ME_ROCK/1.1.18/13"));
        bad.add(new CNVR("RVD/Trace/Onchip/RVMSG/rvmoct/1.0/26"));
        bad.add(new CNVR("RVD/Trace/TPA/TPACMD/RVT/1.1/54"));
        //RVI-ME
        bad.add(new CNVR("RVI-ME/Contents/1.1/205"));
        bad.add(new CNVR("RVI-ME/Core/1.1/169"));
        bad.add(new CNVR("RVI-ME/RVConfig/1.1/8"));
        //Utilities
        bad.add(new CNVR("Utilities/BinPath/1.0/0"));
        bad.add(new CNVR("Utilities/BinPath/1.0/1"));
        bad.add(new CNVR("Utilities/FTDI/D2XX/1.04.01_RVI-ME/7"));
        bad.add(new CNVR("Utilities/LibraryPath/1.0/release"));
        bad.add(new CNVR("Utilities/LicenseWizard/4.1/16"));
        bad.add(new CNVR("Utilities/msdlls/1.1/release"));
        bad.add(new CNVR("Utilities/msdlls/7.1/release_2"));
        bad.add(new CNVR("Utilities/stdc++/3.4.3/3"));
        //Documentation
        bad.add(new CNVR("Documentation/CodeWarrior/1.0/release"));
        bad.add(new CNVR("Documentation/DynaText/4.1.1/release"));
        bad.add(new CNVR("Documentation/FLEXlm/4.0/release"));
        bad.add(new CNVR("Documentation/HyperHelp/5.2.0/release"));
        bad.add(new CNVR("Documentation/RVCT/3.0/release"));
        bad.add(new CNVR("Documentation/RVD/3.0/release"));
        bad.add(new CNVR("Documentation/RVDS/3.0/release"));
        bad.add(new CNVR("Documentation/RVISS/1.4.2/release"));
        bad.add(new CNVR("Documentation/RogueWave/1.0/release"));
        bad.add(new CNVR("Documentation/Specifications/2.0/release"));
        //RDI
        bad.add(new CNVR("RDI/AXD/1.3.1/132"));
        bad.add(new CNVR("RDI/Contents/1.3.1/132"));
        bad.add(new CNVR("RDI/Targets/ADI/1.0/7"));
        bad.add(new CNVR("RDI/Targets/RVARMulator/1.4.1/290"));
        bad.add(new CNVR("RDI/Targets/RealMonitor/1.0.1/1341"));
        bad.add(new CNVR("RDI/Targets/Remote_A/1.3.1/132"));
        bad.add(new CNVR("RDI/armperip/1.3/50"));
        bad.add(new CNVR("RDI/armsd/1.3.1/66"));
        bad.add(new CNVR("RDI/rdimsvr/1.3.1/129"));
        //RVARMulator
        bad.add(new CNVR("RVARMulator/ARMulator/1.4.1/290"));
        bad.add(new CNVR("RVARMulator/ExtensionKit/1.4.1/290"));
        bad.add(new CNVR("RVARMulator/MPCore/ARMulator/1.4.1/18"));
        //RVD
        bad.add(new CNVR("RVD/Core/3.0/675"));
        bad.add(new CNVR("RVD/Flash/3.0/7"));
        bad.add(new CNVR("RVD/IMP/RVMSG/5.0/29"));
        bad.add(new CNVR("RVD/Tools/Oak-TeakLite/1.0/7"));
        bad.add(new CNVR("RVD/Tools/RVCT/3.0/3"));
        bad.add(new CNVR("RVD/Tools/RVI-ME_ROCK/1.1.18/13"));
        bad.add(new CNVR("RVD/Trace/Onchip/RVMSG/rvmoct/1.0/26"));
        bad.add(new CNVR("RVD/Trace/TPA/TPACMD/RVT/1.1/54"));
        //RVI-ME
        bad.add(new CNVR("RVI-ME/Contents/1.1/205"));
        bad.add(new CNVR("RVI-ME/Core/1.1/169"));
        bad.add(new CNVR("RVI-ME/RVConfig/1.1/8"));
        //Utilities
        bad.add(new CNVR("Utilities/BinPath/1.0/0"));
        bad.add(new CNVR("Utilities/BinPath/1.0/1"));
        bad.add(new CNVR("Utilities/FTDI/D2XX/1.04.01_RVI-ME/7"));
        bad.add(new CNVR("Utilities/LibraryPath/1.0/release"));
        bad.add(new CNVR("Utilities/LicenseWizard/4.1/16"));
        bad.add(new CNVR("Utilities/msdlls/1.1/release"));
        bad.add(new CNVR("Utilities/msdlls/7.1/release_2"));
        bad.add(new CNVR("Utilities/stdc++/3.4.3/3"));
        //Documentation
        bad.add(new CNVR("Documentation/CodeWarrior/1.0/release"));
        bad.add(new CNVR("Documentation/DynaText/4.1.1/release"));
        bad.add(new CNVR("Documentation/FLEXlm/4.0/release"));
        bad.add(new CNVR("Documentation/RVCT/3.0/release"));
        bad.add(new CNVR("Documentation/RVD/3.0/release"));
        bad.add(new CNVR("Documentation/RVDS/3.0/release"));
        bad.add(new CNVR("Documentation/RVISS/1.4.2/release"));
        bad.add(new CNVR("Documentation/RogueWave/1.0/release"));
        bad.add(new CNVR("Documentation/Specifications/2.0/release"));
        //RDI
        bad.add(new CNVR("RDI/AXD/1.3.1/132"));
        bad.add(new CNVR("RDI/Contents/1.3.1/132"));
        bad.add(new CNVR("RDI/Targets/ADI/1.0/7"));
        bad.add(new CNVR("RDI/Targets/RVARMulator/1.4.1/290"));
        bad.add(new CNVR("RDI/Targets/RealMonitor/1.0.1/1341"));
        bad.add(new CNVR("RDI/Targets/Remote_A/1.3.1/132"));
        bad.add(new CNVR("RDI/armperip/1.3/50"));
        bad.add(new CNVR("RDI/armsd/1.3.1/86"));
        bad.add(new CNVR("RDI/rdimsvr/1.3.1/129"));
        //RVARMulator
        bad.add(new CNVR("RVARMulator/ARMulator/1.4.1/290"));
        bad.add(new CNVR("RVARMulator/ExtensionKit/1.4.1/290"));
        bad.add(new CNVR("RVARMulator/MPCore/ARMulator/1.4.1/18"));
        //RVD
        bad.add(new CNVR("RVD/Core/3.0/675"));
        bad.add(new CNVR("RVD/Flash/3.0/7"));
        bad.add(new CNVR("RVD/IMP/RVMSG/5.0/29"));
        bad.add(new CNVR("RVD/Tools/Oak-TeakLite/1.0/7"));
        bad.add(new CNVR("RVD/Tools/RVCT/3.0/3"));
        bad.add(new CNVR("RVD/Tools/RVI-ME_ROCK/1.1.18/13"));
        bad.add(new CNVR("RVD/Trace/Onchip/RVMSG/rvmoct/1.0/26"));
        bad.add(new CNVR("RVD/Trace/TPA/TPACMD/RVT/1.1/54"));
        //RVI-ME
        bad.add(new CNVR("RVI-ME/Contents/1.1/205"));
        bad.add(new CNVR("RVI-ME/Core/1.1/169"));
        bad.add(new CNVR("RVI-ME/RVConfig/1.1/8"));
        //Utilities
        bad.add(new CNVR("Utilities/BinPath/1.0/0"));
        bad.add(new CNVR("Utilities/BinPath/1.0/1"));
        bad.add(new CNVR("Utilities/FTDI/D2XX/1.04.01_RVI-ME/7"));
        bad.add(new CNVR("Utilities/LicenseWizard/4.1/16"));

        // The result is stored once in the static known_bad, during class initialization. Within
        // this class it is only read through contains afterwards.
        return bad;
    }

    /**
     * A simple <code>OutputStream</code> wrapper that forwards data, flush and close
     * to up to *2* other streams. At most one of the sub-streams may be null.
     */
    class ForkedOutputStream extends OutputStream {

        /**
         * Every operation goes to firstStream before secondStream. In this class the first is
         * always the capture buffer and the second is the destination.
         */
        private OutputStream firstStream;
        private OutputStream secondStream;

        /**
         * One argument may be null, and null streams are skipped in every operation. Rejecting the
         * case where both are null means each write reaches at least one stream.
         */
        ForkedOutputStream(OutputStream _firstStream,OutputStream _secondStream) {
            firstStream = _firstStream;
            secondStream = _secondStream;
            if (firstStream == null && secondStream == null) {
                throw new NullPointerException
                ("both arguments to ForkedOutputStream() may not be null");
            }
        }

        /**
         * A single byte goes to the buffer before the destination. If the first stream threw
         * IOException, the second would not receive that byte.
         */
        public void write(int b) throws IOException {
            if (firstStream != null)
                firstStream.write(b);
            if (secondStream != null)
                secondStream.write(b);
        }

        /**
         * The array call is passed on as it is, rather than byte by byte, so each target can use
         * its own bulk write.
         */
        public void write(byte b[]) throws IOException {
            if (firstStream != null)
                firstStream.write(b);
            if (secondStream != null)
                secondStream.write(b);
        }

        /**
         * off and len are passed unchanged to each target, and each target applies its own bounds
         * checks to the range.
         */
        public void write(byte b[], int off, int len) throws IOException {
            if (firstStream != null)
                firstStream.write(b,off,len);
            if (secondStream != null)
                secondStream.write(b,off,len);
        }

        /**
         * Closing the fork closes both targets, including System.out when it is the default
         * destination. Closing a ByteArrayOutputStream has no effect, so getOutput still returns
         * the captured text afterwards.
         */
        public void close() throws IOException {
            if (firstStream != null)
                firstStream.close();
            if (secondStream != null)
                secondStream.close();
        }

        /**
         * Flushes the buffer and then the destination, so text held in a buffered destination
         * reaches it.
         */
        public void flush() throws IOException {
            if (firstStream != null)
                firstStream.flush();
            if (secondStream != null)
                secondStream.flush();
        }
    }
}
